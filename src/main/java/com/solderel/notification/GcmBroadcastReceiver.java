/*
 * Turns an incoming push broadcast into a system notification. The "action_key" and
 * "localized_key" string extras are translated through a static key-to-resource table into the
 * title and body text. A tap reopens the Unity player activity, and the notification is posted
 * under an id taken from the "aId" extra. The table is built once when the class loads, and
 * onReceive only reads from it.
 */
package com.solderel.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import androidx.core.app.NotificationCompat;
import android.util.Log;

import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;
import java.util.Map;

public class GcmBroadcastReceiver extends BroadcastReceiver {
	
	/**
	 * Maps payload keys to string resources; null and "" both map to null_value, and an unmapped key
	 * is looked up as null, so an absent, empty or unknown extra still yields a resource id.
	 */
	static private final Map<String, Integer> mLocIdMap = createMap();
	static private Map<String,Integer> createMap() {
        Map<String,Integer> result = new HashMap<String,Integer>();
        // Title strings, which onReceive selects with the action_key extra.
        result.put("YOUR_TURN_ACTION", R.string.action_your_turn_title);
        result.put("YT_INVITE_ACTION", R.string.action_your_turn_private_game_title);
        result.put("YT_ROBOT_ACTION", R.string.action_your_turn_robot_turn_title);
        result.put("INVITATION_ACTION", R.string.action_invitation_received_title);
        result.put("GAME_OVER_ACTION", R.string.action_game_over_title);
        
        // Description strings, which onReceive selects with the localized_key extra.
        result.put("YOUR_TURN", R.string.action_your_turn_desc);
        result.put("YOUR_TURN_INVITE", R.string.action_your_turn_private_game_desc);
        result.put("YOUR_TURN_ROBOT", R.string.action_your_turn_robot_turn_desc);
        result.put("CONFIRM_INVITATION", R.string.action_invitation_received_desc);
        result.put("GAME_OVER", R.string.action_game_over_desc);
        
        // default
        result.put(null, R.string.null_value);
        result.put("", R.string.null_value);
        
        return result;
    }

	/**
	 * The null entry put by createMap means the lookup never returns a null Integer to unbox; for
	 * example, an unknown key such as "CHAT" fails containsKey, becomes get(null) and yields
	 * R.string.null_value.
	 */
	static private int getLocId(String key) {
		return mLocIdMap.get(mLocIdMap.containsKey(key) ? key : null);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {	
		
		// These lines log the raw extras under the NOTIFIER tag; localized_values is logged here
		// but plays no part in building the notification.
		Log.d("NOTIFIER", "GcmBroadcastReceiver::onReceive action " + intent.getAction());		
		Log.d("NOTIFIER", "GcmBroadcastReceiver::onReceive action_key " + intent.getStringExtra("action_key"));
		Log.d("NOTIFIER", "GcmBroadcastReceiver::onReceive localized_values " + intent.getStringExtra("localized_values"));
		Log.d("NOTIFIER", "GcmBroadcastReceiver::onReceive localized_key " + intent.getStringExtra("localized_key"));

		Resources res = context.getResources();
		
		NotificationManager myNotificationManager = (NotificationManager) 
				context.getSystemService(Context.NOTIFICATION_SERVICE);

		// set the intent
		Intent startActivityIntent = new Intent(context, UnityPlayerActivity.class); 
		// Request code 0 with FLAG_UPDATE_CURRENT makes every notification reuse one
		// PendingIntent, which is updated in place rather than duplicated.
		PendingIntent myPendingIntent = PendingIntent.getActivity(context, 0, startActivityIntent, 
				PendingIntent.FLAG_UPDATE_CURRENT);

		// boiler plate
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
				context);
		// Auto-cancel removes the notification from the shade once the user taps it.
		notificationBuilder.setAutoCancel(true);
		notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
		notificationBuilder.setSmallIcon(R.mipmap.ic_stat_notify_carcassonne);
        notificationBuilder.setTicker("");        
        notificationBuilder.setContentTitle(res.getText(getLocId(intent.getStringExtra("action_key"))));
        notificationBuilder.setContentText(res.getText(getLocId(intent.getStringExtra("localized_key"))));            
        notificationBuilder.setContentInfo("");
        // This call replaces the DEFAULT_ALL set earlier, so the posted notification uses the
        // default lights and sound but not the default vibration.
        notificationBuilder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND);
        notificationBuilder.setContentIntent(myPendingIntent);
        
		// Notifications with the same aId replace each other; a missing aId falls back to 0, so
		// all of those share one slot. Push extras are strings, so aId is parsed.
		int notificationId = intent.hasExtra("aId") ? Integer.parseInt(intent.getStringExtra("aId")) : 0;
		
		myNotificationManager.notify(notificationId, notificationBuilder.build());
	}

}
