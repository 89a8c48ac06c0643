// Stand-in for the Unity game's launcher activity: when created it becomes
// UnityPlayer.currentActivity, as the engine's activity does; it runs no game.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }
}
