/*
 * Exercises unityPay and AppUpdater.showNative against the BillingClient double and the back end,
 * counting only requests whose path starts with ApiPaths.payment. The cases cover a billing
 * cancel, a paid and consumed purchase, paying before login, malformed input, a failed
 * verification that is retried after a minute, -19032 that only consumes, and an owned purchase
 * verified under its earlier order. BillingClient keeps static records (launched products,
 * consumed tokens, owned purchases) and the server keeps its request log. The base class clears
 * both before each test, and some tests clear the server again midway so counts cover a single
 * payment.
 */
package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.AppUpdater;
import app.core.PayCallback;
import app.core.PayResult;
import backend.BackendStub;
import com.android.billingclient.api.BillingClient;
import com.unity3d.player.MyCustomActivity;
import com.unity3d.player.UnityPlayer;
import core.sdk.AdRequester;
import core.sdk.ApiPaths;
import core.sdk.PaymentRequest;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.junit.Test;

/** Job 6: unityPay through the Play billing stand-in and the back end's verification (core.sdk.PurchaseVerifier). */
public class PayTest extends SdkTestBase {
    /**
     * The bad-input test derives its variants by replacing the fragments "12" and
     * "productId":"gem_1", in this text, so they must stay here verbatim.
     */
    static final String PAY = "{\"appOrderNo\":\"A1\",\"orderAmount\":199,\"productId\":\"gem_1\",\"productName\":\"Gems\","
            + "\"notifyUrl\":\"n\",\"cpUserId\":\"12\",\"serverId\":3,\"serverName\":\"S3\",\"uin\":7,\"userLevel\":5}";

    static List<BackendStub.Received> payRequests() {
        // A prefix match, so both the order request and the verification request of a payment are
        // counted.
        return server.getRequests().stream().filter(r -> r.path.startsWith(ApiPaths.payment)).collect(Collectors.toList());
    }

    /** Waits for the pay requests without running the main looper, so no answer is handled meanwhile. */
    static void awaitPayRequests(int count) throws InterruptedException {
        // Polls for up to 500 × 10 ms (about 5 s); the exact-count assert then also fails if more
        // requests arrived than expected.
        for (int i = 0; i < 500 && payRequests().size() < count; i++) Thread.sleep(10);
        assertEquals(count, payRequests().size());
    }

    @Test
    public void payCancelledByBillingSendsOnDealing() {
        MyCustomActivity game = loggedInGame();
        // Without setNextPurchaseSucceeds(true) the purchase ends in OnSdkPayCancel with
        // "onDealing", after only the first pay request and one launch.
        game.unityPay(PAY);
        assertEquals("onDealing", awaitMessage("OnSdkPayCancel"));
        assertEquals(List.of("gem_1"), BillingClient.launchedProductIds);
        assertEquals(1, payRequests().size());
    }

    @Test
    public void paidPurchaseIsVerifiedAndConsumed() {
        MyCustomActivity game = startGame();
        // a verification whose session value (the login's adUnitId) no logged-in account holds is refused
        List<Integer> codes = new CopyOnWriteArrayList<>();
        // Sent before any login; onSuccess records 0, so a nonzero first code shows the
        // verification was refused.
        new PaymentRequest("A0", PaymentRequest.STATE_DONE) {
            @Override protected void onSuccess() { codes.add(0); }
            @Override protected void onFailure(int code, String message) { codes.add(code); }
        }.send();
        await(() -> !codes.isEmpty());
        assertNotEquals(0, (int) codes.get(0));

        game.unityLogin();
        awaitMessage("OnSdkLoginSuccess");
        // Cleared after login, so the count of 2 below is this payment's order plus its
        // verification.
        server.clearRequests();
        BillingClient.setNextPurchaseSucceeds(true);
        game.unityPay(PAY);
        assertEquals("", awaitMessage("OnSdkPaySuccess"));
        await(() -> BillingClient.consumedTokens.size() == 1);
        assertEquals(2, payRequests().size());
        // Consuming removes the purchase from the owned list, so nothing is left to verify again.
        assertTrue(BillingClient.getOwnedPurchases().isEmpty());
    }

