/*
 * Feeds data-only Firebase messages straight to onMessageReceived and inspects what the service
 * posts to the NotificationManager. setUp creates a fresh service and its manager before each
 * test, and the receive helper turns alternating key/value arguments into message data. The tests
 * expect aId to set the notification id, which is 0 when absent and throws NumberFormatException
 * when not numeric. They expect action_key to set the title and localized_key to set the text,
 * with empty strings for unknown keys. The async value travels in the content intent's extras, and
 * a channel is set only from Oreo on.
 */
package com.solderel.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;

import com.google.firebase.messaging.RemoteMessage;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Job 3: a Firebase message becomes a notification that opens the game. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    private GooglePlayNotificationsListenerService service;
    private NotificationManager manager;

    @Before
    public void setUp() {
        service = Robolectric.setupService(GooglePlayNotificationsListenerService.class);
        manager = service.getSystemService(NotificationManager.class);
    }

    /**
     * Arguments are read as key, value pairs. An odd count would index past the end and throw
     * ArrayIndexOutOfBoundsException.
     */
    private void receive(String... keysAndValues) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("test@fcm.googleapis.com");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            message.addData(keysAndValues[i], keysAndValues[i + 1]);
        }
        service.onMessageReceived(message.build());
    }

    @Test
    public void messagePostsLocalizedNotificationThatOpensTheGame() {
        // aId "7" becomes notification id 7. The async value "move" is expected under the gameData
        // extra of the intent that opens UnityPlayerActivity.
        receive("action_key", "INVITATION_ACTION", "localized_key", "CONFIRM_INVITATION",
                "aId", "7", "async", "move");

        Notification n = shadowOf(manager).getNotification(7);
        assertEquals("Invitation received", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("You have been invited to a game.", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("CarcId", n.getChannelId());
        Intent opens = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(UnityPlayerActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("move", opens.getStringExtra("com.calmeto.carcassonne.gameData"));
    }

    @Test
    public void missingKeysFallBackToNullValueTitleAndIdZero() {
        // Only localized_key is sent. With no aId the id is 0, and with no action_key the title is
        // empty, while the text is still resolved.
        receive("localized_key", "GAME_OVER");

        Notification n = shadowOf(manager).getNotification(0);
        assertEquals("", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("A game has ended.", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void unknownKeysFallBackToNullValue() {
        receive("action_key", "NEW_ACTION", "localized_key", "NEW_KEY", "aId", "5");

        Notification n = shadowOf(manager).getNotification(5);
        assertEquals("", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void nonNumericIdThrows() {
        // aId is parsed as an int, and the exception is expected to leave onMessageReceived
        // uncaught.
        assertThrows(NumberFormatException.class, () -> receive("aId", "seven"));
    }

    @Test
    public void beforeOreoPostsWithoutChannel() {
        // The real SDK_INT is saved and restored in finally, so a failure inside receive cannot
        // leave it lowered for later code.
        int sdk = Build.VERSION.SDK_INT;
        // N_MR1 is the last API level before Oreo, so the service takes its path without
        // notification channels.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        try {
            receive("action_key", "YOUR_TURN_ACTION", "localized_key", "YOUR_TURN", "aId", "3");
            // The unknown-key message checks that the empty-string fallback also holds on the
            // pre-Oreo path.
            receive("action_key", "NEW_ACTION", "localized_key", "NEW_KEY", "aId", "4");
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }

        Notification n = shadowOf(manager).getNotification(3);
        // Notification channels only exist from Oreo on, so no channel id is expected here.
        assertNull(n.getChannelId());
        assertEquals("Your turn", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("", shadowOf(manager).getNotification(4).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
