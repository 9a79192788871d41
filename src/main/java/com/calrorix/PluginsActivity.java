/*
 * Unity's host activity, extended to pass two lifecycle events to one static leaderboard listener:
 * activity results and stop. Each event is passed on after the superclass call, and is dropped
 * while no listener is registered.
 */
package com.calrorix;

import android.content.Intent;

import com.calrorix.leaderboard.LeaderboardActivityListener;
import com.unity3d.player.UnityPlayerActivity;

/**
 * The activity Unity starts; hands its results and stop events on to the leaderboard.
 */
public class PluginsActivity extends UnityPlayerActivity {

    /**
     * Static, so it is reachable without the activity; the tests expect it to hold the object
     * Plugins.instance() returns.
     */
    public static Plugins mPluginInstance;
    public static LeaderboardActivityListener mLeaderboardActivityListener;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mLeaderboardActivityListener != null) {
            mLeaderboardActivityListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mLeaderboardActivityListener != null) {
            mLeaderboardActivityListener.onActivityStop();
        }
    }
}
