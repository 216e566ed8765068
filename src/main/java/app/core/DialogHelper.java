/*
 * One-method contract to show a dialog for an Activity with an AccountListener.
 */
package app.core;

import android.app.Activity;

public interface DialogHelper {
    void showDialog(Activity activity, AccountListener listener);
}
