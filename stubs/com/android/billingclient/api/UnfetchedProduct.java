// Stand-in for the Google Play Billing client library 8.0 (only the members this SDK calls).
package com.android.billingclient.api;

/** A requested product that came back without details, and why (a StatusCode). */
public final class UnfetchedProduct {

    public static final class StatusCode {
        public static final int UNKNOWN = 0;
        public static final int INVALID_PRODUCT_ID_FORMAT = 1;

        private StatusCode() {
        }
    }

    private final String productId;
    private final String productType;
    private final int statusCode;

    UnfetchedProduct(String productId, String productType, int statusCode) {
        this.productId = productId;
        this.productType = productType;
        this.statusCode = statusCode;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
