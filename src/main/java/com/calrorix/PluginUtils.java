/*
 * Holds the log tag that the Leaderboard class passes to each of its Log calls.
 */
package com.calrorix;

public class PluginUtils {

    /*=================================================================*/
    /*                            Constants                            */
    /*=================================================================*/
    public static final String TAG = "WITS_UNITY_ANDROID_PLUGIN";

}
