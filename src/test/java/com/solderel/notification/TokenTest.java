/*
 * Checks that getToken() reads back the value onNewToken saves. It also checks that getToken()
 * returns an empty string before any token is saved and when UnityPlayer.currentActivity is null.
 * Creating UnityPlayerActivity sets that static activity, which the second test shows the read
 * depends on.
 */
package com.solderel.notification;

import static org.junit.Assert.assertEquals;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 1 and 2: the service saves a new token and the game reads it back. */
@RunWith(RobolectricTestRunner.class)
public class TokenTest {
    @Test
    public void newTokenIsReadBackOnceSaved() {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        assertEquals("", AbstractGooglePlayNotificationsListenerService.getToken());

        Robolectric.setupService(GooglePlayNotificationsListenerService.class).onNewToken("token-1");
        assertEquals("token-1", AbstractGooglePlayNotificationsListenerService.getToken());
    }

    @Test
    public void noTokenWithoutUnityActivity() {
        // Clearing the static field directly, without just skipping activity creation, keeps the
        // result independent of any activity an earlier test left there.
        UnityPlayer.currentActivity = null;
        assertEquals("", AbstractGooglePlayNotificationsListenerService.getToken());
    }
}
