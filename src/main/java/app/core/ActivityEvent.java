/*
 * Empty event type with no fields, so receivers can tell it apart only by its class.
 */
package app.core;

public class ActivityEvent {
}
