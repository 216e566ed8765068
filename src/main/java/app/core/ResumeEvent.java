/*
 * Empty event type; its class alone is the message, with no data attached.
 */
package app.core;

public class ResumeEvent {
}
