/*
 * Event class implementing Listener, with only an empty constructor.
 */
package core.sdk;

public class AppPauseEvent implements Listener {

  public AppPauseEvent() {
  }
}
