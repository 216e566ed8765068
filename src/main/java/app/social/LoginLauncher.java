package app.social;

import app.AppUpdater;
import app.core.LoginCallback;
import core.sdk.LogoutHandler;
import core.sdk.ResultCallback;

import android.app.Activity;

public class LoginLauncher
{
   public void login(Activity act)
   {
      AppUpdater.getInstance()
                .getAdHelper()
                .launchWithListener(act, (ResultCallback) null);
   }

   public void logout()
   {
      AppUpdater.getInstance()
                .getAdHelper()
                .launchWithCallback((LogoutHandler) null);
   }

   public void loginWithCallback(Activity act)
   {
      AppUpdater.getInstance()
                .getAdHelper()
                .launchWithPrompt(act, (LoginCallback) null);
   }
}
