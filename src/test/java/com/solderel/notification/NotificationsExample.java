/*
 * Runs the same input through both entry points and prints what each one posts, as a manual driver
 * with no assertions. It first creates UnityPlayerActivity, hands the -Dtoken value to the service
 * and prints the token it reads back. It then builds one Firebase message and one GCM-action
 * broadcast from -Ddata, both with the same key/value pairs. The message is delivered directly,
 * and its notifications are printed and cleared. The broadcast is then sent and the looper drained
 * before printing again, so each printout shows only that path's notifications.
 */
package com.solderel.notification;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;

import com.google.firebase.messaging.RemoteMessage;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: does the host's part (Unity and Firebase) on the input given as -Dtoken and -Ddata
 * (space-separated key=value pairs) and prints the token and the posted notifications.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsExample {
    @Test
    public void run() {
        // The activity is created first because TokenTest expects getToken() to return an empty
        // string when there is no Unity activity.
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        GooglePlayNotificationsListenerService service =
                Robolectric.setupService(GooglePlayNotificationsListenerService.class);
        service.onNewToken(System.getProperty("token", ""));
        System.out.println("getToken(): " + AbstractGooglePlayNotificationsListenerService.getToken());

        RemoteMessage.Builder message = new RemoteMessage.Builder("example@fcm.googleapis.com");
        Intent broadcast = new Intent("com.google.android.c2dm.intent.RECEIVE");
        // An empty or missing -Ddata trims and splits to a single empty string, which the isEmpty
        // check skips. Both messages then carry no data.
        for (String pair : System.getProperty("data", "").trim().split("\\s+")) {
            if (pair.isEmpty()) continue;
            // The limit of 2 keeps any later '=' inside the value: "a=b=c" gives key "a" and value
            // "b=c". A pair with no '=', such as "flag", gets the empty value.
            String[] keyValue = pair.split("=", 2);
            String value = keyValue.length > 1 ? keyValue[1] : "";
            message.addData(keyValue[0], value);
            broadcast.putExtra(keyValue[0], value);
        }
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        service.onMessageReceived(message.build());
        System.out.println("Firebase message:");
        print(manager);
        // Clearing here makes the second printout list only what the broadcast posts.
        manager.cancelAll();
        context.sendBroadcast(broadcast);
        ShadowLooper.idleMainLooper();
        System.out.println("GCM broadcast:");
        print(manager);
    }

    /**
     * For each active notification, prints its id, title and text, and the class its content
     * intent opens. It then prints every extra that intent carries. It relies on the content
     * intent naming an explicit component.
     */
    private static void print(NotificationManager manager) {
        for (StatusBarNotification posted : manager.getActiveNotifications()) {
            Notification n = posted.getNotification();
            Intent opens = shadowOf(n.contentIntent).getSavedIntent();
            System.out.println("notification " + posted.getId()
                    + ": title=\"" + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + "\" text=\"" + n.extras.getCharSequence(Notification.EXTRA_TEXT)
                    + "\" opens " + opens.getComponent().getClassName());
            Bundle extras = opens.getExtras();
            // Intent.getExtras() returns null when the intent has no extras, so that
            // notification's extras loop is skipped.
            if (extras == null) continue;
            for (String key : extras.keySet()) {
                System.out.println("    " + key + "=" + extras.get(key));
            }
        }
    }
}