    @Test
    public void payBeforeLoginReportsTokenUnavailable() {
        startGame().unityPay(PAY);
        assertEquals("token unavailable", awaitMessage("OnSdkPayError"));
        assertTrue(payRequests().isEmpty());
    }

    @Test
    public void payWithoutRequiredKeysIsDropped() {
        MyCustomActivity game = loggedInGame();
        UnityPlayer.messages.clear();
        // The first call turns cpUserId "12" into "x", and the second drops productId; neither may
        // produce a message, a request or a billing launch.
        game.unityPay(PAY.replace("\"12\"", "\"x\""));
        game.unityPay(PAY.replace("\"productId\":\"gem_1\",", ""));
        settle();
        assertTrue(UnityPlayer.messages.isEmpty());
        assertTrue(payRequests().isEmpty());
        assertTrue(BillingClient.launchedProductIds.isEmpty());
    }

    /** A PayCallback that records the order id of a success, else the name of the callback. */
    static PayCallback recorder(List<String> results) {
        // Each callback adds its own word, so the list shows both which callbacks ran and in what
        // order.
        return new PayCallback() {
            protected void onSuccess(PayResult result) { results.add(result.getOrderId()); }
            protected void onUserCancel() { results.add("cancel"); }
            protected void onFailure() { results.add("failure"); }
            protected void onTokenUnavailable() { results.add("token"); }
            protected void onServerError() { results.add("server"); }
            protected void onServerErrorCause() { results.add("cause"); }
        };
    }

    static AdRequester.RequestParams order(String orderId) {
        return new AdRequester.RequestParams().setProductId("gem_1").setOrderId(orderId);
    }

    /** Pays the order with the billing stand-in paying, the back end failing the first verification with this code. */
    static void payFailingVerification(MyCustomActivity game, String orderId, int code, List<String> results)
            throws InterruptedException {
        // The test waits for the first request before arming failNext, so the failure lands on the
        // verification (the second request) rather than on the order.
        BillingClient.setNextPurchaseSucceeds(true);
        AppUpdater.showNative(game, order(orderId), recorder(results));
        awaitPayRequests(1);
        server.failNext(ApiPaths.payment, code);
        await(() -> payRequests().size() == 2);
        // Lets the failed answer be handled before the caller checks that nothing was reported.
        settle();
    }

    @Test
    public void failedVerificationRetriesAfterAMinuteAndMinus19032OnlyConsumes() throws Exception {
        MyCustomActivity game = loggedInGame();
        List<String> results = new CopyOnWriteArrayList<>();
        // With code 7 there is no callback and no consume until a minute of looper time passes;
        // then a third request verifies, giving results [A1] and one consumed token.
        payFailingVerification(game, "A1", 7, results);
        assertTrue(results.isEmpty());
        assertTrue(BillingClient.consumedTokens.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        await(() -> results.size() == 1);
        assertEquals(List.of("A1"), results);
        await(() -> BillingClient.consumedTokens.size() == 1);
        assertEquals(3, payRequests().size());

        server.clearRequests();
        results.clear();
        // With -19032 the purchase is consumed at once, but there is no callback and no retry:
        // after a minute the count is still 2.
        payFailingVerification(game, "A2", -19032, results);
        await(() -> BillingClient.consumedTokens.size() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        settle();
        assertTrue(results.isEmpty());
        assertEquals(2, payRequests().size());
    }

    @Test
    public void ownedPurchaseIsReverifiedUnderItsCachedOrder() throws Exception {
        MyCustomActivity game = loggedInGame();
        List<String> first = new CopyOnWriteArrayList<>();
        // A1's verification fails, leaving its purchase owned and unconsumed when B1 is started.
        payFailingVerification(game, "A1", 7, first);
        List<String> second = new CopyOnWriteArrayList<>();
        AppUpdater.showNative(game, order("B1"), recorder(second));
        await(() -> BillingClient.consumedTokens.size() == 1);
        settle();
        // The owned purchase is verified as A1 and reported to the first callback; B1's callback
        // gets nothing, though billing is launched a second time for gem_1.
        assertEquals(List.of("A1"), first);
        assertTrue(second.isEmpty());
        assertEquals(List.of("gem_1", "gem_1"), BillingClient.launchedProductIds);
    }
}
