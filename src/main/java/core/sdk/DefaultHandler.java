/*
 * Implements ResultHandler without declaring any members of its own.
 */
package core.sdk;

public class DefaultHandler implements ResultHandler {

}
