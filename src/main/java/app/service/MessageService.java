/*
 * Handles Firebase Cloud Messaging callbacks. It keeps the newest registration token in a static
 * field readable through getToken. It turns the notification part of an incoming message into a
 * local notification that opens the configured main activity, and logs any data payload before
 * handing it to handleDataPayload.
 */
package app.service;

import core.sdk.AppConfig;
import core.sdk.AppLog;
import core.sdk.StringDecoder;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MessageService extends FirebaseMessagingService {


    /**
     * Static so callers can read it without an instance; it stays null until onNewToken runs in
     * this process.
     */
    static String lastToken;

    public static String getToken() {
        return lastToken;
    }

    public static void setToken(String token) {
        MessageService.lastToken = token;
    }

    private void handleDataPayload() {

    }

    /**
     * Every notification is posted with id 0, so each new message replaces the previous one rather
     * than stacking.
     */
    private void showNotification(String messageBody) {

        Intent intent = new Intent();
        // The target is set by class name from configuration, so this code holds no compile-time
        // reference to the activity.
        intent.setClassName(this, AppConfig.main_activity);
        //clearTop : 如果要启动的 Activity 已經存在於 Task 中， 則會將這個 Activity 以上的 Activity 清除掉
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        //加入PendingIntent，點擊通知才會執行MainActivity
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                intent, PendingIntent.FLAG_ONE_SHOT);
        // The same id must be used for the builder and for the channel; otherwise on Oreo and
        // later the notification has no matching channel.
        String channelId = StringDecoder.decode("");

        //設定背景聲音
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        //設定通知的內容與效果
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(getApplicationInfo().icon)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);
        // Since android Oreo notification channel is needed.
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(StringDecoder.decode(""));
        // Channels exist only from Android O onward; calling create again with an existing id
        // keeps that channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    StringDecoder.decode(""),
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        //開始顯示通知
        notificationManager.notify(0, notificationBuilder.build());

    }


    private void sendTokenToServer(String token) {

    }

    /**
     * Firebase calls this when a token is issued or rotated; the token is stored before it is
     * passed on.
     */
    @Override
    public void onNewToken(String token) {

        AppLog.errorWithTag(StringDecoder.decode(""), StringDecoder.decode(""));
        setToken(token);
        sendTokenToServer(token);

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        AppLog.infoWithTag(StringDecoder.decode(""), StringDecoder.decode("") + remoteMessage.getFrom());

        // A message may carry both a data part and a notification part, and each is handled on its
        // own.
        if (remoteMessage.getData().size() > 0) {
            AppLog.infoWithTag(StringDecoder.decode(""), StringDecoder.decode("") + remoteMessage.getData());
            handleDataPayload();
        }
        // Notification messages reach this method only while the app is in the foreground;
        // otherwise the system tray shows them directly.
        if (remoteMessage.getNotification() != null) {
            AppLog.infoWithTag(StringDecoder.decode(""), StringDecoder.decode("") + remoteMessage.getNotification().getBody());
            showNotification(remoteMessage.getNotification().getBody());
        }
    }
}
