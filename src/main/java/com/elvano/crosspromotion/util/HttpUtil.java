/*
 * Sends requests to the ad server over HTTP GET or POST and builds their form-style parameter
 * strings. httpAsynRequest packs method, url and param into an HttpTask that runs on a shared
 * pool. The task calls callHttpGet or callHttpPost by method name and hands the response body, or
 * null when it is empty, to the HttpCallBack on the UI thread. The handle...Parm methods collect
 * fields into a map; most of them read the shared AdTempData state, which must be set first.
 * getParamMap then joins the fields, sorted by key, into "k=v&k=v" form.
 */
package com.elvano.crosspromotion.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.util.Log;

import com.elvano.crosspromotion.callback.HttpCallBack;
import com.elvano.crosspromotion.define.AdConstantData;
import com.elvano.crosspromotion.define.AdTempData;
import com.elvano.crosspromotion.manager.AdCacheManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtil {
	
	/**
	 * HttpTask compares the method against these exact strings; any other value skips both calls
	 * and the callback receives null.
	 */
	public static String Post = "Post";
	public static String Get = "Get";

	/** Every request runs on this one pool of 10 threads. */
	private static final ExecutorService executor = Executors.newFixedThreadPool(10);

	/**
	 * The parameters must stay in the order method, url, param, because HttpTask reads them by
	 * index.
	 */
	public static void httpAsynRequest(String method, String urlName, String param, int connectTime,
			HttpCallBack back){
		Log.d(AdConstantData.DebugTAG, "httpAsynRequest");
		// executeOnExecutor lets up to 10 requests run in parallel, whereas plain execute would
		// queue them on AsyncTask's serial executor.
		new HttpTask(back, connectTime).executeOnExecutor(
				executor,
				new String[] { method, urlName, param });
	}
	
    /**
     * Writes param as the raw request body and returns the response lines joined without line
     * breaks. connectTime (ms) bounds both connecting and each read. On any exception the trace is
     * printed and whatever was read so far, possibly "", is returned.
     */
    public final static String callHttpPost(String url, String param, int connectTime) {  
        PrintWriter out = null;  
        BufferedReader in = null;  
        String result = "";  
        try {  
            URL realUrl = new URL(url);  
            URLConnection conn = realUrl.openConnection();  

            conn.setConnectTimeout(connectTime);  

            conn.setReadTimeout(connectTime);  

            conn.setRequestProperty("accept", "*/*");  
            conn.setRequestProperty("connection", "Keep-Alive");  
            conn.setRequestProperty("user-agent","Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");  

            // setDoOutput(true) must come before getOutputStream, and it makes the connection send
            // the request as a POST with the body written below.
            conn.setDoOutput(true);  
            conn.setDoInput(true);  

            out = new PrintWriter(conn.getOutputStream());
            
            out.print(param);

            // Flushing before getInputStream makes sure the body has been sent before the response
            // is read.
            out.flush();  

            in = new BufferedReader(new InputStreamReader(  
                    conn.getInputStream()));  
            String line;  
            while ((line = in.readLine()) != null) {  
                result += line;  
            }  
        } catch (Exception e) {  
            e.printStackTrace();  

        } finally {  
            try {  
                if (out != null) {  
                    out.close();  
                }  
                if (in != null) {  
                    in.close();  
                }  
            } catch (IOException ex) {  
                ex.printStackTrace();  
            }  
        }  
        return result;   
    }
    
    
    public final static String callHttpGet(String url, String param, int connectTime)  
    {  
        URL urlName = null;   
        String line = null;   
        String result = "";  
        BufferedReader inBr = null;   

        String urlNameString = url+"?"+param;  
        
       	Log.d(AdConstantData.DebugTAG, "HttpTask： url="+urlNameString);
        
        try {  
            urlName = new URL(urlNameString);  
        } catch (MalformedURLException e) {   
            e.printStackTrace();   
        }   
        URLConnection connection = null;   
        try { 
            connection = urlName.openConnection();  
        } catch (IOException e) {   
            e.printStackTrace();   
        }  
        
        connection.setConnectTimeout(connectTime);
        connection.setReadTimeout(connectTime);
        connection.setRequestProperty("accept", "*/*");  
        connection.setRequestProperty("connection", "Keep-Alive");  
        connection.setRequestProperty("user-agent","Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");  
        
        try {  
            connection.connect();
           	Log.d(AdConstantData.DebugTAG, "callHttpGet： "+connection.toString());
        } catch (IOException e) {   
            e.printStackTrace();   
        }  
        try { 
            inBr = new BufferedReader(new InputStreamReader(  
                    connection.getInputStream()));  
        } catch (IOException e1) {   
            e1.printStackTrace();   
        }  
        // inBr stays null only when getInputStream threw, and the method then returns "".
        if (inBr != null) {   
            try {   
                while ((line = inBr.readLine()) != null)  
                    result += line;   
            } catch (IOException e) {   
                e.printStackTrace();   
            } finally {   
                try {   
                    inBr.close();   
                } catch (IOException e) {   
                    e.printStackTrace();   
                }   
            }   
        }   
        return result;  
    }
    
	static class HttpTask extends AsyncTask<String, String, String> {
	
		HttpCallBack callback;
		int connectTime;
	
		public HttpTask(HttpCallBack callback, int connectTime) {
			this.callback = callback;
			this.connectTime = connectTime;
	}

	@Override
	protected String doInBackground(String... params) {

		String method = params[0];
		String url = params[1];
		String param = params[2];
       	
       	Log.d(AdConstantData.DebugTAG, "HttpTask： url="+url+"?"+param);

		String result = null;
		
		// These literals match the Get and Post constants that callers pass to httpAsynRequest.
		if(method.equals("Get")){
			result = HttpUtil.callHttpGet(url,param,connectTime);
		}else if(method.equals("Post")){
			result = HttpUtil.callHttpPost(url,param,connectTime);
		}

		// An empty body is turned into null, so the callback has a single value that means no
		// response.
		if (result == null || result.equals("")) {
			result = null;
		}
		
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		
		// The callback runs on the UI thread and must handle a null result.
		callback.httpCallBack(result);
	}
	}
    
    
	/**
	 * language is "CN" when the default locale language is "zh" and "EN" otherwise; orientation is
	 * "1" for portrait and "0" for anything else. Unlike the other builders, it takes the activity
	 * and ids as arguments instead of reading AdTempData, and it is the only one to send os.
	 */
	public static String handleInitHttpPostParm(Activity gameActivity,String game_id,String platform_id)
    {
    	String language = "";
		if (Locale.getDefault().getLanguage().equals("zh")) {
			language = "CN";
		} else {
			language = "EN";
		}
		
		String orientation = "";
		if (gameActivity.getResources()
				.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			orientation = "1";
		} else {
			orientation = "0";
		}
		String os = "Android";
		
    	Map<String, String> MessageMap = new HashMap<String, String>();
        MessageMap.put("language", language);
        MessageMap.put("game_id", game_id);
        MessageMap.put("platform_id", platform_id);
        MessageMap.put("os", os);
        MessageMap.put("orientation", orientation);
        MessageMap.put("device_id", GetDeviceIDUtil.getUDID(gameActivity));
        
        return getParamMap(MessageMap);
    }
    
	/**
	 * Reads AdTempData.gameActivity, game_id and platform_id, so these must be set before the
	 * call. It adds opportunity, a single-space package_name and is_statistics.
	 */
	public static String handleShowAdHttpPostParm(String opportunity)
    {
    	String language = "";
		if (Locale.getDefault().getLanguage().equals("zh")) {
			language = "CN";
		} else {
			language = "EN";
		}
		
		String orientation = "";
		if (AdTempData.gameActivity.getResources()
				.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			orientation = "1";
		} else {
			orientation = "0";
		}
		
    	Map<String, String> MessageMap = new HashMap<String, String>();
        MessageMap.put("language", language);
        MessageMap.put("game_id", AdTempData.game_id);
        MessageMap.put("platform_id", AdTempData.platform_id);
        MessageMap.put("orientation", orientation);
        MessageMap.put("opportunity", opportunity);
        MessageMap.put("device_id", GetDeviceIDUtil.getUDID(AdTempData.gameActivity));
        MessageMap.put("package_name", " ");
        

        // Opportunity "1": entering the game, "2": switching screens, "3": called by the game
        int showadtime = 0;
        if("1".equals(opportunity)){
        	showadtime = AdCacheManager.getinstance().getEnterGameShowAdTime();
        }
        if("2".equals(opportunity)){
        	showadtime = AdCacheManager.getinstance().getSwitchScreenShowAdTime();
        }
        if("3".equals(opportunity)){
        	showadtime = AdCacheManager.getinstance().getGameCallShowAdTime();
        }
        
        // is_statistics is "1" only when the cached show time for this opportunity is non-zero.
        if(showadtime == 0){
        	MessageMap.put("is_statistics", "0");
        }else{
        	MessageMap.put("is_statistics", "1");
        }
        
        return getParamMap(MessageMap);
    }
    
	/**
	 * Builds game_id, device_id and ad_res_id from AdTempData; handleCLICKADAdHttpPostParm builds
	 * the same three fields.
	 */
	public static String handleREWARDSUCCESSAdHttpPostParm(String ad_res_id)
    {	
    	Map<String, String> MessageMap = new HashMap<String, String>();
        MessageMap.put("game_id", AdTempData.game_id);
        MessageMap.put("device_id", GetDeviceIDUtil.getUDID(AdTempData.gameActivity));
        MessageMap.put("ad_res_id", ad_res_id);
        
        return getParamMap(MessageMap);
    }
    
	public static String handleCLICKADAdHttpPostParm(String ad_res_id)
    {	
    	Map<String, String> MessageMap = new HashMap<String, String>();
        MessageMap.put("game_id", AdTempData.game_id);
        MessageMap.put("device_id", GetDeviceIDUtil.getUDID(AdTempData.gameActivity));
        MessageMap.put("ad_res_id", ad_res_id);
        
        return getParamMap(MessageMap);
    }
    
	/**
	 * Sorts the entries by key with String.compareTo, so the output does not depend on HashMap
	 * order: {os=Android, game_id=7} gives "game_id=7&os=Android". Keys and values go in as given,
	 * with no URL-encoding.
	 */
	private static String getParamMap(Map<String, String> paramMap){
    	List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(paramMap.entrySet());
		Collections.sort(infoIds, new Comparator<Map.Entry<String, String>>() {
			public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
				return o1.getKey().compareTo(o2.getKey());
			}
		});

		String paramStr = "";
		
		for (int i = 0; i < infoIds.size(); i++) {
			// Only the first pair is written without a leading "&"; an empty map returns "".
			if (paramStr.equals("")) {
				paramStr += String.format("%s=%s", infoIds.get(i).getKey(), infoIds.get(i).getValue());
			} else {
				paramStr += String.format("&%s=%s", infoIds.get(i).getKey(), infoIds.get(i).getValue());
			}
		}
		
		return paramStr;
    }
}
