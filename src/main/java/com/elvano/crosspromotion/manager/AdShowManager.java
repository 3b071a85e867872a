/*
 * Decides whether a cross-promotion ad may be shown at a given game moment (enter game, switch
 * screen, game call) and, if so, launches the matching ad screen. ShowAdByOpportunity checks init
 * state, the lock and the init data, then applies that moment's show rate through AdCacheManager.
 * It then takes the cached ad id, looks it up in AdTempData.adDic and copies that ad's settings
 * into the static AdTempData fields. It may ask AdHttpManager for a new ad, and finally starts an
 * image, video or task-image activity. All state is shared through the static AdTempData and the
 * AdCacheManager/AdDataManager/AdHttpManager singletons.
 */
package com.elvano.crosspromotion.manager;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.elvano.crosspromotion.activity.AdImageActivity;
import com.elvano.crosspromotion.activity.AdTaskImageActivity;
import com.elvano.crosspromotion.activity.AdVideoActivity;
import com.elvano.crosspromotion.define.AdTempData;
import com.elvano.crosspromotion.enumeration.AdShowOpportunity;
import com.elvano.crosspromotion.enumeration.AdTaskState;
import com.elvano.crosspromotion.enumeration.AdType;
import com.elvano.crosspromotion.util.LogUtil;
import com.elvano.crosspromotion.util.ToastShowUtil;

/**
 * @Description: 广告显示管理类  处理是否显示广告 解析广告数据显示广告类型
 */

public class AdShowManager {

		/**
		 * Single shared instance, created on the first getinstance call and returned unchanged
		 * afterwards.
		 */
		private static AdShowManager instance =null;
	public  static AdShowManager getinstance(){
		if(instance == null){
			instance = new AdShowManager();
		}
		return instance;
	}
	/**
	 * Private so that getinstance is the only way to obtain the manager.
	 */
	private AdShowManager(){

	}

	/**
	 * 处理广告时机方法
	 * @param showOpportunity
     */
	public void ShowAdByOpportunity(AdShowOpportunity showOpportunity){

		// Checks run in a fixed order and only the first failing one reports. The null-activity
		// case logs instead of toasting, because a toast needs that activity.
		if(AdTempData.gameActivity == null){
			LogUtil.e("广告没有进行初始化 无法请求广告");
		}
		else if(AdTempData.adLock){
			ToastShowUtil.show(AdTempData.gameActivity,"当前广告没有播放完毕  请求广告无效");
		}
		else if(!AdTempData.adDataCorrect){
			ToastShowUtil.show(AdTempData.gameActivity,"广告Init数据请求失败 无法请求广告");
		}
		else if(AdDataManager.getinstance().analyzeShowOpportunity(showOpportunity)=="0"){
			ToastShowUtil.show(AdTempData.gameActivity,"错误广告请求时机");
		}
		else {
			// true means "skip this time". Each opportunity branch below sets it, and only a false
			// value reaches the ad lookup.
			boolean iscloseshow =false;

			switch (showOpportunity){
				case entergame:
					// Valid rates are 1 to 99. For example, a rate of 0 or 100 is rejected here
					// and no ad is shown.
					if(AdTempData.entergame_rate <1 || AdTempData.entergame_rate>99){
						ToastShowUtil.show(AdTempData.gameActivity,"显示频率超出范围 不显示");
						iscloseshow = true;
					}
					else if(AdTempData.entergame_rate == 1){
						iscloseshow = false;
						int afterAdcount = AdCacheManager.getinstance().getEnterGameShowAdTime()+1;
						AdCacheManager.getinstance().setEnterGameShowAdTime(afterAdcount);
					}
					else {
						// For rates 2 to 99 the cache handler alone decides whether this call is
						// skipped.
						iscloseshow = AdCacheManager.getinstance().handlerEntergameShowAd();
					}

					break;
				case switchscreen:
					if(AdTempData.switchscreen_rate <1 || AdTempData.switchscreen_rate>99){
						ToastShowUtil.show(AdTempData.gameActivity,"显示频率超出范围 不显示");
						iscloseshow = true;
					}
					else if(AdTempData.switchscreen_rate == 1){
						iscloseshow = false;
						int afterAdcount = AdCacheManager.getinstance().getSwitchScreenShowAdTime()+1;
						AdCacheManager.getinstance().setSwitchScreenShowAdTime(afterAdcount);
					}
					else {
						iscloseshow = AdCacheManager.getinstance().handlerSwitchScreenShowAd();
					}

					break;
				case gamecall:
					if(AdTempData.gamecall_rate <1 || AdTempData.gamecall_rate>99){
						ToastShowUtil.show(AdTempData.gameActivity,"显示频率超出范围 不显示");
						iscloseshow = true;
					}
					else if(AdTempData.gamecall_rate == 1){
						iscloseshow = false;
						int afterAdcount = AdCacheManager.getinstance().getGameCallShowAdTime()+1;
						AdCacheManager.getinstance().setGameCallShowAdTime(afterAdcount);
					}
					else {
						iscloseshow = AdCacheManager.getinstance().handlerGameCallShowAd();
					}

					break;
				// Any other opportunity is always skipped, so the id switch below is only reached
				// for the three handled cases.
				default:
					iscloseshow = true;
					break;
			}

			if(iscloseshow){
				ToastShowUtil.show(AdTempData.gameActivity,"受广告显示频率影响此次不显示");
			}
			else {
				// Stays empty if the cache returns no id; the empty check below catches that.
				String ad_res_id ="";
				switch (showOpportunity){
					case entergame:
						ad_res_id = AdCacheManager.getinstance().getEnterGameShowAdID();
						break;
					case switchscreen:
						ad_res_id = AdCacheManager.getinstance().getSwitchScreenShowAdID();
						break;
					case gamecall:
						ad_res_id =AdCacheManager.getinstance().getGameCallShowAdID();
						break;
				}

				// The task state is refreshed before the id check, so the reward branch and the
				// re-request decision below see the current state.
				AdTempData.TaskbtnState=AdDataManager.getinstance().analyzeImageTaskState(AdCacheManager.getinstance().getTaskImageAdState());
				// An empty id means no ad is cached for this moment. A new request is sent so a
				// later call may find one.
				if(ad_res_id.isEmpty() || ad_res_id == ""){
					ToastShowUtil.show(AdTempData.gameActivity,"请求广告数据异常:ad_res_id为空");
					//重新请求
					switch (showOpportunity){
						case entergame:
							AdHttpManager.getinstance().RequestAdInEnterGame();
							break;
						case switchscreen:
							AdHttpManager.getinstance().RequestAdInSwitchScreen();
							break;
						case gamecall:
							AdHttpManager.getinstance().RequestAdInGameCall();
							break;
					}

				}
				else if(AdTempData.adDic.containsKey(ad_res_id)){
					//根据抽取到的广告信息重置 广告配置信息
					if(AdTempData.adDic.get(ad_res_id).ad_type== AdType.TaskImage && AdTempData.TaskbtnState==AdTaskState.Reward){
						AdTempData.adres_name = AdTempData.adDic.get(ad_res_id).downloaded_url.split("/")[AdTempData.adDic.get(ad_res_id).downloaded_url.split("/").length-1];
						ToastShowUtil.show(AdTempData.gameActivity,"request Ad AdTempData.adres_name reward:"+ AdTempData.adres_name);
					}
					else {
						AdTempData.adres_name = AdTempData.adDic.get(ad_res_id).ad_res_name;
						ToastShowUtil.show(AdTempData.gameActivity,"request Ad AdTempData.adres_name else:"+ AdTempData.adres_name);
					}
					// Copies the chosen ad's settings into the shared AdTempData fields before the
					// activity is launched.
					AdTempData.ad_res_id = ad_res_id;
					AdTempData.ad_redirect_url = AdTempData.adDic.get(ad_res_id).redirect_url;
					AdTempData.ad_Countdown_startvalue = AdTempData.adDic.get(ad_res_id).close_count_down_value;
					AdTempData.ad_Countdown_switch = AdTempData.adDic.get(ad_res_id).close_count_down_switch;
					AdTempData.item_id = AdTempData.adDic.get(ad_res_id).item_id;
                    AdTempData.item_count = AdTempData.adDic.get(ad_res_id).item_count;
					//根据Ad状态变化  提交异步任务
					if(AdTempData.TaskbtnState!=AdTaskState.Reward){
						switch (showOpportunity){
							case entergame:
								AdHttpManager.getinstance().RequestAdInEnterGame();
								break;
							case switchscreen:
								AdHttpManager.getinstance().RequestAdInSwitchScreen();
								break;
							case gamecall:
								AdHttpManager.getinstance().RequestAdInGameCall();
								break;
						}
					}

					//根据类型显示ad
					ShowAd(AdTempData.adDic.get(ad_res_id).ad_type,AdTempData.gameActivity);

				}
				else {
					// The cached id has no entry in adDic, so no settings exist to show.
					ToastShowUtil.show(AdTempData.gameActivity,"请求的广告并不存在");
				}
			}
		}
	}

