/*
 * Resolves layout and view ids by name in the calling context's package at run time. getIdentifier
 * returns 0 for an unknown name, and callers receive that 0 unchanged.
 */
package com.elvano.crosspromotion.util;

import android.content.Context;

/**
 * 按名字在应用包内查找资源 SDK不依赖应用的R类
 */
public class RUtil {
	public static int getLayoutRes(Context context, String name){
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}
	public static int getIdRes(Context context, String name){
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}
}
