/*
 * Marker interface with no methods.
 */
package core.sdk;

public interface Listener {
}
