/*
 * Single-method callback for HttpUtil's asynchronous requests. Implementations must accept a null
 * result.
 */
package com.elvano.crosspromotion.callback;

/**
 * 网络请求回调 result为null表示请求失败或没有数据
 */
public interface HttpCallBack {
	void httpCallBack(String result);
}
