/*
 * Immutable notice that ties a result code and a message to an order id, all set at construction.
 */
package core.sdk;

public class Notice {
    private final int code;
    private final String orderId;
    private final String message;

    public Notice(int code, String orderId, String message) {
        this.code = code;
        this.orderId = orderId;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getMessage() {
        return message;
    }
}
