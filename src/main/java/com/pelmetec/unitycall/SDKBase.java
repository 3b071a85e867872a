package com.pelmetec.unitycall;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * What Unity reaches: UnityCall takes a JSON string whose "_FUNC_" names a key given to
 * addhandlerMap, and hands the JSON object to that key's handler. Messages back to Unity go out
 * with the same "_FUNC_" convention.
 */
public class SDKBase {

	private static final String TAG = "SDKBase";
	private static final String UNITY_OBJECT = "SDKManager";
	private static final String UNITY_METHOD = "OnAndroidCall";

	public Activity gameActivity;

	private Map<String, Handler> handlerMap = new HashMap<String, Handler>();

	public void onCreate() {
	}

	public void onStart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public void addhandlerMap(String func, Handler handler) {
		handlerMap.put(func, handler);
	}

	/**
	 * Called by Unity, on its own thread; the handler runs the SDK method on the thread it belongs to.
	 */
	public void UnityCall(String json) {
		try {
			JSONObject jsonobj = new JSONObject(json);
			String func = jsonobj.getString("_FUNC_");
			Handler handler = handlerMap.get(func);
			if (handler == null) {
				Log.e(TAG, "no handler for " + func);
				ToastShow("no handler for " + func, true);
				return;
			}
			Message msg = handler.obtainMessage();
			msg.obj = jsonobj;
			handler.sendMessage(msg);
		} catch (JSONException e) {
			Log.e(TAG, "UnityCall JSONException:" + e.getMessage());
			ToastShow("UnityCall JSONException:" + e.getMessage(), true);
		}
	}

	public void SendUnityMessage(JSONObject jsonobj) {
		UnityPlayer.UnitySendMessage(UNITY_OBJECT, UNITY_METHOD, jsonobj.toString());
	}

	public void ToastShow(final String text, boolean show) {
		if (!show) {
			return;
		}
		gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(gameActivity, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
