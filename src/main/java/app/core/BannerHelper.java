/*
 * Contract for showing a banner by id with an optional handler; BannerParams is an empty marker
 * type for its options.
 */
package app.core;

import android.app.Activity;

import core.sdk.ShareActionHandler;

public interface BannerHelper {

    void show(Activity activity, String bannerId, BannerParams params, ShareActionHandler listener);

    interface BannerParams {
    }
}
