/*
 * Bridges JSON commands from Unity to interstitial and video ads of the Evlara library, and sends
 * video readiness and rewards back through SendUnityMessage. A lazily created singleton registers
 * the HandlerCollect handlers in onCreate. Each command method reads the slot id under "mslotid",
 * keeps one ad object per slot id in a map, and loads, shows or checks that object. Ads are built
 * with gameActivity, so that field must be set before any command runs. onPause and onResume reach
 * only the current ad fields, and onDestroy releases every stored ad and empties both maps.
 */
package com.pelmetec.sdk;

import com.evlara.android.AdError;
import com.evlara.android.EvlaraInterstitial;
import com.evlara.android.EvlaraInterstitialListener;
import com.evlara.android.EvlaraSdk;
import com.evlara.android.EvlaraVideoAd;
import com.evlara.android.EvlaraVideoAdListener;
import com.evlara.android.VideoReward;
import com.pelmetec.handler.HandlerCollect;
import com.pelmetec.unitycall.SDKBase;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKcall extends SDKBase{

	private static SDKcall instance = null;

	/**
	 * Creates the instance on the first call and returns that same one afterwards; the constructor
	 * is private, so this is the only way to get it.
	 */
	public static SDKcall getinstance(){
		if(instance == null){
			instance = new SDKcall();
		}
		return instance;
	}
	
	private SDKcall(){
	}

	@Override
	public void onCreate() {				
		
		// Each key is paired with a HandlerCollect handler, and keys differ from method names: for
		// example, adxmisdkinit leads to evlaraSDKInit and adxmisdkisvideoadready to
		// adxmisdkVideoAdisReady.
		addhandlerMap("test", HandlerCollect.handler_test);
		addhandlerMap("adxmisdkinit", HandlerCollect.handler_evlaraSDKInit);
		addhandlerMap("adxmisdkloadinterstitial", HandlerCollect.handler_adxmisdkloadinterstitial);
		addhandlerMap("adxmisdkshowinterstitial",HandlerCollect.handler_adxmisdkshowinterstitial);
		addhandlerMap("adxmisdkisinterstitialready", HandlerCollect.handler_adxmisdkisinterstitialready);
		addhandlerMap("adxmisdkloadvideoad", HandlerCollect.handler_adxmisdkloadvideoad);
		addhandlerMap("adxmisdkshowvideoad", HandlerCollect.handler_adxmisdkshowvideoad);
		addhandlerMap("adxmisdkisvideoadready", HandlerCollect.handler_adxmisdkisvideoadready);
	}
	
	@Override
	public void onDestroy() {
		// Every ad ever loaded stays in its map until here, where each one is released and the
		// maps are emptied, so a new activity makes its own ads.
		super.onDestroy();
		//evlara
		if(!EvlaraInterstitialMap.isEmpty()){
			// Interstitials are released with destroy() and video ads with onDestroy(), the
			// release method each ad class has.
			for(EvlaraInterstitial evlaraInterstitial : EvlaraInterstitialMap.values()){
				evlaraInterstitial.destroy();
			}
		}
		if(!EvlaraVideoMap.isEmpty()){
			for(EvlaraVideoAd adxmivideoad:EvlaraVideoMap.values()){
				adxmivideoad.onDestroy();
			}
		}
		// Clearing only after release, and nulling the current fields, keeps a later onResume or
		// onPause from reaching an ad that was destroyed.
		EvlaraInterstitialMap.clear();
		EvlaraVideoMap.clear();
		currentEvlaraInterstitial = null;
		currentEvlaraVideo = null;
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onResume() {
		super.onResume();
    	//EvlaraAD      onResume
    	if(currentEvlaraInterstitial!=null){
    		// Only the interstitial last picked by adxmisdkshowinterstitial gets resume and pause
    		// calls; the other ads in the map get none.
    		currentEvlaraInterstitial.onResume();
    	}
    	if(currentEvlaraVideo!=null){
    		currentEvlaraVideo.onResume();
    	}
	}
	
	@Override
	public void onPause() {
    	//EvlaraAD      onPause
    	if(currentEvlaraInterstitial!=null){
    		currentEvlaraInterstitial.onPause();
    	}
    	if(currentEvlaraVideo!=null){
    		currentEvlaraVideo.onPause();
    	}
	}
	
	//test
	public void test(JSONObject jsonparm){
		// Ignores jsonparm and only shows a toast.
		ToastShow("test", true);
	}
	

    //Evlara SDK  => begin

	private Map<String, EvlaraInterstitial> 	EvlaraInterstitialMap	= new HashMap<String, EvlaraInterstitial>();
	/**
	 * Like the interstitial map above, this keys ads by slot id: one object per slot, created on
	 * the first load request and reused by every later load, show or ready check until onDestroy.
	 */
	private Map<String, EvlaraVideoAd> 		EvlaraVideoMap 		= new HashMap<String, EvlaraVideoAd>();
	
	/**
	 * Set by adxmisdkshowinterstitial to the ad of the requested slot, even when that ad was not
	 * ready and is only being reloaded.
	 */
	private EvlaraInterstitial				currentEvlaraInterstitial = null;
	private EvlaraVideoAd					currentEvlaraVideo		= null;

	
	public void evlaraSDKInit(JSONObject jsonparm){
		ToastShow("AndroidCall evlaraSDKInit ", true);
		try{
			// the passed values are only checked for presence; fixed credentials are used below
			jsonparm.getString("app_id");
			// If app_id, app_secrect or is_logenable is missing, getString throws JSONException
			// and EvlaraSdk.init is skipped entirely.
			jsonparm.getString("app_secrect");
			if(jsonparm.getString("is_logenable").equals("1")){}
			EvlaraSdk.init(gameActivity, "YOUR_EVLARA_APP_ID", "YOUR_EVLARA_APP_SECRET");//AppID AppSecrect
			EvlaraSdk.setDebugLogEnable(true);
		}catch(JSONException e){
			ToastShow("evlaraSDKInit JSONException:" + e.getMessage(), true);
			e.printStackTrace();
		}
	}
	
	//evlara evlara Interstitial		=> begin
	public void evlaraSDKLoadInterstitial(JSONObject jsonparm){
		ToastShow("AndroidCall evlaraSDKLoadInterstitial", true);
		try{
			// A missing mslotid throws JSONException, which is toasted, and nothing is loaded.
			String mSlotId = jsonparm.getString("mslotid");
			// Example: the first call for slot A creates an ad, stores it, attaches the shared
			// listener and loads. A later call while A is ready only toasts, and while A is not
			// ready it calls load() again on the same object.
			if(EvlaraInterstitialMap.containsKey(mSlotId)){
				if(EvlaraInterstitialMap.get(mSlotId).isReady()){
					ToastShow("evlaraSDKInterstitial already load success no need for Load again", true);
				}else{
					ToastShow("evlaraSDKInterstitial load fail load again", true);
					EvlaraInterstitialMap.get(mSlotId).load();
				}
			}else{
				EvlaraInterstitial mEvlaraInterstitial = new EvlaraInterstitial(gameActivity, mSlotId);
				// Stored before load(), so a repeat request that comes in while loading finds it,
				// sees isReady() false, and reloads the same object instead of making a second
				// one.
				EvlaraInterstitialMap.put(mSlotId, mEvlaraInterstitial);
				mEvlaraInterstitial.setListener(mEvlaraInterstitialListener);
				mEvlaraInterstitial.load();		
			}
		}catch(JSONException e){
			ToastShow("evlaraSDKLoadInterstitial JSONException:" + e.getMessage(), true);
			e.printStackTrace();
		}
	}
	
	public void adxmisdkshowinterstitial(JSONObject jsonparm){
		ToastShow("AndroidCall adxmisdkshowinterstitial", true);
		try{
			String mSlotId = jsonparm.getString("mslotid");
			if(EvlaraInterstitialMap.containsKey(mSlotId)){
				currentEvlaraInterstitial = EvlaraInterstitialMap.get(mSlotId);
				// An unready ad is never shown; the listener's onLoadSuccess only toasts, so after
				// this reload the caller must ask to show again.
				if(currentEvlaraInterstitial.isReady()){
					currentEvlaraInterstitial.show();
				}else{
					ToastShow("interstitial already false need load again ", true);
					currentEvlaraInterstitial.load();
				}
			}else{
				// Show never creates ads, so a slot that was never loaded through
				// evlaraSDKLoadInterstitial only gets a toast.
				ToastShow("EvlaraInterstitialMap dont contain key:" + mSlotId, true);
			}
		}catch(JSONException e){
			ToastShow("adxmisdkshowinterstitial JSONException:" + e.getMessage(), true);
			e.printStackTrace();
		}
	}
	
	/**
	 * Reports readiness only as a toast; nothing goes to Unity for interstitials.
	 */
	public void adxmisdkisinterstitialready(JSONObject jsonparm){
		ToastShow("AndroidCall adxmisdkisinterstitialready", true);
		try{
			String mSlotId = jsonparm.getString("mslotid");
			if(EvlaraInterstitialMap.containsKey(mSlotId)){
				if(EvlaraInterstitialMap.get(mSlotId).isReady()){
					ToastShow("adxmisdkisinterstitialready True", true);
				}else{
					ToastShow("adxmisdkisinterstitialready False", true);
				}
			}else{
				ToastShow("EvlaraInterstitialMap dont contain key:" + mSlotId, true);
			}
		}catch(JSONException e){
			ToastShow("adxmisdkisinterstitialready JSONException:" + e.getMessage(), true);
			e.printStackTrace();
		}
	}
	
	//Evlara Video AD 		=> begin
	public void adxmisdkLoadVideoAd(JSONObject jsonparm){
		ToastShow("AndroidCall adxmisdkLoadVideoAd", true);
		try{
			String mSlotId = jsonparm.getString("mslotid");
			if(EvlaraVideoMap.containsKey(mSlotId)){
				if(EvlaraVideoMap.get(mSlotId).isReady()){
					// Two fixed slot ids map to opportunity "1" and "2"; any other ready slot only
					// gets a toast and sends nothing to Unity.
					if(mSlotId .equals("330890975525228931")){
						SendU3DViedoADAlready("1");
					}
					if(mSlotId .equals("330890975786857031")){
						SendU3DViedoADAlready("2");
					}
					ToastShow("adxmisdkLoadVideoAd already load success no need for Load again", true);
				}else{
					EvlaraVideoMap.get(mSlotId).load();
				}
			}else{
				// New video ads share one listener, which only toasts on load. Unity learns that
				// this ad is ready only by calling the ready check, or load again, after loading
				// ends.
				EvlaraVideoAd mEvlaraVideoAd = new EvlaraVideoAd(gameActivity, mSlotId);
				EvlaraVideoMap.put(mSlotId, mEvlaraVideoAd);
				mEvlaraVideoAd.setListener(mEvlaraVideoAdListener);
				mEvlaraVideoAd.load();
			}
		}catch(JSONException e){
			ToastShow("adxmisdkLoadVideoAd JSONException:" + e.getMessage(), true);
			e.printStackTrace();
		}
	}
	
	public void adxmisdkShowVideoAd(JSONObject jsonparm){
		ToastShow("AndroidCall adxmisdkShowVideoAd", true);
		try{
			String mSlotId = jsonparm.getString("mslotid");
			if(EvlaraVideoMap.containsKey(mSlotId)){
				// When the ad is not ready, a reload starts and the show request is dropped;
				// nothing shows the ad once the reload finishes.
				if(EvlaraVideoMap.get(mSlotId).isReady()){
					EvlaraVideoMap.get(mSlotId).show();	
				}else{
					ToastShow("VideoAd already false need load again ", true);
					EvlaraVideoMap.get(mSlotId).load();
				}
				
			}else{
				// As with interstitials, show never creates a video ad for an unknown slot.
				ToastShow("EvlaraVideoMap dont contain mslotid:" + mSlotId, true);
			}
		}catch(JSONException e){
			ToastShow("adxmisdkShowVideoAd JSONException:" + e.getMessage(), true);
			e.printStackTrace();
		}
	}

	/**
	 * This is the only synchronized method here, so the lock excludes only concurrent calls of
	 * this same method.
	 */
	synchronized public void adxmisdkVideoAdisReady(JSONObject jsonparm){
		ToastShow("AndroidCall adxmisdkVideoAdisReady", true);
		try{
			String mSlotId = jsonparm.getString("mslotid");
			if(EvlaraVideoMap.containsKey(mSlotId)){
				if(EvlaraVideoMap.get(mSlotId).isReady()){
					ToastShow("evlaraVideoAd isReady true", true);
					// Same slot-to-opportunity mapping as in adxmisdkLoadVideoAd, so both must be
					// changed together.
					if(mSlotId .equals("330890975525228931")){
						SendU3DViedoADAlready("1");
					}
					if(mSlotId .equals("330890975786857031")){
						SendU3DViedoADAlready("2");
					}
				}else{
					ToastShow("evlaraVideoAd isReady false", true);
				}
			}else{
				ToastShow("EvlaraVideoMap dont contain key:" + mSlotId, true);
			}
		}catch(JSONException e){
			ToastShow("adxmisdkVideoAdisReady JSONException:" + e.getMessage(), true);
			e.printStackTrace();
		}
	}

	
    /**
     * Builds {"_FUNC_":"ADXMIVIDEOADALREADY","opportunity":opportunity} and passes it to
     * SendUnityMessage; if building it throws, nothing is sent.
     */
    private void SendU3DViedoADAlready(String opportunity){
    	JSONObject callbackJsonObject = new JSONObject();
    	try {
			callbackJsonObject.put("_FUNC_", "ADXMIVIDEOADALREADY");
			callbackJsonObject.put("opportunity", opportunity);
		} catch (JSONException e) {
			e.printStackTrace();
			return ;
		}
    	SendUnityMessage(callbackJsonObject);
    }
    
	/**
	 * One listener serves every interstitial, and each callback only toasts, so Unity is never
	 * told about loads, shows, clicks, closes or failures.
	 */
	EvlaraInterstitialListener mEvlaraInterstitialListener = new EvlaraInterstitialListener() {
		
		@Override
		public void onLoadSuccess(EvlaraInterstitial evlaraInterstitial) {
			ToastShow("onLoadSuccess", true);
		}
		
		@Override
		public void onShowSuccess(EvlaraInterstitial evlaraInterstitial) {
			ToastShow("onShowSuccess", true);
		}
		
		@Override
		public void onClick(EvlaraInterstitial evlaraInterstitial) {
			ToastShow("onClick", true);
		}
		
		@Override
		public void onClose(EvlaraInterstitial evlaraInterstitial) {
			ToastShow("onClose", true);
		}
		
		@Override
		public void onLoadFail(EvlaraInterstitial evlaraInterstitial, AdError error) {
			ToastShow("onLoadFail"+error.getMessage(), true);
			ToastShow(error.getMessage(), true);
		}
	};
	
	/**
	 * Shared by every video ad. Load results are only shown as toasts; Unity hears about readiness
	 * only through the ready checks above, and gets each reward as
	 * {"_FUNC_":"ADXMIVIDEOADREWARD","type":type,"amount":amount}.
	 */
	EvlaraVideoAdListener mEvlaraVideoAdListener = new EvlaraVideoAdListener() {
		
		@Override
		public void onVideoLoaded(EvlaraVideoAd evlaraVideoAd) {
			ToastShow("onVideoLoaded", true);
		}
		
		@Override
		public void onVideoShow(EvlaraVideoAd evlaraVideoAd) {
			ToastShow("onVideoShow", true);
		}
		
		@Override
		public void onVideoStarted(EvlaraVideoAd evlaraVideoAd) {
			ToastShow("onVideoStarted", true);
		}
		
		@Override
		public void onVideoClosed(EvlaraVideoAd evlaraVideoAd) {
			ToastShow("onVideoClosed", true);
		}
		
		@Override
		public void onVideoRewarded(EvlaraVideoAd evlaraVideoAd,VideoReward rewardItem) {
			ToastShow("rewardItem Type:" + rewardItem.getType(), true);
			ToastShow("rewardItem Amount:" +rewardItem.getAmount(), true);
			JSONObject callbackJsonObject = new JSONObject();
			try {
				callbackJsonObject.put("_FUNC_", "ADXMIVIDEOADREWARD");
				callbackJsonObject.put("type", rewardItem.getType());
				callbackJsonObject.put("amount", rewardItem.getAmount());
			} catch (JSONException e) {
				e.printStackTrace();
				return ;
			}
			SendUnityMessage(callbackJsonObject);
		}
		
		@Override
		public void onVideoClick(EvlaraVideoAd evlaraVideoAd) {
			ToastShow("onVideoClick", true);
		}
		
		@Override
		public void onVideoLoadFailed(EvlaraVideoAd evlaraVideoAd, AdError error) {
			// A failed load is only toasted and starts no retry; the ad stays in the map unready,
			// so the next load or show request for its slot calls load() again.
			ToastShow("onVideoLoadFailed:" +error.getMessage(), true);
		}
	};
	
}
