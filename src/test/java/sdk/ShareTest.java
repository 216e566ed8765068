package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.AppUpdater;
import app.core.ShareData;
import app.social.FacebookShareProvider;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import core.sdk.AppCore;
import core.sdk.ShareActionHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** Job 28: a Facebook share provider built with its options shares and its results reach a ShareActionHandler. */
public class ShareTest extends SdkTestBase {
    private final List<String> results = new ArrayList<>();

    @Before
    public void clearShown() {
        ShareDialog.shownContents.clear();
    }

    @Test
    public void facebookShareResultsReachTheRegisteredHandler() throws Exception {
        startGame();
        AppCore.getInstance().getEventHandler().register(new ShareActionHandler() {
            @Override protected void onShareSucceeded(String id) { results.add("succeeded " + id); }
            @Override protected void onShareCancelled() { results.add("cancelled"); }
            @Override protected void onShareRetry() { results.add("retry"); }
            @Override protected void onShareStarted() { results.add("code 1"); }
            @Override protected void onShareFailed() { results.add("code 4"); }
        });
        FacebookShareProvider provider = new FacebookShareProvider(Collections.singletonMap("appId", "fb-1"));

        // A caller's ShareContent with no URL or image: the provider reports error code 1 at once.
        ShareData.ShareContent content = new ShareData.ShareContent();
        content.setTitle("title");
        provider.share(content);
        assertEquals(Collections.singletonList("code 1"), results);
        assertTrue(ShareDialog.shownContents.isEmpty());

        // With a link, the share dialog shows it and its success reaches the handler with the post id.
        content.setUrl("https://example.com/game");
        provider.share(content);
        await(() -> results.size() == 2);
        assertEquals("https://example.com/game",
                ((ShareLinkContent) ShareDialog.shownContents.get(0)).getContentUrl().toString());
        assertTrue(results.get(1).startsWith("succeeded post_"));

        // A cancelled result from the Facebook activity comes back through the activity-result event (code 4).
        AppUpdater.notifyActivityResult(ShareDialog.REQUEST_CODE, Activity.RESULT_CANCELED, null);
        assertEquals("code 4", results.get(2));
    }
}
