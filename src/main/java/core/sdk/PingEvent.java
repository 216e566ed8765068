/*
 * Value object for one conversion ping. The first constructor rebuilds a ping from stored fields,
 * and the second creates a new ping from a URL and a conversion event. Only timestamp can change
 * after construction.
 */
package core.sdk;

public class PingEvent {
    public long timestamp;
    public final String url;
    public final String payload;
    public final boolean isSecure;
    public final boolean isEnabled;
    public final String referrer;
    public final long createdAt;
    public final int attempt;

    public PingEvent(long timestamp, String url, String payload, boolean isSecure, boolean isEnabled, String referrer, long createdAt, int attempt) {
        this.timestamp = timestamp;
        this.url = url;
        this.payload = payload;
        this.isSecure = isSecure;
        this.isEnabled = isEnabled;
        this.referrer = referrer;
        this.createdAt = createdAt;
        this.attempt = attempt;
    }

    public PingEvent(final String url,
                     final ConversionTracker.ConversionEvent event,
                     final boolean isEnabled, final boolean isSecure) {
        this.url = url;
        this.isSecure = isSecure;
        this.isEnabled = isEnabled;
        // A new ping starts with timestamp 0, attempt 0 and the tracker's current time as its
        // creation time.
        this.timestamp = 0;

        this.createdAt = ConversionTracker.now();
        this.attempt = 0;

        String referrer = null;
        String payload = null;

        // Payload and referrer are taken from the event only when the ping is enabled and not
        // secure; in every other case both stay null.
        if(!isSecure && isEnabled) {
            payload = ConversionTracker.getPayload(event);
            referrer = ConversionTracker.getReferrer(event);
        }

        this.referrer = referrer;
        this.payload = payload;
    }
}
