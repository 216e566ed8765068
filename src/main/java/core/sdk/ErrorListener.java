/*
 * Empty marker interface in core.sdk; it declares no methods.
 */
package core.sdk;

public interface ErrorListener {
}
