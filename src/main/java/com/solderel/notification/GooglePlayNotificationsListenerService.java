package com.solderel.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.util.HashMap;
import java.util.Map;

public class GooglePlayNotificationsListenerService extends AbstractGooglePlayNotificationsListenerService {
    private static final String            APP_PACKAGE_NAME = "com.calmeto.carcassonne";
    private static final Map<String, Integer> mLocIdMap     = createMap();

    /**
     * Title ids are keyed by action key and description ids by localized key. Both null and "" map
     * to null_value, and an unmapped key is looked up as null, so a message that lacks either field
     * or carries an unknown one still resolves to a string.
     */
    private static Map<String, Integer> createMap() {
        Map<String, Integer> mLocIdMap = new HashMap<String, Integer>();

        /**
         * Title strings are determined based on the notifications action key
         */
        mLocIdMap.put("YOUR_TURN_ACTION", R.string.action_your_turn_title);
        mLocIdMap.put("YT_INVITE_ACTION", R.string.action_your_turn_private_game_title);
        mLocIdMap.put("YT_ROBOT_ACTION", R.string.action_your_turn_robot_turn_title);
        mLocIdMap.put("INVITATION_ACTION", R.string.action_invitation_received_title);
        mLocIdMap.put("GAME_OVER_ACTION", R.string.action_game_over_title);
        /**
         * Description strings are based on the corresponding notification's localized key
         */
        mLocIdMap.put("YOUR_TURN", R.string.action_your_turn_desc);
        mLocIdMap.put("YOUR_TURN_INVITE", R.string.action_your_turn_private_game_desc);
        mLocIdMap.put("YOUR_TURN_ROBOT", R.string.action_your_turn_robot_turn_desc);
        mLocIdMap.put("CONFIRM_INVITATION", R.string.action_invitation_received_desc);
        mLocIdMap.put("GAME_OVER", R.string.action_game_over_desc);
        mLocIdMap.put(null, R.string.null_value);
        mLocIdMap.put("", R.string.null_value);
        return mLocIdMap;
    }

    private static int getLocId(String key) {
        return mLocIdMap.get(mLocIdMap.containsKey(key) ? key : null);
    }

    @Override
    protected void sendNotification(String actionKey, String localizedKeyString, String from, String async, int aId) {

        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        Context context = this.getApplicationContext();
        Intent launchIntent   = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Log.d(TAG, "Creating launch intent with package name: " + context.getPackageName());
        launchIntent.putExtra("com.calmeto.carcassonne.gameID", from);
        launchIntent.putExtra("com.calmeto.carcassonne.gameData", async);
        // The request code aId gives each notification its own PendingIntent, so tapping an older
        // notification opens the game with that message's gameID and gameData.
        PendingIntent pendingIntent = PendingIntent.getActivity(this.getApplicationContext(), aId, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Resources resources = this.getResources();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O a notification must belong to a channel. Creating a channel that
            // already exists with this id keeps the user's settings for it.
            NotificationChannel nc = new NotificationChannel("CarcId", "Carcassonne", NotificationManager.IMPORTANCE_HIGH);
            nc.setDescription("");
            nc.enableLights(true);
            nc.setLightColor(Color.GREEN);
            notificationManager.createNotificationChannel(nc);
            Notification.Builder builder = new Notification.Builder(this, "CarcId");
            builder.setAutoCancel(true);
            builder.setSmallIcon(R.mipmap.ic_stat_notify_carcassonne);
            builder.setTicker("");
            builder.setContentTitle(resources.getText(getLocId(actionKey)));
            builder.setContentText(resources.getText(getLocId(localizedKeyString)));
            builder.setContentIntent(pendingIntent);
            // A notification with the same aId replaces the one already shown, so every message
            // without "aId" (id 0) overwrites the previous one.
            notificationManager.notify(aId, builder.build());
        } else {
            NotificationCompat.Builder compatBuilder = new NotificationCompat.Builder(this, "Main Channel");
            compatBuilder.setAutoCancel(true);
            compatBuilder.setDefaults(Notification.DEFAULT_ALL);
            compatBuilder.setSmallIcon(R.mipmap.ic_stat_notify_carcassonne);
            compatBuilder.setTicker("");
            compatBuilder.setContentTitle(resources.getText(getLocId(actionKey)));
            compatBuilder.setContentText(resources.getText(getLocId(localizedKeyString)));
            compatBuilder.setContentInfo("");
            // This call replaces the earlier DEFAULT_ALL, so only the default sound and lights
            // apply.
            compatBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);

            compatBuilder.setContentIntent(pendingIntent);
            notificationManager.notify(aId, compatBuilder.build());
        }
    }
}
