/*
 * Immutable log item made of a numeric id, a type string and its data text, all set at
 * construction.
 */
package core.sdk;

public class LogEntry {
    private final int id;
    private final String type;
    private final String data;

    public LogEntry(int id, String type, String data) {
        this.id = id;
        this.type = type;
        this.data = data;
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
