/*
 * Holds the order id of one payment result, fixed at construction.
 */
package app.core;

public class PayResult {
    private final String orderId;

    public PayResult(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
