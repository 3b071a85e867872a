/*
 * Persists cross-promotion ad state in one shared preferences file through SharedPreferencesUtil,
 * with AdTempData.gameActivity as the context, so values survive restarts. It keeps a chosen ad ID
 * and a trigger counter for each of the three show moments (enter game, switch screen, game call),
 * plus a task-image state. The handler methods read and write a counter and use a rate from
 * AdTempData to decide whether the current trigger shows an ad. AdDataManager fills those rates
 * when it parses ad data.
 */
package com.elvano.crosspromotion.manager;

import com.elvano.crosspromotion.define.AdConstantData;
import com.elvano.crosspromotion.define.AdTempData;
import com.elvano.crosspromotion.util.SharedPreferencesUtil;

public class AdCacheManager {
	
	/**
	 * Created lazily on the first getinstance call and shared by every caller after that.
	 */
	private static AdCacheManager instance = null;
	public static AdCacheManager getinstance(){
		if(instance == null){
			instance = new AdCacheManager();
		}
		return instance;
	}
	private AdCacheManager(){}

	/*
	 * 广告id缓存
	 */
	private static String ENTER_THE_GAME_SHOW_AD_ID = "entergameshowadid";
	private static String SWITCH_SCREEN_SHOW_AD_ID = "switchscreenshowadid";
	private static String GAME_CALL_AD_ID = "gamecallshowadid";
	/**
	 * Key for the task-image state, which AdHttpManager writes as the server status 0 or 1.
	 */
	private static String TASK_IMAGE_AD_STATE = "taskimagestate";
	/**
	 * 
	 * @param showAdID 设置进入游戏广告缓存id
	 */
	public void setEnterGameShowAdID(String showAdID){
		SharedPreferencesUtil.setStringShared(AdTempData.gameActivity, AdConstantData.CROSSPROMOTION_PREFERENCES_NAME, ENTER_THE_GAME_SHOW_AD_ID, showAdID);
	}
	public String getEnterGameShowAdID(){
		return SharedPreferencesUtil.getStringShared(AdTempData.gameActivity, AdConstantData.CROSSPROMOTION_PREFERENCES_NAME, ENTER_THE_GAME_SHOW_AD_ID);
	}
	public void setSwitchScreenShowAdID(String showAdID){
		SharedPreferencesUtil.setStringShared(AdTempData.gameActivity, AdConstantData.CROSSPROMOTION_PREFERENCES_NAME, SWITCH_SCREEN_SHOW_AD_ID, showAdID);
	}
	public String getSwitchScreenShowAdID(){
		return SharedPreferencesUtil.getStringShared(AdTempData.gameActivity, AdConstantData.CROSSPROMOTION_PREFERENCES_NAME, SWITCH_SCREEN_SHOW_AD_ID);
	}
	public void setGameCallShowAdID(String showAdID){
		SharedPreferencesUtil.setStringShared(AdTempData.gameActivity, AdConstantData.CROSSPROMOTION_PREFERENCES_NAME, GAME_CALL_AD_ID, showAdID);
	}
	public String getGameCallShowAdID(){
		return SharedPreferencesUtil.getStringShared(AdTempData.gameActivity, AdConstantData.CROSSPROMOTION_PREFERENCES_NAME, GAME_CALL_AD_ID);
	}
	/**
	 * One slot shared by all three moments: whichever request last returned a task-image ad
	 * overwrites it.
	 */
	public void setTaskImageAdState(int TaskState){
		SharedPreferencesUtil.setIntShared(AdTempData.gameActivity, AdConstantData.CROSSPROMOTION_PREFERENCES_NAME, TASK_IMAGE_AD_STATE, TaskState);
	}
	public int getTaskImageAdState(){
		return SharedPreferencesUtil.getIntShared(AdTempData.gameActivity, AdConstantData.CROSSPROMOTION_PREFERENCES_NAME, TASK_IMAGE_AD_STATE);
	}
	
