/*
 * Turns the server's JSON ad list into AdDataStruc records in AdTempData.adDic and sets
 * AdTempData.adDataCorrect to report success. AdHttpManager calls analyzeData with the init
 * response before resources are downloaded. The helpers map numeric codes onto the SDK's enums and
 * request codes.
 */
package com.elvano.crosspromotion.manager;

import com.elvano.crosspromotion.datastruc.AdDataStruc;
import com.elvano.crosspromotion.define.AdTempData;
import com.elvano.crosspromotion.enumeration.AdShowOpportunity;
import com.elvano.crosspromotion.enumeration.AdTaskState;
import com.elvano.crosspromotion.enumeration.AdType;
import com.elvano.crosspromotion.util.ToastShowUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdDataManager {
	
	private static AdDataManager instance = null;
	public static AdDataManager getinstance(){
		if(instance == null){
			instance = new AdDataManager();
		}
		return instance;
	}
	private AdDataManager(){}
	
	
	/**
	 * 初始化拉取广告数据
	 * @param data 解析广告数据
	 */
	public void analyzeData(String data){
		try {
			JSONArray jsonArray = new JSONArray(data);
			if(jsonArray.length() > 0){
				for(int i = 0 ; i < jsonArray.length() ; i++){
					AdDataStruc adData = createAdData();
					JSONObject jsonObject = jsonArray.getJSONObject(i);//对于参数分析
					adData.reset();
					adData.ad_res_id = jsonObject.getString("ad_res_id");
					adData.ad_type = analyzeAdType(jsonObject.getInt("ad_type"));
					adData.orientation = jsonObject.getInt("orientation");
					adData.redirect_url = jsonObject.getString("redirect_url");
					adData.close_count_down_value = jsonObject.getInt("close_count_down");
					adData.close_count_down_switch = analyzeswitch(jsonObject.getInt("close_count_down_switch"));
					adData.ad_res_url = jsonObject.getString("ad_res_url");
					adData.downloaded_url = jsonObject.getString("downloaded_url");
					if(adData.ad_res_url != "" && !adData.ad_res_url.isEmpty()){
						// Keeps the text after the last slash as the file name, so res/a/b.png
						// gives b.png.
						adData.ad_res_name = adData.ad_res_url.split("/")[adData.ad_res_url.split("/").length - 1];
						ToastShowUtil.show(AdTempData.gameActivity, "adData.ad_res_name:" + adData.ad_res_name);
					}
					adData.item_id = jsonObject.getString("item_id");
					adData.item_count = jsonObject.getInt("item_count");
					adData.enter_game_rate = jsonObject.getInt("enter_game_rate");// 进入游戏几率
					adData.switch_rate = jsonObject.getInt("switch_rate");//频繁切屏几率
					adData.random_rate = jsonObject.getInt("random_rate");// 随机几率
					// These shared rates are overwritten on every iteration, so after the loop
					// they hold the last ad's values and drive all AdCacheManager handlers.
					AdTempData.entergame_rate = adData.enter_game_rate;
					AdTempData.switchscreen_rate = adData.switch_rate;
					AdTempData.gamecall_rate = adData.random_rate;
					
					AdTempData.adDic.put(jsonObject.getString("ad_res_id"), adData);
				}
				// An empty array counts as failure, so the flag is true only when at least one ad
				// parsed without an exception.
				AdTempData.adDataCorrect = true;
			}else {
				ToastShowUtil.show(AdTempData.gameActivity, "拉取不到任何广告数据");
				AdTempData.adDataCorrect = false;
			}
		} catch (JSONException e) {
			ToastShowUtil.show(AdTempData.gameActivity, "数据异常:" + e.getMessage());
			AdTempData.adDataCorrect = false;
			e.printStackTrace();
		}
	}
	
	private AdDataStruc createAdData(){
		return new AdDataStruc();
	}
	
	/**
	 * 处理广告类型
	 * @param data
	 * @return 返回广告类型解析
	 */
	private AdType analyzeAdType(int data){
		AdType adType = AdType.error;
		switch (data) {
		case 1:
			adType = AdType.Image;
			break;
		case 2:
			adType = AdType.Video;
			break;
		case 3:
			adType = AdType.TaskImage;
			break;
		default:
			break;
		}
		return adType;
	}
	
	/**
	 * 处理广告开关 
	 * @param data
	 * @return 返回广告开关处理
	 */
	private boolean analyzeswitch(int data){
		// Only 1 turns the switch on; 0 and any other value mean off.
		return (data == 1) ? true : false;
	}
	/**
	 * 
	 * @param data 任务图片类型广告奖励
	 * @return 返回任务图片类型广告奖励状态
	 */
	public AdTaskState analyzeImageTaskState(int data){
		// Only 1 means Reward; every other value, including 0, falls back to Download.
		return (data == 1) ? AdTaskState.Reward : AdTaskState.Download;
	}
	/**
	 * 处理广告触发时机
	 * @param showOpportunity 广告触发时机
	 * @return 返回广告触发时机标识
	 */
	public String analyzeShowOpportunity(AdShowOpportunity showOpportunity){
		String opportunity = "0";
		switch (showOpportunity) {
		case entergame:
			opportunity = "1";
			break;
		case switchscreen:
			opportunity = "2";
			break;
		case gamecall:
			opportunity = "3";
			break;
		default:
			break;
		}
		return opportunity;
	}
}
