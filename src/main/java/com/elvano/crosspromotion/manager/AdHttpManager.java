/*
 * Talks to the ad server with asynchronous POST requests through HttpUtil. RequestInitData fetches
 * the ad list, and its callback parses it, starts resource downloads, then requests an ad for each
 * show moment that has no cached ID. Each per-moment request stores the returned ad ID in
 * AdCacheManager and, for task-image ads, the returned status, so later shows can read them from
 * shared preferences.
 */
package com.elvano.crosspromotion.manager;

import android.app.Activity;

import com.elvano.crosspromotion.callback.HttpCallBack;
import com.elvano.crosspromotion.define.AdTempData;
import com.elvano.crosspromotion.enumeration.AdType;
import com.elvano.crosspromotion.util.HttpUtil;
import com.elvano.crosspromotion.util.ToastShowUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AdHttpManager {
	
	private static AdHttpManager instance = null;
	public static AdHttpManager getinstance(){
		if(instance == null){
			instance = new AdHttpManager();
		}
		return instance;
	}
	private AdHttpManager(){}
	
	/**
	 * game_id and platform_id go into the init POST parameters. The activity passed in is used
	 * only for toasts here; parsing and downloads use AdTempData.gameActivity instead.
	 */
	public void RequestInitData(final Activity gameActivity , String game_id , String platform_id){
		
		HttpUtil.httpAsynRequest(HttpUtil.Post, "https://sdk.adservice.example/api/get",
				HttpUtil.handleInitHttpPostParm(gameActivity, game_id, platform_id),
				10000, new HttpCallBack() {
					
					@Override
					public void httpCallBack(String result) {
										
						// A null result marks the data unusable, so no download or per-moment
						// request follows.
						if(result == null){
							ToastShowUtil.show(gameActivity, "CrosspromotionSDKInit Http错误");
							AdTempData.adDataCorrect = false;
						}else {
							ToastShowUtil.show(gameActivity, result);
							// Order matters: analyzeData sets adDataCorrect, which both
							// DownloadAdRes and the check below read.
							AdDataManager.getinstance().analyzeData(result);
							AdDownLoadManager.getinstance().DownloadAdRes();
							if(AdTempData.adDataCorrect){
								// Cached IDs persist across launches, so a moment is requested
								// again only while its stored ID equals the empty string.
								if(AdCacheManager.getinstance().getEnterGameShowAdID().equals("")){
									RequestAdInEnterGame();
								}
								if(AdCacheManager.getinstance().getSwitchScreenShowAdID().equals("")){
									RequestAdInSwitchScreen();
								}
								if(AdCacheManager.getinstance().getGameCallShowAdID().equals("")){
									RequestAdInGameCall();
								}
							}
						}
					}
				});
	}
	
	
	
	/**
	 * 进入游戏调用广告数据接口
	 */
	public void RequestAdInEnterGame(){
		HttpUtil.httpAsynRequest(HttpUtil.Post, "https://sdk.adservice.example/api/getAd", HttpUtil.handleShowAdHttpPostParm("1")
				, 10000, new HttpCallBack() {
					
					@Override
					public void httpCallBack(String result) {
						if(result == null){
							ToastShowUtil.show(AdTempData.gameActivity, "CrosspromotionSDKShowAd Http错误");
						}else {
							ToastShowUtil.show(AdTempData.gameActivity, result);
							try {
								JSONObject jsonObject = new JSONObject(result);
								String ad_res_id = jsonObject.getString("ad_res_id");
								int status = jsonObject.getInt("status");
								
								// The ID is cached before the adDic lookup, so an ID unknown to
								// adDic is still stored.
								if(ad_res_id != "" && !ad_res_id.isEmpty()){
									AdCacheManager.getinstance().setEnterGameShowAdID(ad_res_id);
								}
								
								if(AdTempData.adDic.containsKey(ad_res_id)){
									// Only statuses 1 and 0 of a TaskImage ad are stored; other
									// statuses and other ad types leave the task-image state
									// untouched.
									if(AdTempData.adDic.get(ad_res_id).ad_type == AdType.TaskImage && status == 1){
										AdCacheManager.getinstance().setTaskImageAdState(status);
									}
									if(AdTempData.adDic.get(ad_res_id).ad_type == AdType.TaskImage && status == 0){
										AdCacheManager.getinstance().setTaskImageAdState(status);
									}
								}else {
									ToastShowUtil.show(AdTempData.gameActivity, "请求的广告并不存在");
								}
								
								
							} catch (JSONException e) {
								ToastShowUtil.show(AdTempData.gameActivity, "请求的数据异常:" + e.getMessage());
							}
						}
						
					}
				});
	}
	
	/**
	 * 频繁切屏数据探测
	 */
	public void RequestAdInSwitchScreen(){
		HttpUtil.httpAsynRequest(HttpUtil.Post, "https://sdk.adservice.example/api/getAd", HttpUtil.handleShowAdHttpPostParm("2")
				, 10000, new HttpCallBack() {
					
					@Override
					public void httpCallBack(String result) {
						if(result == null){
							ToastShowUtil.show(AdTempData.gameActivity, "CrosspromotionSDKShowAd Http错误");
						}else {
							ToastShowUtil.show(AdTempData.gameActivity, result);
							try {
								JSONObject jsonObject = new JSONObject(result);
								String ad_res_id = jsonObject.getString("ad_res_id");
								int status = jsonObject.getInt("status");
								
								if(ad_res_id != "" && !ad_res_id.isEmpty()){
									AdCacheManager.getinstance().setSwitchScreenShowAdID(ad_res_id);
								}

								if(AdTempData.adDic.containsKey(ad_res_id)){
									// The task-image state is one shared key, so this overwrites
									// what the other moments stored.
									if(AdTempData.adDic.get(ad_res_id).ad_type == AdType.TaskImage && status == 1){
										AdCacheManager.getinstance().setTaskImageAdState(status);
									}
									if(AdTempData.adDic.get(ad_res_id).ad_type == AdType.TaskImage && status == 0){
										AdCacheManager.getinstance().setTaskImageAdState(status);
									}
								}else {
									ToastShowUtil.show(AdTempData.gameActivity, "请求的广告并不存在");
								}
								
								
							} catch (JSONException e) {
								ToastShowUtil.show(AdTempData.gameActivity, "请求的数据异常:" + e.getMessage());
							}
						}
						
					}
				});
	}
	
	/**
	 * 游戏中随机调用广告数据接口
	 */
	public void RequestAdInGameCall(){
		HttpUtil.httpAsynRequest(HttpUtil.Post, "https://sdk.adservice.example/api/getAd", HttpUtil.handleShowAdHttpPostParm("3")
				, 10000, new HttpCallBack() {
					
					@Override
					public void httpCallBack(String result) {
						if(result == null){
							ToastShowUtil.show(AdTempData.gameActivity, "CrosspromotionSDKShowAd Http错误");
						}else {
							ToastShowUtil.show(AdTempData.gameActivity, result);
							try {
								JSONObject jsonObject = new JSONObject(result);
								String ad_res_id = jsonObject.getString("ad_res_id");
								int status = jsonObject.getInt("status");

								if(ad_res_id != "" && !ad_res_id.isEmpty()){
									AdCacheManager.getinstance().setGameCallShowAdID(ad_res_id);
								}

								if(AdTempData.adDic.containsKey(ad_res_id)){
									if(AdTempData.adDic.get(ad_res_id).ad_type == AdType.TaskImage && status == 1){
										AdCacheManager.getinstance().setTaskImageAdState(status);
									}
									if(AdTempData.adDic.get(ad_res_id).ad_type == AdType.TaskImage && status == 0){
										AdCacheManager.getinstance().setTaskImageAdState(status);
									}
								}else {
									ToastShowUtil.show(AdTempData.gameActivity, "请求的广告并不存在");
								}
								
								
							} catch (JSONException e) {
								ToastShowUtil.show(AdTempData.gameActivity, "请求的数据异常:" + e.getMessage());
							}
						}						
						
					}
				});
	}
	
	
	

}
