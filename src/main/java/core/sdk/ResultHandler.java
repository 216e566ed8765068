/*
 * Declares an empty interface with no methods.
 */
package core.sdk;

public interface ResultHandler {
}
