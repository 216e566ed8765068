/*
 * Marker interface that declares no methods or constants.
 */
package core.sdk;

public interface ActivityListener {
}
