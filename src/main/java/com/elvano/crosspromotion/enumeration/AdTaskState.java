package com.elvano.crosspromotion.enumeration;

/**
 * 任务图片广告按钮状态: 下载, 领取奖励
 */
public enum AdTaskState {
	Download, Reward
}
