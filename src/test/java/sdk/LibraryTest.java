/*
 * Calls the SDK's helper classes directly with a test's own input and checks each result. Covered:
 * the stored random id, the permission flow and its callbacks, and string lookup. Also the signed
 * payload and stats call through the stub server, and both SSL socket factories against the stub
 * and a self-signed TLS server. Then a failing server request, the logging switch and listeners,
 * and the Kotlin exception helpers. resetStatics puts the static permission and log state back
 * after each test.
 */
package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;

import app.analytics.EventLogger;
import com.appsflyer.exception_manager.ExceptionInfo;
import com.appsflyer.exception_manager.ExceptionInfoKt;
import com.appsflyer.exception_manager.ThrowableExtensionsKt;
import core.sdk.ApiPaths;
import core.sdk.AppCore;
import core.sdk.AppLog;
import core.sdk.GlobalConfig;
import core.sdk.ImageStorage;
import core.sdk.PermissionCallback;
import core.sdk.Permissions;
import core.sdk.RequestBuilder;
import core.sdk.ServerRequest;
import core.sdk.SslFactories;
import core.sdk.StringResolver;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Job 30: the SDK's library calls, each with a caller's own input. */
public class LibraryTest extends SdkTestBase {
    /**
     * Robolectric's application, used as the Context for preference storage and permission grants.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void resetStatics() {
        // These statics are shared by every test in the run, so each is returned to off, no
        // callback and no permissions.
        AppLog.setEnabled(false);
        Permissions.callback = null;
        GlobalConfig.permissions = new String[0];
    }

    @Test
    public void imageStorageKeepsARandomIdInPreferences() {
        String id = ImageStorage.createRandomId();
        // Round-tripping through UUID.fromString shows the id is a UUID in canonical text form.
        assertEquals(id, UUID.fromString(id).toString());
        ImageStorage.savePreference(app, id);
        assertEquals(id, ImageStorage.loadSavedValue(app));
    }

    @Test
    public void permissionsAskForTheConfiguredOnesAndReportTheResult() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> results = new ArrayList<>();
        Permissions.callback = new PermissionCallback() {
            @Override public void onGranted() { results.add("granted"); }
            @Override public void onDenied() { results.add("denied"); }
        };
        GlobalConfig.permissions = new String[] { Manifest.permission.CAMERA };
        Permissions.checkAccess(activity);
        // checkAccess asks with request code 1000, and the test passes that same code back to
        // onRequestPermissionsResult.
        assertEquals(1000, shadowOf(activity).getLastRequestedPermission().requestCode);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // Each result is reported: DENIED yields denied and GRANTED yields granted. After the
        // grant, a further checkAccess reports granted directly, giving three entries.
        Permissions.onRequestPermissionsResult(1000, asked, new int[] { PackageManager.PERMISSION_DENIED }, activity);
        Permissions.onRequestPermissionsResult(1000, asked, new int[] { PackageManager.PERMISSION_GRANTED }, activity);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Permissions.checkAccess(activity); // nothing left to ask
        assertEquals(List.of("denied", "granted", "granted"), results);
    }

    @Test
    public void stringResolverFallsBackToTheCodeItself() {
        // every known code's text is hidden (blank), so each code resolves to the blank prefix plus itself
        assertEquals("1001", StringResolver.resolve("1001"));
    }

    @Test
    public void requestBuilderPayloadIsReadBackByTheBackEnd() {
        startGame();
        // After startGame, both the server URL and the override URL are the stub's base URL.
        assertEquals(server.getBaseUrl(), RequestBuilder.getServerUrl());
        assertEquals(server.getBaseUrl(), RequestBuilder.getOverrideUrl());
        assertNotNull(RequestBuilder.buildSignedPayload(new HashMap<>(Map.of("account", "10001"))));
        // The stats call is asynchronous, so the test waits for the stub to record "/stats/event"
        // and reads the item back from its parameters.
        AppCore.getInstance().getApiClient().sendStats("game", "level", new HashMap<>(Map.of("item", "sword")));
        await(() -> server.lastRequest("/stats/event") != null);
        assertEquals("sword", server.lastRequest("/stats/event").params.optString("item"));
    }

    @Test
    public void sslFactoriesAreBuiltOnceAndMakeSslSockets() throws Exception {
        // assertSame shows that each factory is built once and the same instance is returned
        // afterwards.
        assertSame(SslFactories.getTrustAllSocketFactory(), SslFactories.getTrustAllSocketFactory());
        try (Socket plain = new Socket("127.0.0.1", server.getPort())) {
            // The trust-all factory layers TLS over an existing plain connection to the stub port,
            // with no handshake. false leaves the plain socket to the surrounding try.
            assertTrue(SslFactories.getTrustAllSocketFactory()
                    .createSocket(plain, "127.0.0.1", server.getPort(), false) instanceof SSLSocket);
        }
        assertSame(SslFactories.getTrustedSocketFactory(), SslFactories.getTrustedSocketFactory());
        assertTrue(SslFactories.getTrustedSocketFactory().createSocket() instanceof SSLSocket);

        // A server whose certificate no trusted authority signed: both factories refuse it.
        try (SSLServerSocket untrusted = selfSignedServer()) {
            int port = untrusted.getLocalPort();
            // The handshake is started explicitly so the refusal surfaces as an SSLException
            // inside assertThrows.
            assertThrows(SSLException.class, () -> {
                try (SSLSocket socket = (SSLSocket) SslFactories.getTrustAllSocketFactory().createSocket("127.0.0.1", port)) {
                    socket.startHandshake();
                }
            });
            // Here the exception is expected from the layering call itself, before any explicit
            // handshake.
            assertThrows(SSLException.class, () -> SslFactories.getTrustedSocketFactory()
                    .createSocket(new Socket("127.0.0.1", port), "127.0.0.1", port, true));
        }
    }

    /** A TLS server on this machine with a self-signed certificate (test resource), answering each handshake. */
    private static SSLServerSocket selfSignedServer() throws Exception {
        // Keys come from the untrusted.p12 test resource, and the key store and its key share one
        // password.
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = LibraryTest.class.getResourceAsStream("/untrusted.p12")) {
            keys.load(in, "password".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "password".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        // No trust managers or random source are passed, so JSSE defaults are used; only the key
        // side matters for a server.
        context.init(keyManagers.getKeyManagers(), null, null);
        SSLServerSocket server = (SSLServerSocket) context.getServerSocketFactory()
                .createServerSocket(0, 5, InetAddress.getLoopbackAddress());
        // Accepts and handshakes one connection at a time until the socket is closed, which the
        // caller's try-with-resources does.
        Thread answering = new Thread(() -> {
            while (!server.isClosed()) {
                try (SSLSocket socket = (SSLSocket) server.accept()) {
                    socket.startHandshake();
                } catch (IOException e) {
                    // the client refused the certificate, or the server closed
                }
            }
        });
        // Daemon, so a thread still blocked in accept cannot keep the test JVM alive.
        answering.setDaemon(true);
        answering.start();
        return server;
    }

    @Test
    public void serverRequestReportsAnErrorStatusToItsCaller() {
        startGame();
        // The stub answers the next call on ApiPaths.requestPath with status 7. The caller's
        // onFailure, not onResponse, gets the code and the stub's error text.
        server.failNext(ApiPaths.requestPath, 7);
        List<String> answers = new ArrayList<>();
        new ServerRequest("resource", "path") {
            @Override protected void onFailure(int code, String error) { answers.add(code + " " + error); }
            @Override protected void onResponse(String data) { answers.add("data " + data); }
        }.send();
        await(() -> !answers.isEmpty());
        assertEquals("7 failure 7 on " + ApiPaths.requestPath, answers.get(0));
    }

    @Test
    public void appLogTellsItsListenersAndLogsOnlyWhenEnabled() {
        List<Boolean> told = new ArrayList<>();
        // The listener receives each enabled state that is set, here true then false.
        AppLog.LogListener listener = told::add;
        AppLog.addListener(listener);
        AppLog.setEnabled(true);
        AppLog.warn("first");
        // With logging on, logMap writes the event name followed by the map as JSON, for example
        // purchase{"price":4.99}.
        EventLogger.logMap("", "purchase", Collections.singletonMap("price", 4.99));
        AppLog.setEnabled(false);
        AppLog.warn("second");
        EventLogger.logMap("", "refund", Collections.singletonMap("price", 1));
        AppLog.removeListener(listener);

        assertEquals(List.of(true, false), told);
        String logs = ShadowLog.getLogs().stream().map(l -> l.msg).collect(Collectors.joining("\n"));
        assertTrue(logs.contains("first") && logs.contains("purchase{\"price\":4.99}"));
        // Nothing from the disabled period reaches the log.
        assertTrue(!logs.contains("second") && !logs.contains("refund"));
    }

    @Test
    public void kotlinHelpersHashAndDescribeExceptions() throws Exception {
        // The well-known SHA-256 digest of "abc", in lowercase hex.
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", ExceptionInfoKt.sha256("abc"));
        IllegalStateException e = new IllegalStateException("bad state");
        ExceptionInfo info = ThrowableExtensionsKt.appsflyerExceptionInfo(e, "while paying");
        // The message is the exception class name plus the given context, not the exception's own
        // message, which the stack trace still holds.
        assertEquals("java.lang.IllegalStateException: while paying", info.getMessage());
        // no com.appsflyer frames: the hash is of the exception line and a newline
        assertEquals(ExceptionInfoKt.sha256(e + "\n"), info.getHashName());
        assertTrue(info.getStackTrace().contains("bad state"));
    }
}
