/*
 * Concrete ErrorListener that adds no members.
 */
package core.sdk;

public class DefaultErrorListener implements ErrorListener {
}
