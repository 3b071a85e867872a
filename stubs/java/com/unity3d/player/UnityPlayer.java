/*
 * Stand-in for the Unity engine's player: a message sent to the game's scripts is written to the
 * log under the tag "Unity", where a run can read it.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + " " + message);
    }
}
