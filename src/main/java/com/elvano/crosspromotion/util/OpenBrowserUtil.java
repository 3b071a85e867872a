/*
 * Starts an ACTION_VIEW intent for the URL, letting the system choose the handler. The Activity
 * context means no new-task flag is needed.
 */
package com.elvano.crosspromotion.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 用浏览器打开广告跳转链接
 */
public class OpenBrowserUtil {
	public static void openurl(Activity activity, String url){
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
