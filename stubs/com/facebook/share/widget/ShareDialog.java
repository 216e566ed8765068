// Stand-in for the Facebook Android SDK (only the members this SDK calls).
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The Facebook share dialog, with no Facebook app here: show() checks the content and reports
 * to the registered callback on the main looper, onSuccess with a generated post id for valid
 * content, onError otherwise. A result for {@link #REQUEST_CODE} passed to the CallbackManager
 * is reported too (RESULT_OK: onSuccess with the "postId" extra; else onCancel).
 */
public class ShareDialog {

    /** The request code the dialog registers with the CallbackManager. */
    public static final int REQUEST_CODE = 0xface + 1;

    /** Every content shown, in order (null when shown with none) (test hook). */
    public static final List<ShareContent> shownContents = new CopyOnWriteArrayList<>();

    private static final AtomicInteger postCounter = new AtomicInteger();

    private final Activity activity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
        if (callbackManager != null) {
            callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.ResultHandler() {
                @Override
                public void onActivityResult(int resultCode, Intent data) {
                    if (resultCode == Activity.RESULT_OK) {
                        callback.onSuccess(new Sharer.Result(data == null ? null : data.getStringExtra("postId")));
                    } else {
                        callback.onCancel();
                    }
                }
            });
        }
    }

    public void show(ShareContent content) {
        shownContents.add(content);
        final FacebookCallback<Sharer.Result> current = callback;
        if (current == null) {
            return;
        }
        final String problem = validate(content);
        if (problem != null) {
            mainHandler.post(() -> current.onError(new FacebookException(problem)));
        } else {
            final String postId = "post_" + postCounter.incrementAndGet();
            mainHandler.post(() -> current.onSuccess(new Sharer.Result(postId)));
        }
    }

    /** Returns why the content cannot be shared, or null if it can. */
    private String validate(ShareContent content) {
        if (activity == null) {
            return "ShareDialog needs an activity";
        }
        if (content == null) {
            return "Must provide non-null content to share";
        }
        if (content instanceof ShareLinkContent) {
            if (((ShareLinkContent) content).getContentUrl() == null) {
                return "Must specify a content URL to share a link";
            }
        } else if (content instanceof SharePhotoContent) {
            List<SharePhoto> photos = ((SharePhotoContent) content).getPhotos();
            if (photos.isEmpty()) {
                return "Must specify at least one Photo in SharePhotoContent";
            }
            for (SharePhoto photo : photos) {
                if (photo.getBitmap() == null) {
                    return "Cannot share a photo without a bitmap";
                }
            }
        }
        return null;
    }
}
