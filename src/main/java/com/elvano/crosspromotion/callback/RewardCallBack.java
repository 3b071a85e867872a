/*
 * Implemented by the game. AdTaskImageActivity calls it on a reward tap, when one is set.
 */
package com.elvano.crosspromotion.callback;

/**
 * 游戏实现 任务图片广告领取奖励时收到道具ID和个数
 */
public interface RewardCallBack {
	void onReward(String item_id, int item_count);
}
