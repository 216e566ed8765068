/*
 * Checks three services: SyncService reporting stored time records to /stats/report and its worker
 * thread, the init path that binds SyncService and starts BackgroundService, and MessageService
 * handling a push token and a message. Reports are counted per user by the blank request
 * parameter. The tests set static GlobalConfig flags and attach base contexts by hand, so the
 * @After hook resets those flags for the next test.
 */
package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;

import app.AppUpdater;
import app.service.MessageService;
import app.service.SyncService;
import com.google.firebase.messaging.RemoteMessage;
import com.unity3d.player.MyCustomActivity;
import core.sdk.AppConfig;
import core.sdk.AppCore;
import core.sdk.AppInitializer;
import core.sdk.EventStore;
import core.sdk.GlobalConfig;
import core.sdk.TimeRecord;
import service.BackgroundService;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Jobs 23 (SyncService), 24 (BackgroundService) and 25 (MessageService). */
public class ServicesTest extends SdkTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void resetFlags() {
        AppUpdater.destroy();
        GlobalConfig.testMode = false;
        GlobalConfig.logEnabled = false;
    }

    /**
     * Counts /stats/report requests whose blank parameter equals the given user.
     */
    private long reports(String user) {
        return server.getRequests().stream()
                .filter(r -> r.path.equals("/stats/report") && user.equals(r.params.optString(""))).count();
    }

    @Test
    public void syncServiceReportsTheLastRecordThenItsTimerStoresOne() {
        loggedInGame();
        String userId = AppCore.getInstance().getAccountManager().getConfig().getUserId();
        EventStore store = new EventStore(app);
        TimeRecord last = new TimeRecord("session", 1000L);
        last.put("", "previous-user");
        // Stored before the service starts, so its first report is this record for
        // "previous-user".
        store.add(last);
        server.clearRequests();

        Robolectric.buildService(SyncService.class).create();
        // the last record (its user under the blank key), then the start events (0 and 2) for the logged-in user
        await(() -> reports("previous-user") == 1 && reports(userId) == 2);
        // The service's timer then stores a new record for the logged-in user under the blank
        // parameter, with a blank label.
        await(() -> store.getLast() != null && userId.equals(store.getLast().getParam("")));
        assertEquals("", store.getLast().getLabel());
        // Gives late extra reports a chance to arrive while the SDK is still running, before
        // teardown.
        settle();
    }

    /** Gives the test the service's worker thread. */
    public static class SyncProbe extends SyncService {
        Thread worker() {
            // A subclass is used to read the service's worker field, which the test cannot reach
            // otherwise.
            return worker;
        }
    }

    @Test
    public void syncServiceStoppedAtOnceQuitsItsWorker() throws Exception {
        loggedInGame();
        ServiceController<SyncProbe> controller = Robolectric.buildService(SyncProbe.class).create();
        Thread worker = controller.get().worker();
        controller.destroy(); // before the worker has set up its store and timer
        // join returns after 10 s even if the thread still runs, so the isAlive check is what
        // proves the worker quit.
        worker.join(10000);
        assertFalse(worker.isAlive());
    }

    @Test
    public void initBindsSyncServiceAndStartsBackgroundServiceWhenTheConfigSaysSo() throws Exception {
        MyCustomActivity game = startGame();
        EventStore store = new EventStore(app); // before the service's own, which would race to create the table
        SyncService sync = Robolectric.buildService(SyncService.class).create().get();
        await(() -> store.getLast() != null); // started: its timer stored the first record
        // Makes bindService to SyncService hand back this instance's binder, so init binds to a
        // running service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SyncService.class),
                sync.onBind(null));
        AppConfig config = AppConfig.load(game);
        GlobalConfig.testMode = true;
        GlobalConfig.logEnabled = true;
        AppCore.init(config);
        GlobalConfig.logEnabled = false; // else every payload's blank key is overwritten with ""
        // Runs what init posted to the main looper, including the start of BackgroundService.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BackgroundService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(2, Robolectric.buildService(BackgroundService.class).create().get()
                .onStartCommand(null, 0, 1)); // START_NOT_STICKY

        AppCore.getInstance().recordSession("u-7", "session-key", "ad-unit", null);
        server.clearRequests();
        // checkBinder must return true and send one report for the session just recorded for
        // "u-7".
        assertTrue(AppCore.getInstance().checkBinder(SyncService.EVENT_ONE));
        await(() -> reports("u-7") == 1);
        settle();
    }

    @Test
    public void messageServiceKeepsTheTokenAndShowsANotificationOpeningTheGame() throws Exception {
        AppInitializer.init(app); // as the splash screen does: names the main activity
        MessageService service = new MessageService();
        // The notification service's name is hidden (blank): this device answers the blank name with it.
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(service, new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                return super.getSystemService(name.isEmpty() ? Context.NOTIFICATION_SERVICE : name);
            }
        });
        // The token is read back through the static getter, without going through the service
        // instance.
        service.onNewToken("token-1");
        assertEquals("token-1", MessageService.getToken());

        service.onMessageReceived(new RemoteMessage("sender", null, "Hello"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The message body becomes the text of the first notification posted.
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Hello", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(shown.getSmallIcon()); // a device refuses a notification without one
        // The content intent opens MyCustomActivity, the main activity named by
        // AppInitializer.init above.
        assertEquals(MyCustomActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
