/*
 * Stand-in for the Unity engine's player activity: a plain activity. Unity itself, which would
 * put its player view in it, is not part of this build.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
