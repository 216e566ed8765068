/*
 * Event type that implements Holder and adds no members.
 */
package core.sdk;

public class AdShownEvent implements Holder {
}
