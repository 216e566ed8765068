/*
 * Event payload carrying a label and a millisecond timestamp, taken from the clock when none is
 * given. getEpochSeconds truncates by integer division, so 1999 ms gives 1.
 */
package core.sdk;

public class TimeRecord extends EventBus.Payload {
    private final long time;

    public TimeRecord(String label, long time) {
        super(label);
        this.time = time;
    }

    public TimeRecord(String label) {
        this(label, System.currentTimeMillis());
    }

    public long getEpochSeconds() {
        return time / 1000;
    }

    public String getLabel() {
        return getName();
    }

    public long getTimestamp() {
        return time;
    }

    public String getDescription() {
        return getParams().toString();
    }
}
