// Stand-in for the Facebook Android SDK (only the members this SDK calls).
package com.facebook;

/** The outcome of a Facebook dialog or login. */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
