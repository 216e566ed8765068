// Stand-in for the Google Play Billing client library 8.0 (only the members this SDK calls).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A billing client with no Play Store behind it. The store (purchases owned by the
 * account, consumed tokens) is kept in this process and shared by all clients. Nobody pays
 * here: a purchase flow ends USER_CANCELED unless a test has called
 * {@link #setNextPurchaseSucceeds(boolean)}. Every listener is called on the main looper.
 */
public class BillingClient {

    public static final class BillingResponseCode {
        /**
         * Only six response codes are defined in this stub; the real BillingResponseCode also has
         * others, such as SERVICE_UNAVAILABLE, BILLING_UNAVAILABLE, ITEM_UNAVAILABLE, ERROR,
         * NETWORK_ERROR and FEATURE_NOT_SUPPORTED, none of which this stub ever returns.
         */
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    // ---- the store, shared by all clients (test hooks are public) ----

    private static final List<Purchase> owned = new ArrayList<>();
    private static final Map<String, String> ownedTypes = new HashMap<>(); // purchaseToken -> product type
    private static boolean nextPurchaseSucceeds;
    private static int orderCounter;

    /** Tokens of the purchases consumed, in order. */
    public static final List<String> consumedTokens = new CopyOnWriteArrayList<>();

    /** Product ids of every purchase flow launched, in order. */
    public static final List<String> launchedProductIds = new CopyOnWriteArrayList<>();

    /** Test hook: makes the next purchase flow end paid (true) or cancelled (false). Used once. */
    public static synchronized void setNextPurchaseSucceeds(boolean succeeds) {
        nextPurchaseSucceeds = succeeds;
    }

    /** Test hook: the purchases the account owns and has not consumed. */
    public static synchronized List<Purchase> getOwnedPurchases() {
        return new ArrayList<>(owned);
    }

    /** Test hook: empties the store and the records. */
    public static synchronized void reset() {
        owned.clear();
        ownedTypes.clear();
        nextPurchaseSucceeds = false;
        consumedTokens.clear();
        launchedProductIds.clear();
    }

    // ---- the client ----

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean connected;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private PendingPurchasesParams pendingPurchasesParams;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            this.pendingPurchasesParams = params;
            return this;
        }

        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (pendingPurchasesParams == null) {
                throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
            }
            return new BillingClient(listener);
        }
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Billing service is not connected.");
    }

    public void startConnection(final BillingClientStateListener listener) {
        // The connection here succeeds at once and always reports OK. The real client binds to the
        // Play Store service and can finish setup with an error such as BILLING_UNAVAILABLE.
        connected = true;
        mainHandler.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params,
                                         final ProductDetailsResponseListener listener) {
        if (!connected) {
            final QueryProductDetailsResult empty = new QueryProductDetailsResult(
                    Collections.<ProductDetails>emptyList(), Collections.<UnfetchedProduct>emptyList());
            mainHandler.post(() -> listener.onProductDetailsResponse(disconnected(), empty));
            return;
        }
        List<ProductDetails> found = new ArrayList<>();
        List<UnfetchedProduct> unfetched = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (QueryProductDetailsParams.Product product : params.getProductList()) {
                String id = product.getProductId();
                if (id.trim().isEmpty()) {
                    unfetched.add(new UnfetchedProduct(id, product.getProductType(),
                            UnfetchedProduct.StatusCode.INVALID_PRODUCT_ID_FORMAT));
                    continue;
                }
                // Every non-blank id is found, with fixed values for the rest of its details. The
                // real library returns only products configured for the app on Play and reports
                // any other id as unfetched.
                found.add(new ProductDetails(id, product.getProductType(), id, 990_000L, "USD"));
            }
        }
        final QueryProductDetailsResult answer = new QueryProductDetailsResult(found, unfetched);
        mainHandler.post(() -> listener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), answer));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener listener) {
        if (!connected) {
            mainHandler.post(() -> listener.onQueryPurchasesResponse(disconnected(), new ArrayList<Purchase>()));
            return;
        }
        final List<Purchase> matching = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (Purchase purchase : owned) {
                if (params.getProductType().equals(ownedTypes.get(purchase.getPurchaseToken()))) {
                    matching.add(purchase);
                }
            }
        }
        mainHandler.post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), matching));
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener listener) {
        final String token = params.getPurchaseToken();
        if (!connected) {
            mainHandler.post(() -> listener.onConsumeResponse(disconnected(), token));
            return;
        }
        boolean removed = false;
        synchronized (BillingClient.class) {
            for (Purchase purchase : owned) {
                if (purchase.getPurchaseToken().equals(token)) {
                    owned.remove(purchase);
                    ownedTypes.remove(token);
                    removed = true;
                    break;
                }
            }
        }
        final BillingResult answer;
        if (removed) {
            consumedTokens.add(token);
            answer = result(BillingResponseCode.OK, "");
        } else {
            answer = result(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned by the user.");
        }
        mainHandler.post(() -> listener.onConsumeResponse(answer, token));
    }

    /**
     * Starts a purchase of the first product in params. Returns OK once the flow is under way;
     * its end (paid, cancelled or already owned) reaches the PurchasesUpdatedListener.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!connected) {
            return disconnected();
        }
        if (activity == null || params == null) {
            return result(BillingResponseCode.DEVELOPER_ERROR, "An activity and flow params are required.");
        }
        // No purchase screen is shown. The outcome is settled right here from the shared store and
        // the test flag, where the real library opens the Play purchase UI and the user decides.
        ProductDetails details = params.getProductDetailsParamsList().get(0).getProductDetails();
        String productId = details.getProductId();
        launchedProductIds.add(productId);

        final BillingResult outcome;
        final List<Purchase> purchases;
        synchronized (BillingClient.class) {
            boolean alreadyOwned = false;
            for (Purchase purchase : owned) {
                if (purchase.productId().equals(productId)) {
                    alreadyOwned = true;
                    break;
                }
            }
            if (alreadyOwned) {
                outcome = result(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned.");
                purchases = null;
            } else if (nextPurchaseSucceeds) {
                nextPurchaseSucceeds = false;
                Purchase purchase = newPurchase(activity.getPackageName(), productId);
                owned.add(purchase);
                ownedTypes.put(purchase.getPurchaseToken(), details.getProductType());
                outcome = result(BillingResponseCode.OK, "");
                purchases = Collections.singletonList(purchase);
            } else {
                outcome = result(BillingResponseCode.USER_CANCELED, "User canceled the purchase.");
                purchases = null;
            }
        }
        mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(outcome, purchases));
        return result(BillingResponseCode.OK, "");
    }

    /** Makes a paid purchase: a new order id and token, its JSON, and a SHA-256 digest of the JSON as signature. */
    private static Purchase newPurchase(String packageName, String productId) {
        orderCounter++;
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", String.format("GPA.0000-0000-0000-%05d", orderCounter));
            json.put("packageName", packageName);
            json.put("productId", productId);
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", Purchase.PurchaseState.PURCHASED);
            json.put("purchaseToken", UUID.randomUUID().toString());
            json.put("quantity", 1);
            json.put("acknowledged", false);
            json.put("developerPayload", "");
            String originalJson = json.toString();
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(originalJson.getBytes(StandardCharsets.UTF_8));
            // This signature is only a Base64 SHA-256 digest of the JSON. Play signs purchase data
            // with the app's RSA key, so a check against a Play public key would fail on these
            // purchases.
            return new Purchase(originalJson, Base64.encodeToString(digest, Base64.NO_WRAP));
        } catch (JSONException | NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
