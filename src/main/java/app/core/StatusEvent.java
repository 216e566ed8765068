/*
 * Wraps an integer status code; AccountListener treats code 2 as an account switch.
 */
package app.core;

public class StatusEvent {

    private final int code;

    public StatusEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
