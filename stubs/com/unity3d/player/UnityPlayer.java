// Stand-in for the Unity engine's UnityPlayer, which is not served: it holds only the activity
// that the game is running in, as the engine sets it.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;
}
