/*
 * Checks that a broadcast with the GCM receive action, sent through the application context,
 * becomes a posted notification. The notification's title and text come from its keys, and a tap
 * on it opens UnityPlayerActivity. Each test sends one broadcast through the helper and reads back
 * notification id 0. Unknown keys are expected to give an empty title and text.
 */
package com.solderel.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Job 4: an older GCM broadcast, routed by the manifest, becomes a notification. */
@RunWith(RobolectricTestRunner.class)
public class GcmBroadcastReceiverTest {
    /**
     * Sends the broadcast with both keys as extras and returns the notification posted under id 0.
     * No id extra is sent, so 0 is where the tests expect to find it.
     */
    private static Notification broadcast(String actionKey, String localizedKey) {
        Application context = RuntimeEnvironment.getApplication();
        context.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("action_key", actionKey)
                .putExtra("localized_key", localizedKey));
        // Runs the queued main-looper work so the broadcast is delivered before the notification
        // is read.
        ShadowLooper.idleMainLooper();
        return shadowOf(context.getSystemService(NotificationManager.class)).getNotification(0);
    }

    @Test
    public void broadcastPostsLocalizedNotificationThatOpensUnityActivity() {
        Notification n = broadcast("YT_ROBOT_ACTION", "YOUR_TURN_ROBOT");
        assertEquals("Your turn after the robot", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("The robot has played: it is your turn.", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(UnityPlayerActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void unknownKeysFallBackToNullValue() {
        Notification n = broadcast("NEW_ACTION", "NEW_KEY");
        // Both keys are unknown, so the title and text are expected to be empty strings, not
        // absent. toString() would throw if either extra were missing.
        assertEquals("", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
