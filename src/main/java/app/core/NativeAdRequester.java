/*
 * Starts a purchase for an order. request registers the listener under the order id and stops with
 * onTokenUnavailable when the user has no session key. Otherwise it builds an order map from
 * stored options plus the request params and sends it as a pending PaymentRequest. Server success
 * starts the billing purchase for the product id, and server failure reports the status code to
 * the billing manager.
 */
package app.core;

import android.app.Activity;
import android.content.Context;

import core.sdk.AdRequester;
import core.sdk.AppCore;
import core.sdk.BillingManager;
import core.sdk.Payment;
import core.sdk.PaymentRequest;
import core.sdk.RequestListener;
import core.sdk.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class NativeAdRequester implements AdRequester {
    private final BillingManager billingManager;
    private final Map<String, String> options = new HashMap<>();

    public NativeAdRequester(Context context) {
        this.billingManager = new BillingManager();
    }

    @Override
    public void setOption(int type, String key, String value) {
        // Options are keyed by key alone; the type argument is not stored, so the same key set
        // under two types keeps the last value.
        options.put(key, value);
    }

    @Override
    public void request(Activity activity, final RequestParams params, RequestListener listener) {
        final String orderId = params.getOrderId();
        billingManager.addListener(orderId, listener);

        UserInfo userInfo = AppCore.getInstance().getAccountManager().getUserInfo();
        // Null user info, a null session key and an empty one all count as no token.
        if (userInfo == null || userInfo.getSessionKey() == null || userInfo.getSessionKey().length() == 0) {
            billingManager.onTokenUnavailable(orderId);
            return;
        }

        // Each order copies options, so later setOption calls do not change it, and fixed fields
        // overwrite same-named options: an option price of "1" with a params price of 5 gives "5".
        Map<String, String> order = new HashMap<>(options);
        order.put("productId", params.getProductId());
        order.put("productName", params.getProductName());
        order.put("description", params.getDescription());
        order.put("price", String.valueOf(params.getPrice()));
        order.put("currency", params.getCurrency());
        order.put("quantity", String.valueOf(params.getCount()));
        order.put("serverId", params.getServerId());
        order.put("serverName", params.getServerName());
        order.put("uin", params.getUin());
        order.put("roleName", params.getRoleName());
        order.put("userLevel", params.getUserLevel());
        order.put("timeout", String.valueOf(params.getTimeout()));

        new PaymentRequest(orderId, PaymentRequest.STATE_PENDING, order) {
            @Override
            protected void onSuccess() {
                billingManager.startPurchase(new Payment.Request(params.getProductId()), orderId);
            }

            @Override
            protected void onFailure(int statusCode, String message) {
                billingManager.onServerFailed(orderId, statusCode);
            }
        }.send();
    }
}
