/*
 * Holds one static Handler per SDK command: each casts the message's obj to a JSONObject and
 * passes it to one SDKcall method, and SDKcall.onCreate pairs each of them with a string key
 * through addhandlerMap.
 */
package com.pelmetec.handler;

import android.os.Handler;
import android.os.Message;

import com.pelmetec.sdk.SDKcall;

import org.json.JSONObject;

public class HandlerCollect {

	/**
	 * Made with no Looper, each handler binds to the looper of the thread that first loads this
	 * class; when SDKcall.onCreate is the first to touch it, that is the activity's thread.
	 */
	public static Handler handler_test = new Handler(){
		public void handleMessage(Message msg){
			// An obj that is not a JSONObject throws ClassCastException here, and a null obj
			// reaches the SDKcall method as null.
			JSONObject jsonobj = (JSONObject) msg.obj;
			SDKcall.getinstance().test(jsonobj);
		}
	};
	
	public static Handler handler_evlaraSDKInit = new Handler(){
		public void handleMessage(Message msg){
			JSONObject jsonobj = (JSONObject) msg.obj;
			SDKcall.getinstance().evlaraSDKInit(jsonobj);
		}
	};
	
	/**
	 * The handler name uses adxmi, but it calls evlaraSDKLoadInterstitial.
	 */
	public static Handler handler_adxmisdkloadinterstitial = new Handler(){
		public void handleMessage(Message msg){
			JSONObject jsonobj = (JSONObject) msg.obj;
			SDKcall.getinstance().evlaraSDKLoadInterstitial(jsonobj);
		}
	};
	
	public static Handler handler_adxmisdkshowinterstitial = new Handler(){
		public void handleMessage(Message msg){
			JSONObject jsonobj = (JSONObject) msg.obj;
			SDKcall.getinstance().adxmisdkshowinterstitial(jsonobj);
		}
	};
	
	public static Handler handler_adxmisdkisinterstitialready = new Handler(){
		public void handleMessage(Message msg){
			JSONObject jsonobj = (JSONObject) msg.obj;
			SDKcall.getinstance().adxmisdkisinterstitialready(jsonobj);
		}
	};
	
	public static Handler handler_adxmisdkloadvideoad = new Handler(){
		public void handleMessage(Message msg){
			JSONObject jsonobj = (JSONObject) msg.obj;
			SDKcall.getinstance().adxmisdkLoadVideoAd(jsonobj);
		}
	};
	
	public static Handler handler_adxmisdkshowvideoad = new Handler(){
		public void handleMessage(Message msg){
			JSONObject jsonobj = (JSONObject) msg.obj;
			SDKcall.getinstance().adxmisdkShowVideoAd(jsonobj);
		}
	};
	
	public static Handler handler_adxmisdkisvideoadready = new Handler(){
		public void handleMessage(Message msg){
			JSONObject jsonobj = (JSONObject) msg.obj;
			SDKcall.getinstance().adxmisdkVideoAdisReady(jsonobj);
		}
	};
}