	/*
	 * 广告触发次数缓存
	 */
	private static String ENTER_THE_GAME_SHOW_AD_TIME = "entergametime";
	private static String SWITCH_SCREEN_SHOW_AD_TIME = "switchscreentime";
	private static String GAME_CALL_SHOW_AD_TIME = "gamecalltime";
	public void setEnterGameShowAdTime(int time){
		SharedPreferencesUtil.setIntShared(AdTempData.gameActivity, AdConstantData.CROSSPROMOTION_PREFERENCES_NAME, ENTER_THE_GAME_SHOW_AD_TIME, time);
	}
	public int getEnterGameShowAdTime(){
		return SharedPreferencesUtil.getIntShared(AdTempData.gameActivity, AdConstantData.CROSSPROMOTION_PREFERENCES_NAME, ENTER_THE_GAME_SHOW_AD_TIME);
	}
	public void setSwitchScreenShowAdTime(int time){
		SharedPreferencesUtil.setIntShared(AdTempData.gameActivity, AdConstantData.CROSSPROMOTION_PREFERENCES_NAME, SWITCH_SCREEN_SHOW_AD_TIME, time);
	}
	public int getSwitchScreenShowAdTime(){
		return SharedPreferencesUtil.getIntShared(AdTempData.gameActivity, AdConstantData.CROSSPROMOTION_PREFERENCES_NAME, SWITCH_SCREEN_SHOW_AD_TIME);
	}
	public void setGameCallShowAdTime(int time){
		SharedPreferencesUtil.setIntShared(AdTempData.gameActivity, AdConstantData.CROSSPROMOTION_PREFERENCES_NAME, GAME_CALL_SHOW_AD_TIME, time);
	}
	public int getGameCallShowAdTime(){
		return SharedPreferencesUtil.getIntShared(AdTempData.gameActivity, AdConstantData.CROSSPROMOTION_PREFERENCES_NAME, GAME_CALL_SHOW_AD_TIME);
	}
	
	/*
	 * 处理游戏中几率
	 */
	/**
	 * 
	 * @return 进入游戏几率处理,返回是否调用广告
	 */
	public boolean handlerEntergameShowAd(){
		boolean showAd = false;
		if(getEnterGameShowAdTime() == 0){
			setEnterGameShowAdTime(1);
		}else {
			int showtime = getEnterGameShowAdTime();
			showtime += 1;
			if((showtime - 1)%AdTempData.entergame_rate == 0){
				setEnterGameShowAdTime(showtime);
			}else {
				setEnterGameShowAdTime(showtime);
				showAd = true;
			}
		}
		
		return showAd;
	}
	/**
	 * 
	 * @return 频繁切屏几率处理,返回是否调用广告
	 */
	public boolean handlerSwitchScreenShowAd(){
		boolean showAd = false;
		if(getSwitchScreenShowAdTime() == 0){
			setSwitchScreenShowAdTime(1);
		}else {
			int showtime = getSwitchScreenShowAdTime();
			showtime += 1;
			if((showtime - 1)%AdTempData.switchscreen_rate == 0){
				setSwitchScreenShowAdTime(showtime);
			}else {
				setSwitchScreenShowAdTime(showtime);
				showAd = true;
			}
		}
		return showAd;
	}
	/**
	 * Same counter scheme again, using the game-call counter and AdTempData.gamecall_rate, which
	 * AdDataManager fills from random_rate.
	 */
	public boolean handlerGameCallShowAd(){
		
		boolean showAd = false;
		if(getGameCallShowAdTime() == 0){
			setGameCallShowAdTime(1);
		}else {
			int showtime = getGameCallShowAdTime();
			showtime += 1;
			if((showtime - 1)%AdTempData.gamecall_rate == 0){
				setGameCallShowAdTime(showtime);
			}else {
				setGameCallShowAdTime(showtime);
				showAd = true;
			}
		}
		return showAd;
	}
	
	
}
