/*
 * Wraps one named SharedPreferences file in private mode. Setters write synchronously with
 * commit(). Getters fall back to "" or 0, so an unset value cannot be told apart from a stored ""
 * or 0.
 */
package com.elvano.crosspromotion.util;

import android.content.Context;

/**
 * 本地缓存 未设置时字符串读作"" 整数读作0
 */
public class SharedPreferencesUtil {
	public static void setStringShared(Context context, String name, String key, String value){
		context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
	public static String getStringShared(Context context, String name, String key){
		return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, "");
	}
	public static void setIntShared(Context context, String name, String key, int value){
		context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
	}
	public static int getIntShared(Context context, String name, String key){
		return context.getSharedPreferences(name, Context.MODE_PRIVATE).getInt(key, 0);
	}
}
