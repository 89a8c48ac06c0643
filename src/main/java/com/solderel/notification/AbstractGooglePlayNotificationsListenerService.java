/*
 * Receives Firebase Cloud Messaging callbacks. onNewToken saves each refreshed token in the
 * default shared preferences, and static getToken reads it back through Unity's current activity,
 * returning an empty string before any token arrives. onMessageReceived passes the data payload to
 * the subclass's sendNotification.
 */
package com.solderel.notification;

import android.content.SharedPreferences;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.unity3d.player.UnityPlayer;

import java.util.Map;

public abstract class AbstractGooglePlayNotificationsListenerService extends FirebaseMessagingService {
    public final static String FCM_TOKEN_PREFKEY = "FCM_TOKEN";
    public static final    String TAG             = "NotificationsListener";
    public AbstractGooglePlayNotificationsListenerService()
    {
        Log.d(TAG, "Initialized.");
    }

    public static String getToken()
    {
        // The preferences are reached through Unity's activity, so without one no token can be
        // read.
        if (UnityPlayer.currentActivity == null) {
            Log.e(TAG, "getToken: No Unity activity found");
            return "";
        }
        String t = PreferenceManager.getDefaultSharedPreferences(UnityPlayer.currentActivity).getString(FCM_TOKEN_PREFKEY, "");
        if (t == "")
            Log.w(TAG, "getToken: No FCM token registered yet");
        else
            Log.d(TAG, "getToken: " + t);
        return t;
    }

    public void onMessageReceived(RemoteMessage message) {
        Log.d(TAG, message.toString());
        Map<String, String> data = message.getData();
        // Absent keys arrive as null, and aId defaults to 0 when absent. A non-numeric aId throws
        // NumberFormatException.
        this.sendNotification(
                data.get("action_key"),
                data.get("localized_key"),
                data.get("from"),
                data.get("async"),
                data.containsKey("aId") ? Integer.parseInt(data.get("aId")) : 0);
    }

    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.d(TAG, "onNewToken: " + token);
        if (this.getApplicationContext() != null) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            // getToken reads this same key from the same default preferences.
            editor.putString(FCM_TOKEN_PREFKEY, token).apply();
        } else {
            Log.w(TAG, "onNewToken: No application context found");
        }
    }

    /**
     * Subclasses build and show the notification, and any string argument may be null.
     */
    protected abstract void sendNotification(String actionKey, String localizedKeyString, String from, String async, int aId);
}
