/*
 * Marker interface for objects the event handler's enqueue accepts.
 */
package core.sdk;

public interface Holder {
}
