/*
 * Task variant of the image ad. It reuses AdImageActivity's flow under the adtaskimage prefix and
 * adds a button whose label and effect follow AdTempData.TaskbtnState. In Reward state a tap gives
 * the item to the game's RewardCallBack, reports through RewardSuccess, resets the cached task
 * state to 0 and closes. Any other state behaves like a tap on the image: it opens the link and
 * reports the click.
 */
package com.elvano.crosspromotion.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.elvano.crosspromotion.api.CrosspromotionSDKAPI;
import com.elvano.crosspromotion.define.AdTempData;
import com.elvano.crosspromotion.enumeration.AdTaskState;
import com.elvano.crosspromotion.manager.AdCacheManager;
import com.elvano.crosspromotion.util.RUtil;
import com.elvano.crosspromotion.util.ToastShowUtil;

/**
 * 任务图片广告展示类 布局acitivity_adtaskimage: 同图片广告 另有按钮adtaskimagebtn
 * 下载状态: 打开跳转链接并通知服务器点击; 领取奖励状态: 道具交给游戏的RewardCallBack 并通知服务器已领取
 */
public class AdTaskImageActivity extends AdImageActivity {

	@Override
	protected String resName(){
		return "adtaskimage";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs the whole parent setup first, image and countdown included, before the extra button
		// is wired.
		super.onCreate(savedInstanceState);
		Button taskbtn = (Button)findViewById(RUtil.getIdRes(this, "adtaskimagebtn"));
		taskbtn.setText(AdTempData.TaskbtnState == AdTaskState.Reward ? "领取奖励" : "下载");
		taskbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onAdClick();
			}
		});
	}

	@Override
	protected void onAdClick(){
		if(AdTempData.TaskbtnState == AdTaskState.Reward){
			ToastShowUtil.show(this, "领取奖励:" + AdTempData.item_id + " x" + AdTempData.item_count);
			// The game callback is optional. Without it, RewardSuccess and the state reset still
			// happen.
			if(AdTempData.gameRewardCallBack != null){
				AdTempData.gameRewardCallBack.onReward(AdTempData.item_id, AdTempData.item_count);
			}
			CrosspromotionSDKAPI.getinstance().RewardSuccess();
			// 奖励已领取 任务回到下载状态
			AdCacheManager.getinstance().setTaskImageAdState(0);
			finish();
			AdTempData.adLock = false;
		}else{
			super.onAdClick();
		}
	}
}
