/*
 * Opens the share editing screen. show stores params in the static ShareData pending holder, so
 * params must be a ShareContent or null or the cast fails. It then swaps the registered action
 * handler and starts ShareEditActivity with the banner id as an extra.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;

import app.result.ShareEditActivity;
import core.sdk.AppCore;
import core.sdk.ShareActionHandler;
import core.sdk.StringDecoder;

public class BannerHelperImpl implements BannerHelper {
    private ShareActionHandler current;

    @Override
    public void show(Activity activity, String bannerId, BannerParams params, ShareActionHandler listener) {
        ShareData.ShareContent.pending.content = (ShareData.ShareContent) params;
        // Unregistering the previous handler first keeps at most one from this instance
        // registered; a null listener leaves none.
        if (current != null) {
            AppCore.getInstance().getEventHandler().unregister(current);
        }
        current = listener;
        if (listener != null) {
            AppCore.getInstance().getEventHandler().register(listener);
        }
        Intent intent = new Intent(activity, ShareEditActivity.class);
        intent.putExtra(StringDecoder.decode(""), bannerId);
        activity.startActivity(intent);
    }
}
