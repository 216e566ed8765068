/*
 * Sends a purchase's receipt fields to the server through PaymentRequest and acts on the answer.
 * On success it reports the payment to BillingManager, consumes the purchase and dispatches an
 * event with the order id. On response code -19032 it dispatches another event and still consumes
 * the purchase. Any other failure schedules a Retry of this verifier after one minute.
 */
package core.sdk;

import com.android.billingclient.api.Purchase;

import java.util.Map;

// 支付收据验证器：承接“Google 支付成功 -> 服务端二次校验”这一关键链路。
class PurchaseVerifier extends PaymentRequest {
    
    // 本次校验对应的订单号。
    final String orderId;
    // Google Play 返回的支付单据。
    final Purchase purchase;
    // 发起校验的 BillingManager。
    final BillingManager manager;
    
    PurchaseVerifier(BillingManager manager, String purchaseId, int state, Map<String, String> billFields,
                            String orderId, Purchase purchase) {
        super(purchaseId, state, billFields);
        this.manager = manager;
        this.orderId = orderId;
        this.purchase = purchase;
    }
    
    @Override
    protected void onFailure(int responseCode, String message) {
        AppLog.warnWithTag(StringDecoder.decode(""), StringDecoder.decode("") + orderId);
        
        // -19032 is the only failure code that leads to consumption, so this purchase no longer
        // blocks buying the product again.
        if (responseCode == -19032) {
            AppLog.warnWithTag(StringDecoder.decode(""), StringDecoder.decode(""));
            AppCore.getInstance().getEventBus().dispatchEvent(
                new EventBus.Payload(
                    StringDecoder.decode(""))
                        .put(StringDecoder.decode(""), orderId));
            manager.consumePurchase(purchase);
        } else {
            AppLog.warnWithTag(StringDecoder.decode(""),
                StringDecoder.decode(""));
            // 60 * 1000 ms is one minute. The purchase stays unconsumed meanwhile, so
            // queryPurchases can also find it again.
            AppCore.getInstance().postDelayed(new Retry(this), (long) 60 * 1000);
        }
    }
    
    @Override
    protected void onSuccess() {
        AppLog.warnWithTag(StringDecoder.decode(""), StringDecoder.decode("") + orderId);
        
        // Success is reported before consumption is requested, so the order counts as paid even if
        // the later consume does not succeed.
        manager.onPaySuccess(orderId, null);
        manager.consumePurchase(purchase);
        AppCore.getInstance().getEventBus().dispatchEvent(
            new EventBus.Payload(
                StringDecoder.decode(""))
                    .put(StringDecoder.decode(""), orderId));
        
    }
}
