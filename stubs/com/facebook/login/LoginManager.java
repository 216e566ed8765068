// Stand-in for the Facebook Android SDK (only the members this SDK calls).
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Facebook login. There is no Facebook app or account here, so a login request is recorded
 * and, if a callback is registered, answered onCancel (on the main looper).
 */
public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    /** The permissions of every login request, in order (test hook). */
    public static final List<List<String>> loginRequests = new CopyOnWriteArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile FacebookCallback<LoginResult> callback;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        loginRequests.add(Collections.unmodifiableList(
                permissions == null ? new ArrayList<String>() : new ArrayList<>(permissions)));
        final FacebookCallback<LoginResult> current = callback;
        if (current != null) {
            mainHandler.post(current::onCancel);
        }
    }
}
