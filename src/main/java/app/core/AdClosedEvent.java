/*
 * Empty event type with no fields; only its class tells receivers what happened.
 */
package app.core;

public class AdClosedEvent {
}
