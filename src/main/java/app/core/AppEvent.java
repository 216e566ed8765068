/*
 * Pairs an integer code with an untyped payload, both fixed at construction; readers must cast
 * getData themselves.
 */
package app.core;

public class AppEvent {

    private final int code;
    private final Object data;

    public AppEvent(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
