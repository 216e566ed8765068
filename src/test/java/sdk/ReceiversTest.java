/*
 * Calls two broadcast receivers directly on the test application. The referrer receiver decodes
 * the referrer it is given and keeps it in shared preferences, sending no request. The download
 * receiver compares the received download id with the one kept in preferences and broadcasts only
 * on a match; it is handed a context that maps the blank service name to DOWNLOAD_SERVICE.
 */
package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;

import app.receiver.DownloadCompleteReceiver;
import app.receiver.ReferrerReceiver;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 26: the install-referrer and download-complete receivers (their action and extra names are hidden: blank). */
public class ReceiversTest extends SdkTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void referrerReportFailsOnItsBlankUrlSoTheReferrerIsKept() {
        startGame();
        server.clearRequests();
        // URL decoding turns %3D into "=", so "utm_source%3Dads" is stored as "utm_source=ads".
        new ReferrerReceiver().onReceive(app, new Intent("").putExtra("", "utm_source%3Dads"));
        assertEquals("utm_source=ads", app.getSharedPreferences("", Context.MODE_PRIVATE).getString("", null));
        assertTrue(server.getRequests().isEmpty());
    }

    @Test
    public void downloadCompleteForTheStoredIdBroadcastsInstall() {
        // The download service's name is hidden (blank): this device answers the blank name with it.
        Context device = new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                return super.getSystemService(name.isEmpty() ? Context.DOWNLOAD_SERVICE : name);
            }
        };
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The id comes from the platform download manager and is kept under the blank preference
        // key for the receiver to compare.
        long id = downloads.enqueue(new DownloadManager.Request(Uri.parse("http://127.0.0.1/app.apk")));
        app.getSharedPreferences("", Context.MODE_PRIVATE).edit().putLong("", id).commit();
        // id + 1 matches nothing, so no broadcast may follow; only the stored id leads to one.
        new DownloadCompleteReceiver().onReceive(device, new Intent("").putExtra("", id + 1));
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
        new DownloadCompleteReceiver().onReceive(device, new Intent("").putExtra("", id));
        assertEquals("", shadowOf(app).getBroadcastIntents().get(0).getAction());
    }
}