	/**
	 * 根据类型显示广告
	 * @param adType
	 * @param gameActivity
     */
	private void ShowAd(AdType adType, final Activity gameActivity){
		// Orientation is recorded before any ad activity is started.
		setOrientation(gameActivity);
		switch (adType){
			case Image:
				showImageGameAd(gameActivity);
				break;
			case Video:
				showVideoGameAd(gameActivity);
				break;
			case TaskImage:
				showTaskImageGameAd(gameActivity);
				break;
			// Ad types other than the three handled ones only produce a toast.
			default:
				ToastShowUtil.show(gameActivity,"错误广告类型");
				break;
		}
	}

	/**
	 * 显示图片广告
	 * @param gameActivity
     */
	private void showImageGameAd(final Activity gameActivity){
		// The launch is posted to the activity's UI thread, so ShowAdByOpportunity may be called
		// from another thread.
		gameActivity.runOnUiThread(new Runnable(){
			public void run() {
				Intent intent = new Intent(gameActivity,AdImageActivity.class);
				gameActivity.startActivity(intent);
			}});
	}

	/**
	 * 显示视频广告
	 * @param gameActivity
     */
	private void showVideoGameAd(final Activity gameActivity){
		gameActivity.runOnUiThread(new Runnable(){
			public void run() {
				Intent intent = new Intent(gameActivity,AdVideoActivity.class);
				gameActivity.startActivity(intent);
			}});
	}

	/**
	 * 显示图片任务广告
	 * @param gameActivity
     */
	private void showTaskImageGameAd(final Activity gameActivity){
		gameActivity.runOnUiThread(new Runnable(){
			public void run() {
				Intent intent = new Intent(gameActivity,AdTaskImageActivity.class);
				gameActivity.startActivity(intent);
			}});
	}

	/**
	 * 控制广告横竖屏
	 * @param gameActivity
     */
	private void setOrientation(Activity gameActivity){
		// true only for landscape; portrait and an undefined orientation both store false.
		if(gameActivity.getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE){
			AdTempData.gameactivity_orientation = true;
		}
		else {
			AdTempData.gameactivity_orientation  = false;
		}
	}

}
