/*
 * Wraps Google Play Billing for one-time purchases. connect() builds the BillingClient once and
 * starts a connection, while startPurchase queues a PurchaseCallback through enqueueCallback that
 * runs once setup succeeds. A ready callback queries product details and launches the billing
 * flow. Purchase updates then go to verifyPurchase, which hands the receipt to PurchaseVerifier
 * for server checking, and purchases that pass are consumed. The connected and connecting flags,
 * the pendingCallbacks queue and a 15-second timeout task are shared between these steps, and the
 * single orderId field ties Google results back to the latest startPurchase token.
 */
package core.sdk;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.UnfetchedProduct;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 基于 Google Play Billing 的支付统一处理核心。
 *
 * <p>Google 回调支付成功后再向服务端校验订单，校验通过后消费本次交易。
 */
public class BillingManager extends PaymentChannel {

    // Google Billing SDK 客户端。
    private BillingClient billingClient;

    // 记录当前是否已经与 Google Play 建立连接。
    private final AtomicBoolean connected = new AtomicBoolean(false);
    
    // 记录当前是否正在与 Google Play 建立连接。
    private final AtomicBoolean connecting = new AtomicBoolean(false);
    
    // 当前正在处理的订单号。
    private String orderId;

    // 主线程 Handler，用于回调 UI。
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    
    // 连接超时任务。
    private Runnable timeoutTask;
    
    // 等待 Google 连接完成期间堆积的支付回调。
    private final List<PurchaseCallback> pendingCallbacks = new ArrayList<>();
    
    /**
     * Google Billing 初始化与支付流程回调接口。
     */
    public interface PurchaseCallback {
        /**
         * Called on the main looper through mainHandler once the connection is usable. This
         * happens either at once when already connected, or when the queued callbacks are flushed
         * after a successful setup.
         */
        void onReady();
        
        /**
         * Called on the main looper when setup returns a non-OK code, with that code, or with -1
         * when TimeoutTask fires before setup has finished.
         */
        void onError(int errorCode);
    }
    
    /**
     * 构造时注册基础事件监听，等待登录和启动事件触发连接。
     */
    public BillingManager() {
        // Registering in the constructor means connect() can be triggered by a successful login
        // event or by the posted startup runnable, before any purchase is started.
        registerListeners();
    }

    /**
     * 取消尚未触发的连接超时任务。
     */
    private void cancelTimeout() {
        // Null means no timeout is pending. Clearing the field afterwards lets scheduleTimeout and
        // both flush paths call this repeatedly with no further effect.
        if (timeoutTask != null) {
            mainHandler.removeCallbacks(timeoutTask);
            timeoutTask = null;
        }
    }
    
