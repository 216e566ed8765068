/*
 * Event class with no members.
 */
package core.sdk;

public class AppBackgroundEvent {
}
