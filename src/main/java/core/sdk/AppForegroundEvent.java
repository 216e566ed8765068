/*
 * Event class implementing Listener, with no members.
 */
package core.sdk;

public class AppForegroundEvent implements Listener {

}
