/*
 * Stand-in for the Unity engine's older native player activity; it behaves as the player activity.
 */
package com.unity3d.player;

public class UnityPlayerNativeActivity extends UnityPlayerActivity {
}
