/*
 * Empty Holder type that can be passed to the event handler's enqueue as a marker event.
 */
package core.sdk;

public class DestroyEvent implements Holder {
}
