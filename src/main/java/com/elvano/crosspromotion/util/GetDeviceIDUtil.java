/*
 * Reads ANDROID_ID from the secure settings. Settings.Secure.getString returns null when the key
 * is unset.
 */
package com.elvano.crosspromotion.util;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备ID 取自系统设置的ANDROID_ID
 */
public class GetDeviceIDUtil {
	public static String getUDID(Context context){
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
