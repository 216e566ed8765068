/*
 * Drives the conversion reporters against the stub back end and checks the "/conversion" requests
 * it records. A labelled ping carries its label and value, and an IAP ping carries its transaction
 * id, type and currency. Repeating a reported transaction, or sending one with an empty id, adds
 * no request.
 */
package sdk;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import backend.BackendStub;
import core.sdk.ConversionTracker;
import core.sdk.GoogleConversionReporter;
import core.sdk.IapConversionReporter;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 29: conversion pings reach the back end's stand-in; an IAP ping goes once per transaction. */
public class ConversionTest extends SdkTestBase {
    /**
     * Recomputed on each call, so the await conditions below see requests as they arrive.
     */
    static List<BackendStub.Received> pings() {
        return server.getRequests().stream().filter(r -> r.path.equals("/conversion")).collect(Collectors.toList());
    }

    @Test
    public void pingsReachTheBackEndOncePerTransaction() {
        startGame();
        Context app = RuntimeEnvironment.getApplication();
        GoogleConversionReporter.reportConversionWithParams(app, "L1", Map.of("value", "3"));
        await(() -> pings().size() == 1);
        assertEquals("L1", pings().get(0).params.optString("label"));
        assertEquals("3", pings().get(0).params.optString("value"));

        String tx = UUID.randomUUID().toString();
        IapConversionReporter.sendConversion(app, tx, "USD", false);
        await(() -> pings().size() == 2);
        BackendStub.Received iap = pings().get(1);
        assertEquals(tx, iap.params.optString("transaction_id"));
        assertEquals("IAP_CONVERSION", iap.params.optString("type"));
        assertEquals("USD", iap.params.optJSONObject("payload").optString("currency"));

        ConversionTracker.ConversionEvent sent = new ConversionTracker.ConversionEvent().setTransactionId(tx);
        // Waits until the tracker counts tx as already reported, so the repeat below meets that
        // record instead of racing the first send.
        await(() -> !ConversionTracker.shouldReport(app, sent, false));
        IapConversionReporter.sendConversion(app, tx, "USD", false);
        IapConversionReporter.sendConversion(app, "", "USD", false);
        // Lets any late request land before counting, so a stray third ping would fail the
        // assertion.
        settle();
        assertEquals(2, pings().size());
    }
}
