// Stand-in for the rewarded-ad service (no ad network can be had here): it grants the reward for the given ad id
// and scene, and refuses a missing one.
package app.core;

import android.app.Activity;

import core.sdk.DialogHandler;

import java.util.Arrays;

public class RewardHelperImpl implements DialogHandler {

    @Override
    public void show(Activity activity, String adId, String adScene, DialogCallback callback) {
        if (adId == null || adScene == null) {
            callback.onFailure();
            return;
        }
        callback.onSuccess(Arrays.asList(adId, adScene));
    }
}
