/*
 * Bridges a Unity game to a native SDK reached through AppUpdater. The public unity* methods are
 * entry points that Unity calls. SDK results return to Unity as strings, mostly JSON, sent to the
 * Unity object "Sdk" on the UI thread. unityInit starts the SDK, and only a SUCCESS status reports
 * ids to Unity and registers the account listener; that listener, together with the login, logout
 * and exit callbacks, keeps the volatile loggedIn flag current. unityCallFunction dispatches by
 * name into this class through a reflection table that onCreate builds, so it depends on onCreate
 * having run. Lifecycle, result, permission and configuration callbacks are forwarded to
 * AppUpdater.
 */
package com.unity3d.player;

import app.AppUpdater;
import app.core.AccountListener;
import core.sdk.AdRequester;
import app.core.ExitListener;
import core.sdk.Launcher;
import core.sdk.LogoutHandler;
import app.core.PayCallback;
import app.core.PayResult;
import core.sdk.ResultCallback;
import core.sdk.UserInfo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCustomActivity extends UnityPlayerActivity {
    public static final String TAG           = "MyCustomActivity";
    /**
     * Static, so it gates showToast for every instance; when false, nothing is logged anywhere in
     * this class.
     */
    private static boolean isShowLog         = true;

    /**
     * Cleared by unityInit and set to true on the UI thread only after the SDK reports SUCCESS.
     */
    private boolean             isUnityInit          = false;

    /**
     * Volatile because some SDK callbacks write it directly on their own thread while others write
     * it inside runOnUiThread; checkToExit reads it to decide whether back may open the exit
     * dialog.
     */
    private volatile boolean    loggedIn             = false;
    /**
     * Blocks a second exit dialog while one is open. It is cleared on cancel or when the SDK call
     * throws, and stays true after confirm because the activity finishes.
     */
    private boolean             isExitDialogShowing  = false;
    /**
     * Maps a method name to its Method object; null until initMethods runs.
     */
    private HashMap<String, Method> mMethods            = null;

    /**
     * Builds the table once, and later calls return early. Overloaded names such as showToast
     * share one key, so only the last one put survives. Because unityCallFunction invokes with a
     * single JSONObject argument, only methods taking exactly that, such as reportTianciEvent and
     * OpenUserCenter, can succeed.
     */
    private void initMethods() {
        if ( mMethods != null ) {
            return;
        }
        mMethods = new HashMap<>();
        try {
            Class cls = MyCustomActivity.class;
            Method[] ms = cls.getDeclaredMethods();
            for (Method m : ms) {
                mMethods.put(m.getName(), m);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Despite the name, it only writes the message to Logcat at debug level under TAG and displays
     * nothing.
     */
    public static void showToast(String message, Activity act) {
        if( !isShowLog ) {
            return;
        }
        Log.d(TAG, message);
    }

    private void showToast(String message) {
        showToast(message, this);
    }

    /**
     * Posts to the UI thread before calling UnitySendMessage. "Sdk" must match a GameObject name
     * on the Unity side, and methodName is the method invoked on it with message as its single
     * string argument.
     */
    private void sendMessageToUnity(final String methodName, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UnityPlayer.UnitySendMessage("Sdk", methodName, message);
            }
        });
    }

    /**
     * account fills both "account" and "openId". For example, ("a1","u7","") yields
     * {"authCode":"a1","account":"u7","openId":"u7","regType":""}.
     */
    private void sendLoginSuccess(String authCode, String account, String regType) {
        try {
            JSONObject jsData = new JSONObject();
            jsData.put("authCode", authCode);
            jsData.put("account", account);
            jsData.put("openId", account);
            jsData.put("regType", regType);
            sendMessageToUnity("OnSdkLoginSuccess", jsData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the flag first, so a repeated call counts as not ready until the SDK reports SUCCESS
     * again.
     */
    public void unityInit() 
    { 
        showToast("unityInit!");
        isUnityInit = false;
        initSDK();
    }

    private void initSDK() 
    { 
        AppUpdater.startSdkWithCallback(this, new AppUpdater.UpdateCallback() {
            @Override
            public void onUpdateStatus(int status) {
                // Only SUCCESS counts as success. Any other status closes the activity, except NET_ERROR: the SDK then shows its retry/exit dialog.
                if (status == AppUpdater.UpdateCallback.SUCCESS) {
                    // The status callback may arrive off the UI thread, so the flag, the message
                    // and the listener registration are posted together.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isUnityInit = true;
                            // 发送初始化成功消息
                            try {
                                JSONObject jsData = new JSONObject();
                                // Unity receives the session id as channelId and the app id as
                                // channelName.
                                String channelId = AppUpdater.getCurrentSessionId();
                                String channelName = AppUpdater.getAppId();
                                String packageName = "";
                                jsData.put("packageName", packageName);
                                jsData.put("channelId", channelId);
                                jsData.put("channelName", channelName);
                                sendMessageToUnity("OnSdkInitSuccess", jsData.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Runs after OnSdkInitSuccess is sent, so the account listener is
                            // registered only after a successful init.
                            registerAccountEvent();
                        }
                    });
                    showToast("SDK初始化完成");
                } else if (status != AppUpdater.UpdateCallback.NET_ERROR) {
                    showToast("SDK初始化失败");
                    // Finishing leads to onDestroy, which ends the whole process. A NET_ERROR
                    // status leaves the activity running.
                    finish();
                }
            }
        });
    }

    /**
     * Of the three account events, only a switch notifies Unity, and it does so as a logout. Close
     * and login just update loggedIn.
     */
    private void registerAccountEvent() {
        AppUpdater.showDialog(this, new AccountListener() {
            @Override
            protected void onAccountClosed() {
                loggedIn = false;
            }

            @Override
            protected void onAccountLogin() {
                loggedIn = true;
            }

            @Override
            protected void onAccountSwitch() {
                loggedIn = false;
                showToast("浮窗用户切换");
                sendMessageToUnity("OnSdkLogoutSuccess", "");
            }
        });
    }

    public void unityLogin() 
    { 
        showToast("unityLogin!");

        // Every non-success outcome (cancel, failure, third-party failure) reaches Unity as
        // OnSdkLoginFailure with a {"msg": ...} payload.
        AppUpdater.showInterstitial(this, new ResultCallback() {
            @Override
            protected void onSuccess(UserInfo userInfo) {
                // 登录成功时调用
                loggedIn = true;
                // Values are read before posting to the UI thread. adUnitId becomes authCode,
                // userId fills account and openId, and regType is empty.
                String userId = userInfo.getUserId();
                String adUnitId = userInfo.getAdUnitId();
                runOnUiThread(()-> {
                    showToast("登录成功 - userId: " + userId);
                    sendLoginSuccess(adUnitId, userId, "");
                });
            }

            @Override
            protected void onCancel() {
                // 用户取消登录时调用
                runOnUiThread(() -> {
                    showToast("登錄取消");
                    try {
                        JSONObject jsData = new JSONObject();
                        String errMsg = "登錄取消";
                        jsData.put("msg", errMsg);
                        sendMessageToUnity("OnSdkLoginFailure", jsData.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });
            }

            @Override
            protected void onFailure() {
                runOnUiThread(()-> {
                    showToast("登錄失敗");
                    try {
                        JSONObject jsData = new JSONObject();
                        String errMsg = "登錄失敗";
                        jsData.put("msg", errMsg);
                        sendMessageToUnity("OnSdkLoginFailure", jsData.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });
            }

            @Override
            protected void onThirdPartyFailure(String errorMessage) {
                runOnUiThread(()-> {
                    showToast("第三方登录失败: " + errorMessage);
                    try {
                        JSONObject jsData = new JSONObject();
                        // org.json removes a key when put with null, so a null errorMessage yields
                        // {} with no "msg".
                        jsData.put("msg", errorMessage);
                        sendMessageToUnity("OnSdkLoginFailure", jsData.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }                
                });
            }
        });
    }

    public void unityLogout() 
    { 
        showToast("unityLogout");
        // Both success and failure send OnSdkLogoutSuccess and clear loggedIn, so Unity always
        // ends up logged out.
        AppUpdater.loadAd(new LogoutHandler() {
            @Override
            protected void onLogoutSuccess(UserInfo userInfo) {
                runOnUiThread(()-> {
                    loggedIn = false;
                    showToast("注销成功");
                    sendMessageToUnity("OnSdkLogoutSuccess", "");

                });
            }

            @Override
            protected void onLogoutFailure() {
                loggedIn = false;
                runOnUiThread(()-> {
                    showToast("用户未登录");
                    sendMessageToUnity("OnSdkLogoutSuccess", "");
                });
            }
        });
    }

    public void unityUpdateStepTime(String stepId) 
     { 
         // Only logs the step id; nothing is forwarded to the SDK.
         showToast("unityUpdateStepTime: " + stepId);
    }

    public void unityPay(String jsonStr) 
    { 
        showToast("unityPay: " + jsonStr);
        try {
            // appOrderNo, orderAmount, productId, productName, notifyUrl, cpUserId, serverId,
            // serverName, uin and userLevel are required, while extraInfo and expandData are
            // optional. If any required key is missing, the outer catch swallows the error and
            // Unity receives no pay message at all.
            JSONObject json = new JSONObject(jsonStr);

            final String packageName = getPackageName();
            final String appOrderNo = json.getString("appOrderNo");
            final int orderAmount = json.getInt("orderAmount");
            final String productId = json.getString("productId");
            final String productName = json.getString("productName");
            String extraInfo = "";
            if (json.has("extraInfo"))
            {
                extraInfo = json.getString("extraInfo");
            }
            String notifyUrl = json.getString("notifyUrl");
            String expandData = "";
            if (json.has("expandData")) {
                expandData = json.getString("expandData");
            }
            long timestamp = System.currentTimeMillis();
            final String cpUserId = json.getString("cpUserId");
            // A non-numeric cpUserId throws NumberFormatException here, which also aborts the
            // payment before the SDK is called.
            int roleId = Integer.parseInt(cpUserId);
            final int  serverId = json.getInt("serverId");
            final String serverName = json.getString("serverName");
            int uin = json.getInt("uin");
            String levelName = json.getString("serverName");
            final int userLevel = json.getInt("userLevel");

            AdRequester.RequestParams adReq = new AdRequester.RequestParams();
            adReq.setProductId(productId);
            adReq.setProductName(productName);
            adReq.setDescription(productName);
            // orderAmount is in hundredths, so 499 becomes 4.99f; the float cast keeps the
            // division from truncating to 4.
            adReq.setPrice(orderAmount/(float)100);
            adReq.setServerId(String.valueOf(serverId));
            adReq.setServerName(serverName);
            adReq.setUin(String.valueOf(uin));
            adReq.setRoleName("");
            // Currency, count and timeout are fixed regardless of the Unity request.
            adReq.setCurrency("usd");
            adReq.setOrderId(appOrderNo);
            adReq.setCount(1);
            adReq.setUserLevel(String.valueOf(userLevel));
            adReq.setTimeout(60.0F);

            // Success sends OnSdkPaySuccess with an empty payload, and cancel sends
            // OnSdkPayCancel. The four failure callbacks each send OnSdkPayError with a distinct
            // plain string, not JSON. Every path goes through sendMessageToUnity, so the callback
            // thread does not matter.
            AppUpdater.showNative(this, adReq, new PayCallback() {
                @Override
                protected void onSuccess(PayResult payResult) {
                    // 支付成功
                    String orderId = payResult.getOrderId();
                    showToast("Payment Success , orderId : " + orderId);
                    sendMessageToUnity("OnSdkPaySuccess", "");
                }

                @Override
                protected void onUserCancel() {
                    // 用户取消支付
                    showToast("User Cancel Payment.");
                    sendMessageToUnity("OnSdkPayCancel", "onDealing");
                }

                @Override
                protected void onFailure() {
                    // 支付失败
                    showToast("Payment Failed.");
                    sendMessageToUnity("OnSdkPayError", "Failed");
                }

                @Override
                protected void onTokenUnavailable() {
                    // 用户token不可用
                    showToast("The token of user is unavailable.");
                    sendMessageToUnity("OnSdkPayError", "token unavailable");
                }

                @Override
                protected void onServerError() {
                    // 支付失败，原因为服务器错误
                    showToast("Payment Failed Cause Server Error.");
                    sendMessageToUnity("OnSdkPayError", "Server Error");
                }

                @Override
                protected void onServerErrorCause() {
                    // 支付失败，原因为服务器错误
                    showToast("Payment Failed Cause Server Error.");
                    sendMessageToUnity("OnSdkPayError", "Cause Server Error");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unityShowAd(String type) 
    { 
        showToast("unityShowAd: " + type);
    }

    public void unityOpenWebView(String url) 
    { 
        showToast("unityOpenWebView: " + url);
        // A null or whitespace-only URL does nothing; otherwise the trimmed URL is parsed.
        if (url == null || url.trim().length() == 0) {
            return;
        }
        final Uri uri = Uri.parse(url.trim());

        runOnUiThread(()-> {
            try {
                // The catch covers the case where no installed app handles ACTION_VIEW for the
                // URI.
                MyCustomActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        return;
    }

    /**
     * Expects a payload such as {"name":"reportTianciEvent","data":{...}}. Unknown names are
     * ignored silently, and the invoked method's return value is discarded. If mMethods is still
     * null, the resulting exception is caught and printed.
     */
    public void unityCallFunction(String jsStr)
     { 
          showToast("unityCallFunction: " + jsStr);
          try {
             JSONObject json = new JSONObject(jsStr);
             String funcName = json.getString("name");
             Method mtd = mMethods.get(funcName);
             if (mtd != null) {
                 JSONObject data = null;
                 if (json.has("data") && !json.isNull("data")) {
                     data = json.getJSONObject("data");
                 }

                 // A missing or JSON-null "data" becomes an empty object, so the target method
                 // always receives a non-null argument.
                 if (data == null) {
                     data = new JSONObject();
                 }
                 mtd.invoke(this, data);
             }
          } catch (Exception e) {
              e.printStackTrace();
          }
    }

    public void reportTianciEvent(JSONObject data) {
        try {
            // 提取并拆分 data 中的字段
            String eventName = data.getString("eventName");
            int uin = data.getInt("uin");
            long time = data.getLong("time");
            String roleName = data.getString("roleName");
            int level = data.getInt("level");
            int vipLevel = data.getInt("vipLevel");
            int serverId = data.getInt("serverId");
            String serverName = data.getString("serverName");
            
            // 初始化 LaunchParams
            Launcher.LaunchParams launchRequest = new Launcher.LaunchParams();
            // Event fields are placed into LaunchParams setters by position, regardless of the
            // setter names. uin goes to title, roleName to description, serverId to orderId and
            // serverName to currency. Level goes to amount, time to productName, vipLevel to
            // paymentMethod and eventName to token.
            launchRequest.setTitle(String.valueOf(uin));
            launchRequest.setDescription(roleName);
            launchRequest.setOrderId(String.valueOf(serverId));
            launchRequest.setCurrency(serverName);
            launchRequest.setAmount(String.valueOf(level));
            launchRequest.setProductName(String.valueOf(time));
            launchRequest.setPaymentMethod(String.valueOf(vipLevel));
            launchRequest.setToken(eventName);
            
            // 发送请求
            AppUpdater.launch(launchRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
    }

    /**
     * Ignores data; the JSONObject parameter only lets unityCallFunction reach it.
     */
    public void OpenUserCenter(JSONObject data) {
        AppUpdater.openMainActivity(this);
        return;
    }

    public boolean GetIsGuestUser() {
        // Returns AppUpdater.isSameApp() unchanged. With no JSONObject parameter,
        // unityCallFunction cannot invoke it successfully.
        return AppUpdater.isSameApp() ? true : false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed on both down and up and never reaches Unity or super. Only a
        // non-canceled up with a positive hold time triggers the exit check: down at 1000 ms and
        // up at 1000 ms gives 0, which is ignored.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (!event.isCanceled() && (event.getEventTime() - event.getDownTime() > 0)) {
                    checkToExit();
                }
            }
            return true; // 消费事件，防止Unity对其进行任何处理
        
        } else {
            return super.dispatchKeyEvent(event); // 交给父类（UnityPlayerActivity）处理
        }
    }

    @Override
    public void onBackPressed() {
        // Skips super, so this path never finishes the activity; it only notifies the SDK.
        AppUpdater.onAppPause();
    }

    private void checkToExit() {
        // When logged out, back does nothing at all.
        if (!loggedIn||isExitDialogShowing) {
            return;
        }

        isExitDialogShowing = true;
        try {
            AppUpdater.handleEvent(this, new ExitListener() {
                @Override
                protected void onConfirm() {
                    // 用户选择确认退出
                    runOnUiThread(() -> {
                        loggedIn = false;
                        // Finishing leads to onDestroy and process exit, so isExitDialogShowing is
                        // deliberately left set.
                        finish();
                    });
                }

                @Override
                protected void onCancel() {
                    // 用户选择取消退出
                    runOnUiThread(()-> {
                        isExitDialogShowing = false;
                        showToast("onBackPressed Cancel");
                    });
                }
            });
        } catch (Exception e) {
            isExitDialogShowing = false;
            Log.e(TAG, "调用退出游戏接口失败", e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // Builds the reflection table that unityCallFunction relies on.
        initMethods();
    }

    @Override
    protected void onResume() 
    {
        super.onResume();
        // Each lifecycle forward here runs after the superclass call.
        AppUpdater.onActivityResume();
    }

    @Override
    protected void onPause() 
    {
        super.onPause();
        AppUpdater.onAppBackground();
    }

    @Override
    protected void onStart() 
    {
        super.onStart();
        AppUpdater.onAdShown();
    }

    @Override
    protected void onStop() 
    {
        super.onStop();
        AppUpdater.onAdClosed();
    }

    @Override
    protected void onDestroy() 
    {
        super.onDestroy();
        AppUpdater.destroy();
        // Terminates the whole process right after the SDK is torn down, including any other
        // components in it.
        System.exit(1);
    }

    @Override
    protected void onRestart() 
    {
        super.onRestart();
        AppUpdater.onAppForeground(); 
    }

    @Override
    protected void onNewIntent(Intent intent) 
     { 
         super.onNewIntent(intent);
         AppUpdater.notifyIntent(intent); 
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    { 
         // Result, and below, permission results, go to the SDK before super, unlike the lifecycle
         // forwards.
         AppUpdater.notifyActivityResult(requestCode, resultCode, data);
         super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) 
    { 
         super.onConfigurationChanged(newConfig);
         // Runs only for configuration changes the activity declares it handles; otherwise the
         // activity is recreated instead.
         AppUpdater.notifyConfigChanged(newConfig); 
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) 
    { 
         AppUpdater.notifyPermissionsResult(requestCode, permissions, grantResults);
         super.onRequestPermissionsResult(requestCode, permissions, grantResults); 
    }

}
