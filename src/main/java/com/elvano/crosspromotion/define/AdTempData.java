/*
 * Static state for the whole process, shared across the SDK: display switches, per-opportunity
 * rates, the ad dictionary, the game's identity and reward callback, and details of the ad being
 * shown. InitData resets the debug switches and identity and empties the collections. Other fields
 * keep their defaults or their earlier values.
 */
package com.elvano.crosspromotion.define;

import android.app.Activity;

import com.elvano.crosspromotion.callback.RewardCallBack;
import com.elvano.crosspromotion.datastruc.AdDataStruc;
import com.elvano.crosspromotion.enumeration.AdTaskState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdTempData {
	/**
	 * CrosspromotionSDKAPI.onStop sets this false when the app leaves the foreground, and the next
	 * onResume sets it back to true and shows a switchscreen ad.
	 */
	public static boolean isActive = true;
	public static boolean Toastshow = true;
	public static boolean LogSwitch = true;
	
	public static boolean gameactivity_orientation = true;
	/**
	 * AdVideoActivity reads these: the switch only hides the countdown number, and the start value
	 * sets how many one-second ticks pass before the close button appears.
	 */
	public static boolean ad_Countdown_switch = true;
	public static int ad_Countdown_startvalue = 5;
	public static String ad_redirect_url = "";

	public static Map<String,AdDataStruc> adDic = null;
	public static boolean adDataCorrect = false;
	public static int entergame_rate = 0;
	public static int switchscreen_rate = 0;
	public static int gamecall_rate = 0;
	
	public static AdTaskState TaskbtnState = AdTaskState.Download;
	public static RewardCallBack gameRewardCallBack = null;
	
	public static Activity gameActivity;    // activity
	public static String game_id;           // 游戏ID
	public static String platform_id;       // 渠道ID
	
	public static String item_id  = "";            // 道具ID
	public static int item_count = 0;              // 道具个数
	
	/**
	 * True while AdVideoActivity shows a video ad; its completion, error, close and tap paths
	 * reset it.
	 */
	public static boolean adLock = false;
	
	// 广告展示信息**********************************
	public static String ad_res_id;               // 广告id
	/**
	 * adres_name is the file name inside AdConstantData.getAdPath, and ad_res_id is sent with
	 * click and prize reports.
	 */
	public static String adres_name;              // 广告名称
	// 广告展示信息**********************************
	
	public static List<String> adDownLoadFailList = null;
	
	public static void InitData(Activity initgameActivity, String initgame_id, String initplatform_id, boolean isdebug){
		// The debug flag drives both the toast switch and the log switch.
		Toastshow = isdebug;
		LogSwitch = isdebug;
		gameActivity = initgameActivity;
		game_id = initgame_id;        // 游戏ID
		platform_id = initplatform_id;         // 渠道ID
		
		// Existing collections are emptied in place rather than replaced, so a repeated InitData
		// keeps the same objects.
		if(adDic != null){
			adDic.clear();
		}else{
			adDic = new HashMap<String, AdDataStruc>();
		}
		
		if(adDownLoadFailList != null){
			adDownLoadFailList.clear();
		}else{
			adDownLoadFailList = new ArrayList<String>();
		}
	}
}
