/*
 * Declares an empty class with no fields or methods.
 */
package core.sdk;

public class TaskResult {
}
