/*
 * Shows a short toast only while AdTempData.Toastshow is on. The flag is read on the calling
 * thread, and runOnUiThread lets background threads call this.
 */
package com.elvano.crosspromotion.util;

import android.app.Activity;
import android.widget.Toast;

import com.elvano.crosspromotion.define.AdTempData;

/**
 * 调试提示 只在AdTempData.Toastshow打开时显示 可在任意线程调用
 */
public class ToastShowUtil {
	public static void show(final Activity activity, final String text){
		if(AdTempData.Toastshow){
			activity.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
