// Stand-in for the Google Play Billing client library 8.0 (only the members this SDK calls).
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingServiceDisconnected();

    void onBillingSetupFinished(BillingResult billingResult);
}
