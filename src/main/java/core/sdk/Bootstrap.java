/*
 * Provides a static run entry point whose body is empty.
 */
package core.sdk;

public class Bootstrap {

    public static void run() {
    }
}
