/*
 * Public entry point through which a game drives the cross-promotion SDK, using one lazily created
 * instance. Init must come first: it fills AdTempData and asks AdHttpManager for init data. The
 * show methods pass an AdShowOpportunity to AdShowManager. The game must call onStop and onResume
 * from its own lifecycle methods; together they show a switchscreen ad when the app returns after
 * leaving the foreground.
 */
package com.elvano.crosspromotion.api;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.elvano.crosspromotion.callback.HttpCallBack;
import com.elvano.crosspromotion.callback.RewardCallBack;
import com.elvano.crosspromotion.define.AdConstantData;
import com.elvano.crosspromotion.define.AdTempData;
import com.elvano.crosspromotion.enumeration.AdShowOpportunity;
import com.elvano.crosspromotion.manager.AdHttpManager;
import com.elvano.crosspromotion.manager.AdShowManager;
import com.elvano.crosspromotion.util.HttpUtil;
import com.elvano.crosspromotion.util.ToastShowUtil;

import java.util.List;

public class CrosspromotionSDKAPI {
	private static CrosspromotionSDKAPI instance = null;
	
	public static CrosspromotionSDKAPI getinstance() {
		if(instance == null){
			instance = new CrosspromotionSDKAPI();
		}
		return instance;
	}
	
	private CrosspromotionSDKAPI(){}
	
	public void Init(Activity gameActivity,String game_id, String platform_id,boolean isdebug){
		AdTempData.InitData(gameActivity, game_id, platform_id,isdebug);
		AdHttpManager.getinstance().RequestInitData(gameActivity, game_id, platform_id);
	}
	
	public void ShowAdInEnterGame(){
		AdShowManager.getinstance().ShowAdByOpportunity(AdShowOpportunity.entergame);
	}
	
	public void ShowAdInGame(){
		AdShowManager.getinstance().ShowAdByOpportunity(AdShowOpportunity.gamecall);
	}
	
	public void SetRewardCallBack(RewardCallBack gameRewardCallBack){
		AdTempData.gameRewardCallBack = gameRewardCallBack;
	}
	
	public void RewardSuccess(){
		ToastShowUtil.show(AdTempData.gameActivity, "通知服务器 已领取奖励");
		// Reports the prize for the current AdTempData.ad_res_id with a 10000 ms timeout; the
		// callback only shows a debug toast.
		HttpUtil.httpAsynRequest(HttpUtil.Post, AdConstantData.HttpREWARDSUCCESSURL, HttpUtil.handleREWARDSUCCESSAdHttpPostParm(AdTempData.ad_res_id), 10000, new HttpCallBack() {
			@Override
			public void httpCallBack(String response) {
				ToastShowUtil.show(AdTempData.gameActivity, "通知服务器 已领取奖励 成功");
			}
		});
	}
	
	/**
	 * 请一定要手动调用
	 * 游戏Activity类onStop()方法内
	 */
	public void onStop(Activity gameActivity){
		// A stop while the process is still in the foreground, for example when moving between the
		// game's own activities, leaves isActive true, so the next resume shows no ad.
		if(!isForeground(gameActivity)){
			AdTempData.isActive = false;
		}
	}
	
	/**
	 * 请一定要手动调用
	 * 游戏Activity类onResume()方法内
	 */
	public void onResume(Activity gameActivity){
		// Only the first resume after a background stop shows an ad, and the flag is set back to
		// true before the ad is requested.
		if(!AdTempData.isActive){
			AdTempData.isActive = true;
			AdShowManager.getinstance().ShowAdByOpportunity(AdShowOpportunity.switchscreen);
		}
	}

	private boolean isForeground(Context context){
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				if (process.processName.equals(context.getPackageName())) {
					// Finds this app's process by package name; no match or a null process list
					// counts as background.
					return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		return false;
	}
}
