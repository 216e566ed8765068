/*
 * Abstract operation with begin, perform and end hooks for subclasses to implement.
 */
package core.sdk;

public abstract class Operation {

    protected abstract void begin();

    protected abstract void perform();

    protected abstract void end();
}