    /**
     * Starts at most one connection attempt at a time. It returns early while connected or
     * connecting; otherwise it sets connecting, arms the timeout and calls startConnection. The
     * BillingClient is created only on the first call and reused afterwards, so its purchase
     * listener is installed once.
     */
    private void connect() {
        // A repeated call during an attempt is only logged. The caller's callback is already in
        // pendingCallbacks, because enqueueCallback adds it before calling connect, so the running
        // attempt will serve it.
        if (connected.get() || connecting.get()) {
            AppLog.warnWithTag(StringDecoder.decode(""), 
                StringDecoder.decode("") + connected.get() + StringDecoder.decode("") + connecting.get());
            return;
        }
        
        AppLog.warnWithTag(StringDecoder.decode(""), StringDecoder.decode(""));
        connecting.set(true);
        // The timeout is armed before startConnection, so a setup callback that never arrives
        // still ends the connecting state through TimeoutTask.
        scheduleTimeout();
        
        if (billingClient == null) {
            // The builder receives the activity returned by getActivity() at the first connect,
            // and that client is reused by every later connect.
            billingClient = BillingClient.newBuilder(getActivity())
                    .setListener(new PurchasesUpdatedListener() {
                        @Override
                        public void onPurchasesUpdated(BillingResult billingResult,
                                                       List<Purchase> purchases) {
                            AppLog.warnWithTag(StringDecoder.decode(""),
                                StringDecoder.decode("") + billingResult.getResponseCode());
                            
                            // Only an OK result with a non-null list is processed. Each purchase's
                            // Google order id is saved against the current orderId before its
                            // state is checked, so non-PURCHASED entries are mapped too.
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                    && purchases != null) {
                                for (Purchase purchase : purchases) {
                                    // This mapping lets queryPurchases later recover the local
                                    // order for a Google order id through OrderCache.getSku.
                                    OrderCache.save(orderId, purchase.getOrderId());
                                    // Purchases in any state other than PURCHASED are skipped here
                                    // and are not verified by this listener.
                                    if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                                        continue;
                                    }
                                    // Verification uses the field orderId, the token of the most
                                    // recent startPurchase, not a value read from the purchase.
                                    verifyPurchase(orderId,purchase);
                                }
                            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                                AppLog.warnWithTag(StringDecoder.decode(""), StringDecoder.decode(""));
                                // Cancellation goes to onPayCancelled rather than onPayFailed, so
                                // the channel can tell the two outcomes apart.
                                onPayCancelled(orderId, null);
                                showToast(StringDecoder.decode(""));
                            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
                                AppLog.warnWithTag(StringDecoder.decode(""), StringDecoder.decode(""));
                                onPayFailed(orderId, null);
                                showToast(StringDecoder.decode(""));
                            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                                AppLog.warnWithTag(StringDecoder.decode(""), StringDecoder.decode(""));
                                showToast(StringDecoder.decode(""));
                                // The product is still owned and unconsumed, so owned purchases
                                // are re-queried and sent through verification, which can lead to
                                // consumption so the product can be bought again.
                                queryPurchases();
                            } else {
                                // Any other response code is treated as a failure of the current
                                // orderId, and the code is appended to both the log and the toast.
                                AppLog.warnWithTag(StringDecoder.decode(""), StringDecoder.decode("") + billingResult.getResponseCode());
                                onPayFailed(orderId,null);
                                showToast(StringDecoder.decode("") + billingResult.getResponseCode());
                            }
                        }
                    })
                    .enablePendingPurchases(PendingPurchasesParams.newBuilder()
                        .enableOneTimeProducts()
                        .build())
                    .build();
        }
        
        // startConnection runs on every connect, including after a disconnect, reusing the same
        // client.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                AppLog.warnWithTag(StringDecoder.decode(""), StringDecoder.decode(""));
                // Clearing connecting also makes a still-pending TimeoutTask do nothing. Queued
                // callbacks stay queued until a later setup succeeds or fails.
                connected.set(false);
                connecting.set(false);
                showToast(StringDecoder.decode(""));
            }
            
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                AppLog.warnWithTag(StringDecoder.decode(""),
                    StringDecoder.decode("") + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    connected.set(true);
                    
                    // Flushing also clears connecting and cancels the timeout, so TimeoutTask
                    // cannot fail the queue afterwards.
                    runPendingCallbacks();
                } else {
                    connected.set(false);
                    // notifyFailure clears connecting, cancels the timeout and fails every queued
                    // callback with this response code.
                    notifyFailure(billingResult.getResponseCode());
                    showToast(StringDecoder.decode(""));
                }
            }
        });
    }
    
    /**
     * 在连接完成后把之前排队的支付回调全部补发。
     */
    private void runPendingCallbacks() {
        // connected is already true at this point, so from now on new enqueueCallback calls post
        // onReady directly instead of joining the queue being drained here.
        connecting.set(false);
        cancelTimeout();
        List<PurchaseCallback> callbacks;
        synchronized (pendingCallbacks) {
            // The queue is copied and cleared under its lock, and the callbacks run outside that
            // lock. A callback that enqueues again therefore cannot block on the lock or change
            // the list being iterated.
            callbacks = new ArrayList<>(pendingCallbacks);
            pendingCallbacks.clear();
        }
        
        AppLog.warnWithTag(StringDecoder.decode(""), 
            StringDecoder.decode("") + callbacks.size() + StringDecoder.decode(""));
        
        for (PurchaseCallback callback : callbacks) {
            // Each onReady is posted to the main looper instead of running on the billing callback
            // thread. For example, two queued purchases become two separate runnables that run in
            // queue order.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onReady();
                }
            });
        }
    }

    /**
     * 安排连接超时检查，超时仍未连上时统一通知排队中的支付请求失败。
     */
    private void scheduleTimeout() {
        // Cancelling first ensures at most one TimeoutTask is pending for each connection attempt.
        cancelTimeout();
        timeoutTask = new TimeoutTask();
        // 15000 ms after the attempt starts (15 seconds), TimeoutTask fails the queue with -1 if
        // setup has neither succeeded nor failed.
        mainHandler.postDelayed(timeoutTask, 15000);
    }

    /**
     * 从 Google Play 拉取服务端配置对应商品的详细信息，并拿到 ProductDetails。
     *
     * @param productId 支付SKU
     */
    public void queryProductDetails(String productId,String orderId) {
        
        AppLog.warnWithTag(StringDecoder.decode(""),
            StringDecoder.decode("") + productId);

        // The request lists exactly one product, so the details list holds at most that one
        // product.
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(
                                Collections.singletonList(
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId(productId)
                                                .setProductType(StringDecoder.decode(""))
                                                .build()
                                )
                        )
                        .build();

        // This expects billingClient to have been created by connect(). startPurchase reaches it
        // only through onReady, after setup succeeded.
        billingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    public void onProductDetailsResponse(BillingResult billingResult,
                                                         QueryProductDetailsResult queryProductDetailsResult) {
                        // Process the result.
                        AppLog.warnWithTag(StringDecoder.decode(""),
                            StringDecoder.decode("") + billingResult.getResponseCode());
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // Each returned product launches its own billing flow. With the
                            // single-product request above, that is at most one launch.
                            if (queryProductDetailsResult.getProductDetailsList().size() > 0) {
                                List<ProductDetails> productDetailsList = queryProductDetailsResult.getProductDetailsList();
                                for (ProductDetails productDetails : productDetailsList) {
                                    AppLog.infoWithTag(StringDecoder.decode(""),
                                        StringDecoder.decode("") + productDetails.getName());
                                    // The product is assumed to have one-time purchase offer
                                    // details, because its price is read from them without a
                                    // check.
                                    AppLog.infoWithTag(StringDecoder.decode(""),
                                        StringDecoder.decode("") + productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
                                    /**
                                     * Launch a payment flow
                                     */
                                    launchBillingFlow(productDetails);
                                }
                            } else {
                                showToast(StringDecoder.decode(""));
                                // An OK response with an empty list means the product was not
                                // returned, and this is reported as a failure of the field orderId
                                // set by startPurchase.
                                onPayFailed(BillingManager.this.orderId,  null);
                            }

                            /**
                             * Check unfetchedProductList here
                             */
                            List<UnfetchedProduct> unfetchedProductList = queryProductDetailsResult.getUnfetchedProductList();
                            // Products Google could not fetch are only logged with their id and
                            // status code. The failure for an empty result has already been
                            // reported above.
                            for(UnfetchedProduct unfetchedProduct: unfetchedProductList) {
                                AppLog.infoWithTag(StringDecoder.decode(""), StringDecoder.decode("") + unfetchedProduct.getProductId());
                                AppLog.infoWithTag(StringDecoder.decode(""), StringDecoder.decode("") + unfetchedProduct.getStatusCode());
                            }
                        } else {
                            // A non-OK query result fails the current order and shows the response
                            // code in the toast.
                            onPayFailed(BillingManager.this.orderId, null);
                            showToast(StringDecoder.decode("") + billingResult.getResponseCode());
                        }
                    }
                }
        );
    }

    @Override
    protected void onStateChanged(Payment.Request state) {
        
    }

    /**
     * Sets up the two connection triggers: a LoginEvent subscriber that connects after a login
     * whose code is 0, and a runnable posted through AppCore that connects if no connection exists
     * yet.
     */
    public void registerListeners() {
        AppCore.getInstance().getEventHandler().register(new EventSubscriber() {
            @Subscribe(LoginEvent.class)
            private void onUserLogin(LoginEvent event) {
                if (event.getCode() == 0) {
                    AppLog.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                    // This check, together with connect()'s own guard, keeps repeated logins from
                    // starting a second connection attempt.
                    if (!connected.get()) {
                        connect();
                    }
                }
            }
        });
        
        AppCore.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (!connected.get()) {
                    AppLog.warnWithTag(StringDecoder.decode(""), StringDecoder.decode(""));
                    connect();
                }
            }
        });
    }

    @Override
    public void onRequestFailed(int code, String orderId, String message) {
        
    }
    
    /**
     * Returns whether the BillingClient is connected and ready to process
     * payments.
     * @return true if connected to Google Play Billing service
     */
    
    public boolean isConnected() {
        // This is true only after a successful setup, and it turns false again in
        // onBillingServiceDisconnected or on a failed setup.
        return connected.get();
    }
    
    /**
     * View current purchases
     */
    
    public void queryPurchases() {
        // Lists owned purchases of the configured product type and sends each PURCHASED one back
        // through verification. The local order id is recovered from OrderCache by the Google
        // order id.
        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(StringDecoder.decode(""))
                .build();
    
        // This expects billingClient to exist. Within this class it is called only from the
        // ITEM_ALREADY_OWNED branch of the purchase listener, which requires the client.
        billingClient.queryPurchasesAsync(
                queryPurchasesParams,
            new PurchasesResponseListener() {
                public void onQueryPurchasesResponse(BillingResult billingResult, List purchases) {
                    if (billingResult.getResponseCode()== BillingClient.BillingResponseCode.OK) {
                        // The raw List from the listener is cast to List<Purchase> so it can be
                        // iterated as purchases.
                        for (Purchase purchase : (List<Purchase>) purchases) {
                            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                                continue;
                            }
                            AppLog.infoWithTag(StringDecoder.decode(""),
                                StringDecoder.decode("") + purchase.getOrderId());
                            AppLog.infoWithTag(StringDecoder.decode(""),
                                StringDecoder.decode("") + OrderCache.getSku(purchase.getOrderId()));
                            // OrderCache.getSku returns what onPurchasesUpdated saved for this
                            // Google order id, and that value is used as the local order id for
                            // verification.
                            verifyPurchase(OrderCache.getSku(purchase.getOrderId()),purchase);
                        }
                    }
                }
            }
        );
    }
    
    /**
     * 在连接或初始化失败时统一通知所有排队中的支付请求。
     * @param errorCode Google Play 返回的错误码
     */
    private void notifyFailure(int errorCode) {
        // Mirrors runPendingCallbacks: it clears connecting and the timeout, drains the queue
        // under its lock and posts onError for each callback. connected is left false, so a later
        // enqueueCallback queues again and starts a new connect().
        connecting.set(false);
        cancelTimeout();
        List<PurchaseCallback> callbacks;
        synchronized (pendingCallbacks) {
            callbacks = new ArrayList<>(pendingCallbacks);
            pendingCallbacks.clear();
        }
        
        AppLog.debug(StringDecoder.decode(""), 
            StringDecoder.decode("") + errorCode + StringDecoder.decode("") + callbacks.size());
        
        for (PurchaseCallback callback : callbacks) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // errorCode is either the setup response code or -1 from TimeoutTask.
                    callback.onError(errorCode);
                }
            });
        }
    }
    
    /**
     * 消费本次交易，成功后从本地订单缓存中移除该订单。
     *
     * @param purchase 支付成功后的Purchase对象
     */
    public void consumePurchase(Purchase purchase) {

        // Logs the purchase fields, then consumes the purchase by its token so the one-time
        // product can be bought again.
        AppLog.infoWithTag(StringDecoder.decode(""),
            StringDecoder.decode("") + purchase.getDeveloperPayload());
        AppLog.infoWithTag(StringDecoder.decode(""),
            StringDecoder.decode("") + purchase.getOriginalJson());
        AppLog.infoWithTag(StringDecoder.decode(""),
            StringDecoder.decode("") + purchase.getPurchaseToken());
        AppLog.infoWithTag(StringDecoder.decode(""),
            StringDecoder.decode("") + purchase.getOrderId());
        AppLog.infoWithTag(StringDecoder.decode(""),
            StringDecoder.decode("") + purchase.getSignature());

        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                        // The Google order id is removed from OrderCache only on an OK result.
                        // After a failed consume the mapping stays, so a later queryPurchases can
                        // still resolve the local order.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // Handle the success of the consume operation.
                            OrderCache.remove(purchase.getOrderId());
                            AppLog.infoWithTag(StringDecoder.decode(""),
                                StringDecoder.decode("") + purchase.getOrderId());
                            AppLog.infoWithTag(StringDecoder.decode(""),
                                StringDecoder.decode("") + OrderCache.getSku(purchase.getOrderId()));
                        }
                    }
                };

        // The call returns at once, and the result arrives later in the listener above.
        billingClient.consumeAsync(consumeParams, listener);
    }
    
    /**
     * 将支付请求先排队，等待 Google Billing 连接完成后再继续下单。
     * @param callback 支付初始化完成后的回调
     */
    public void enqueueCallback(PurchaseCallback callback) {
        // A null callback is ignored, and no connection attempt is made.
        if (callback == null) return;
        
        // When already connected, onReady is posted at once and nothing is queued or reconnected.
        if (connected.get()) {
            AppLog.warnWithTag(StringDecoder.decode(""), StringDecoder.decode(""));
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onReady();
                }
            });
            return;
        }
        
        // Otherwise the callback is queued under the list lock before connect() runs, so the flush
        // or failure of the ongoing or new attempt will include it.
        synchronized (pendingCallbacks) {
            pendingCallbacks.add(callback);
            AppLog.warnWithTag(StringDecoder.decode(""),
                StringDecoder.decode("") + pendingCallbacks.size() + StringDecoder.decode("") + connected.get() + StringDecoder.decode("") + connecting.get());
        }
        
        // connect() returns early if an attempt is already in progress, and the queued callback
        // then waits for that attempt.
        connect();
    }
    
    /**
     * 使用 Google Play 中已经查询到的商品详情拉起支付窗口。
     *
     * @param productDetails 需要购买的商品详情
     */

    public void launchBillingFlow(ProductDetails productDetails) {
        
        // Builds flow parameters for exactly this one product and shows the purchase screen on the
        // activity from getActivity().
        AppLog.infoWithTag(StringDecoder.decode(""),
            StringDecoder.decode("") + productDetails.toString()   );
        
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetails)
                                .build()
                ))
                .build();

        // The returned result only tells whether the flow could be launched. The purchase outcome
        // arrives later in onPurchasesUpdated.
        BillingResult billingResult = billingClient.launchBillingFlow(getActivity(), billingFlowParams);

        AppLog.warnWithTag(StringDecoder.decode(""),
            StringDecoder.decode("") + billingResult.getResponseCode());
        
        // A non-OK launch result fails the current orderId here and shows a toast.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {

            onPayFailed(orderId, null);
            showToast(StringDecoder.decode(""));
        }
    }

    /**
     * 记录本次支付的商品，并在 Google Billing 就绪后查询商品详情发起支付。
     *
     * @param params 支付请求
     * @param token 本次支付的订单号
     */
    public void startPurchase(final Payment.Request params, final String token) {
        // The token is stored in the shared orderId field before queueing. A second startPurchase
        // before the first completes overwrites it, and later Google results are then reported
        // against the newer token.
        orderId = token;
        AppLog.warnWithTag(StringDecoder.decode(""),
            StringDecoder.decode("") + token + StringDecoder.decode("") + params.getProductId() + StringDecoder.decode("") + connected.get());

        // The callback captures params and token, so the product query uses this call's values
        // even if the field changes meanwhile.
        enqueueCallback(new PurchaseCallback() {
            @Override
            public void onReady() {
                // 支付 SDK 就绪后进入 Google 商品查询。
                AppLog.warnWithTag(StringDecoder.decode(""),
                    StringDecoder.decode("") + token);
                queryProductDetails(params.getProductId(), token);
            }
            
            @Override
            public void onError(int errorCode) {
                AppLog.debug(StringDecoder.decode(""),
                    StringDecoder.decode("") + errorCode + StringDecoder.decode("") + token);
                showToast(StringDecoder.decode(""));
                // This failure path reports the captured token rather than the shared field.
                onPayFailed(token, null);
            }
        });
    }

    /**
     * The toast is built inside a runnable posted through AppCore and uses the AppCore context
     * rather than the activity.
     */
    protected void showToast(final String content) {
        AppCore.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppCore.getInstance().getContext(),
                        content, Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Collects the purchase's order id, original JSON, token, signature and developer payload into
     * a field map. It then sends them with a PurchaseVerifier in state PaymentRequest.STATE_DONE.
     */
    private void verifyPurchase(final String orderId, final Purchase purchase) {
        Map<String, String> billFields = new HashMap<>();
        billFields.put(StringDecoder.decode(""), purchase.getOrderId());
        billFields.put(StringDecoder.decode(""), purchase.getOriginalJson());
        billFields.put(StringDecoder.decode(""), purchase.getPurchaseToken());
        billFields.put(StringDecoder.decode(""), purchase.getSignature());
        billFields.put(StringDecoder.decode(""), purchase.getDeveloperPayload());
        
        // orderId is passed both as the request's id and as the verifier's order id. The Purchase
        // is kept so the verifier can consume it later.
        new PurchaseVerifier(this, orderId, PaymentRequest.STATE_DONE, billFields, orderId, purchase).send();
    }
    
    /**
     * Fails the queue with -1 only while the attempt is still open, that is, not connected and
     * still connecting. If setup succeeded, failed or disconnected first, connecting is already
     * false and this does nothing.
     */
    private class TimeoutTask implements Runnable {
        @Override
        public void run() {
            if (!connected.get() && connecting.get()) {
                AppLog.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                notifyFailure(-1);
            }
        }
    }
}
