/*
 * Empty event type holding no data; only its class identifies it.
 */
package app.core;

public class LogEvent {
}
