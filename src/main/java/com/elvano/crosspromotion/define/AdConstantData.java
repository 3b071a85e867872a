/*
 * Holds fixed names used across the SDK: the log tag, the preferences file name and its keys, the
 * ad download folder and the server endpoints.
 */
package com.elvano.crosspromotion.define;

import android.app.Activity;

public class AdConstantData {
    public final static String DebugTAG = "CrosspromotionSDK-----";
    public final static String CROSSPROMOTION_PREFERENCES_NAME = "xcrosspromotiontime";
    
    /// 广告文件夹路径
  	public static String getAdPath(Activity activity){
  		// The path ends in a slash, so callers append a file name directly, as AdVideoActivity
  		// does with adres_name. The folder sits under the app's private files directory.
  		return activity.getFilesDir().getAbsolutePath() + "/" +"crossad/Download/";
  	}
    
  	// 三种广告展示机会
  	public final static String SHAREDPREFERENCE_ENTERGAMEKey = "entergametime";
  	/**
  	 * Each opportunity pairs its time key here with the matching ad-id key below.
  	 */
  	public final static String SHAREDPREFERENCE_SWITCHSCREENKey = "switchscreentime";
  	public final static String SHAREDPREFERENCE_GAMECALLKey = "gamecalltime";
  	
  	// 三种广告展示机会的广告ID
  	public final static String SHAREDPREFERENCE_ENTERGAMEAdIDKey = "entergameshowadid";
  	public final static String SHAREDPREFERENCE_SWITCHSCREENAdIDKey = "switchscreenshowadid";
  	public final static String SHAREDPREFERENCE_GAMECALLAdIDKey = "gamecallshowadid";
  	
  	// 任务是否完成
  	public final static String SHAREDPREFERENCE_TASKIMAGEADSTATEKey = "taskimagestate";
  	
  	/**
     * 域名接口
     */
    public final static String HttpInitAdURL = "https://promo-api.example/api/get";
    /**
     * AdVideoActivity posts to the click endpoint, and CrosspromotionSDKAPI.RewardSuccess posts to
     * the prize endpoint.
     */
    public final static String HttpSHOWADURL = "https://promo-api.example/api/getAd";
    public final static String HttpCLICKADURL = "https://promo-api.example/api/click";
    public final static String HttpREWARDSUCCESSURL = "https://promo-api.example/api/prize";
}
