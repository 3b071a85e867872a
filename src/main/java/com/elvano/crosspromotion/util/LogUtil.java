/*
 * Logs at error level under AdConstantData.DebugTAG only while AdTempData.LogSwitch is on.
 * Otherwise the message is dropped.
 */
package com.elvano.crosspromotion.util;

import android.util.Log;

import com.elvano.crosspromotion.define.AdConstantData;
import com.elvano.crosspromotion.define.AdTempData;

/**
 * 调试日志 只在AdTempData.LogSwitch打开时输出
 */
public class LogUtil {
	public static void e(String msg){
		if(AdTempData.LogSwitch){
			Log.e(AdConstantData.DebugTAG, msg);
		}
	}
}
