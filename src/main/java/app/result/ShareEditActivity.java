/*
 * Lets the user edit and send share content that another component left in the static
 * ShareData.ShareContent.pending slot, with the provider named in an intent extra. onCreate fills
 * the views from that content. The share button writes the edited text back and hands the content
 * to the provider found by name, or dispatches a ShareEvent when none matches. Start and stop are
 * reported to AppUpdater as ad shown and closed.
 */
package app.result;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.AppUpdater;
import core.sdk.AppCore;
import app.core.AppEvent;
import core.sdk.AppLog;
import app.core.ShareData;
import app.social.ShareProvider;
import core.sdk.ShareEvent;
import core.sdk.StringDecoder;

import app.tivic.res.AppResources;

public class ShareEditActivity extends Activity {
    @Override
    protected void onStart() {
        AppUpdater.getInstance().onAdShown();
        super.onStart();
        AppLog.debug("", StringDecoder.decode(""));
    }

    @Override
    protected void onStop() {
        AppUpdater.getInstance().onAdClosed();
        super.onStop();
        AppLog.debug("", StringDecoder.decode(""));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppUpdater.getInstance().notifyActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.debug("", StringDecoder.decode("") + requestCode + StringDecoder.decode("") + resultCode);
    }

    @Override
    public void onBackPressed() {
        // Back dispatches an event to the core handler before closing; the share button does not.
        AppCore.getInstance().getEventHandler().dispatch(new AppEvent(4, null));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Clears the shared slot only on a real finish; a destroy for recreation, such as a
        // rotation, leaves the content for the new instance.
        if (isFinishing()) {
            ShareData.ShareContent.pending.content = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Version code 0 locks landscape and 1 locks portrait; any other value keeps the default
        // orientation.
        if (AppCore.getInstance().getVersionCode() == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (AppCore.getInstance().getVersionCode() == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(AppResources.layout.activity_share_edit);
        Intent intent = getIntent();
        // Content must be in the pending slot before this activity starts; without it the screen
        // closes at once.
        ShareData.ShareContent content = ShareData.ShareContent.pending.content;
        if (content == null) {
            finish();
            return;
        }
        final String providerName = intent.getStringExtra(StringDecoder.decode(""));
        final EditText et = findViewById(AppResources.id.share_text);
        et.setText(content.getText());
        ((TextView) findViewById(AppResources.id.share_title)).setText(content.getTitle());
        ((TextView) findViewById(AppResources.id.share_url)).setText(content.getUrl());
        ((TextView) findViewById(AppResources.id.share_description)).setText(content.getDescription());
        findViewById(AppResources.id.share_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final String text = et.getText().toString();
                // Only the text comes from the editor; title, URL, description and image stay as
                // they were.
                content.setText(text);
                // A null or unknown provider name finds no provider, so the failure event is sent
                // instead; the screen closes in both cases.
                ShareProvider provider = AppCore.getInstance().getProviderRegistry().findProvider(providerName);
                if (provider != null) {
                    provider.share(content);
                } else {
                    AppCore.getInstance().getEventHandler().dispatch(new ShareEvent(4, null));
                }
                ShareEditActivity.this.finish();
            }
        });
        if (content.getImage() != null) {
            ImageView img = findViewById(AppResources.id.share_image);
            img.setImageBitmap(content.getImage());
        } else {
            findViewById(AppResources.id.share_image).setVisibility(View.GONE);
        }
    }

}
