package sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.AppUpdater;
import backend.BackendStub;
import core.sdk.AppCore;
import com.android.billingclient.api.BillingClient;
import com.unity3d.player.MyCustomActivity;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the back end's stand-in for each test class and the game activity with the SDK for a test. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected static BackendStub server;

    @BeforeClass
    public static void startServer() {
        server = BackendStub.fromConfig();
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void clearRecords() {
        UnityPlayer.messages.clear();
        BillingClient.reset();
        server.clearRequests();
        AppCore.setAppContext(null); // the SDK keeps the first test's application in a static
    }

    @After
    public void shutdownSdk() {
        AppUpdater.destroy();
    }

    /** The game activity after unityInit has reported OnSdkInitSuccess. */
    protected MyCustomActivity startGame() {
        MyCustomActivity game = Robolectric.buildActivity(MyCustomActivity.class).setup().get();
        game.unityInit();
        awaitMessage("OnSdkInitSuccess");
        return game;
    }

    protected MyCustomActivity loggedInGame() {
        MyCustomActivity game = startGame();
        game.unityLogin();
        awaitMessage("OnSdkLoginSuccess");
        return game;
    }

    /** Runs the main looper (advancing its clock) until the condition holds, failing after 10 s. */
    protected static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) fail("condition not reached");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the looper and the SDK's threads run for a while, for checks that nothing happens. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 1500;
        await(() -> System.currentTimeMillis() > end);
    }

    /** Waits for the Unity message of that method and returns its text. */
    protected static String awaitMessage(String method) {
        await(() -> message(method) != null);
        return message(method);
    }

    protected static String message(String method) {
        for (String[] m : UnityPlayer.messages) {
            if (m[1].equals(method)) return m[2];
        }
        return null;
    }
}
