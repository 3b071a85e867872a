/*
 * Hosts the Unity player and forwards each of its six lifecycle callbacks to the SDKcall
 * singleton, always after the Unity player's own handling.
 */
package com.pelmetec.game;

import android.os.Bundle;

import com.savegame.SavesRestoring;
import com.unity3d.player.UnityPlayerNativeActivity;
import com.pelmetec.sdk.SDKcall;

public class GameActivity extends UnityPlayerNativeActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so it happens before the Unity player is created.
		SavesRestoring.restore(this);
		super.onCreate(savedInstanceState);
		// Set before SDKcall.onCreate because the SDK methods build ads and init with
		// gameActivity.
		SDKcall.getinstance().gameActivity = this;
		SDKcall.getinstance().onCreate();
	}

	@Override
	protected void onStart() {
		super.onStart();
		SDKcall.getinstance().onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SDKcall.getinstance().onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		SDKcall.getinstance().onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		SDKcall.getinstance().onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SDKcall.getinstance().onDestroy();
	}
}
