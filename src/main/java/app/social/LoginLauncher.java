/*
 * Forwards login, logout and prompted login to the ad helper of the AppUpdater singleton, passing
 * null for the listener or callback each time.
 */
package app.social;

import app.AppUpdater;

import android.app.Activity;

public class LoginLauncher
{
   public void login(Activity act)
   {
      AppUpdater.getInstance()
                .getAdHelper()
                .launchWithListener(act, null);
   }

   public void logout()
   {
      AppUpdater.getInstance()
                .getAdHelper()
                .launchWithCallback(null);
   }

   public void loginWithCallback(Activity act)
   {
      AppUpdater.getInstance()
                .getAdHelper()
                .launchWithPrompt(act, null);
   }
}
