/*
 * Carries one answer code; ExitListener reads 0 as confirm and anything else as cancel.
 */
package app.core;

public class UpdateEvent {

    private final int code;

    public UpdateEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
