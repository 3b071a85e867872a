package com.elvano.crosspromotion.enumeration;

/**
 * 广告展示时机: 进入游戏, 频繁切屏, 游戏中调用
 */
public enum AdShowOpportunity {
	entergame, switchscreen, gamecall
}
