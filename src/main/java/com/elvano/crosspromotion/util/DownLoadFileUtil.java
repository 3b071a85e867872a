/*
 * Downloads a file from a URL into the ad directory on a background AsyncTask, and skips the
 * network when a file with the same last path segment is already there. DownLoadFile starts the
 * task. doInBackground streams the bytes, picks a result code and keeps the shared
 * AdTempData.adDownLoadFailList in step: a url is added on failure and removed on success or when
 * the file already exists. onPostExecute then shows a toast for that code on the UI thread and
 * deletes the file on failure. The fields file and filePath are set in doInBackground and read
 * afterwards in onPostExecute.
 */
package com.elvano.crosspromotion.util;

import android.app.Activity;
import android.os.AsyncTask;

import com.elvano.crosspromotion.define.AdConstantData;
import com.elvano.crosspromotion.define.AdTempData;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownLoadFileUtil {
	
	/**
	 * Starts one new download task per call and nothing when url is empty; the task keeps the
	 * Activity to find the ad path and to show toasts.
	 */
	public static void DownLoadFile(Activity mActivity,String url){
		if(url!="" && !url.isEmpty()){
			new DownloadFileFromURLTask(mActivity).execute(url);
		}
	}

	static class DownloadFileFromURLTask  extends AsyncTask<String, String, Integer> {
		
		Activity activity;
		
		String filePath;
		
		/**
		 * Set in doInBackground so that onPostExecute can delete the file when the result is -1.
		 */
		File file = null;
		
		public DownloadFileFromURLTask(Activity mActivity) {
			this.activity = mActivity;
		}

		@Override
		protected void onPreExecute() {
            super.onPreExecute();
        }

		// Result codes: -1 failed, 0 already downloaded, 1 downloaded
		@Override
		protected Integer doInBackground(String... parm) {
			int result = 0;
			int lenghtOfFile = 0;
			long total = 0;
			
			String adPath = AdConstantData.getAdPath(activity); 
			String fileName = parm[0].split("/")[parm[0].split("/").length - 1];
			
	        File dir = new File(adPath); 
	        
	        if (!dir.exists()) { 
	            dir.mkdirs(); 
	        } 
	        
	        // adPath is joined to the name with no separator added, so it must end with one for
	        // the file to land inside dir.
	        filePath = adPath+fileName;
	        
	        file = new File(adPath+fileName);
	        
	        // Any existing file with this name counts as already downloaded (result 0); its size
	        // and content are not checked.
	        if (!file.exists()) {
	        	ToastShowUtil.show(activity,"开始下载:"+fileName);
	        	
	            InputStream input = null;
	            OutputStream output = null;
	            try {
	                URL url = new URL(parm[0]);
	                URLConnection conection = url.openConnection();
	                conection.connect();

	                // getContentLength gives -1 when the server sends no length, which the length
	                // check below turns into result -1.
	                lenghtOfFile = conection.getContentLength();
	                input = new BufferedInputStream(conection.getInputStream(),
	                        8192);
	                
                    file.createNewFile();
		            output = new FileOutputStream(file);
		
		            byte data[] = new byte[1024];
		            int count;
		            
		            while ((count = input.read(data)) != -1) {
		                total += count;
		                // Percent done, e.g. 512 of 2048 bytes gives 25; onProgressUpdate ignores
		                // it.
		                publishProgress("" + (int) ((total * 100) / lenghtOfFile));
		
		                output.write(data, 0, count);
		            }
		            
		            output.flush();
		            output.close();
		            input.close();
	            } catch (Exception e) {
	            	// When the failure comes before the length is read, lenghtOfFile is still 0;
	            	// when it comes mid-stream, total is usually below the length. Either way the
	            	// check below then reports -1.
	            	ToastShowUtil.show(activity,"下载错误:" + e.getMessage());
	            	file.delete();
	            } finally {
	            	try {
	            		if (output != null) {
	            			output.close();
	            		}
	            		if (input != null) {
	            			input.close();
	            		}
	            	} catch (Exception e) {
	            		e.printStackTrace();
	            	}
	            }
	            
	        	// The download fails when no length was reported (0 or -1) or fewer bytes arrived
	        	// than announced. A failed url is added to the fail list once; a success removes it.
	        	if(lenghtOfFile<=0 || total < lenghtOfFile){
	        		
	        		result = -1;
	        		
	        		if(!AdTempData.adDownLoadFailList.contains(parm[0])){
	        			AdTempData.adDownLoadFailList.add(parm[0]);
	        		}
	        	}else{
	        		result = 1;
	        		
	        		if(AdTempData.adDownLoadFailList.contains(parm[0])){
	        			AdTempData.adDownLoadFailList.remove(parm[0]);
	        		}
	        	}
	        	
	            	
	        }else{
	        	result = 0;
	        }
	        
	    	// An already present file also clears the url from the fail list, so a later existing
	    	// copy counts as success.
	    	if(result==0){
	    		if(AdTempData.adDownLoadFailList.contains(parm[0])){
	    			AdTempData.adDownLoadFailList.remove(parm[0]);
	    		}
	    	}
		    
		    return result;
		}

		@Override 
		protected void onProgressUpdate(String... progress) {
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			// Runs on the UI thread after doInBackground, so file has already been assigned.
			switch(result){
			case 1:
				ToastShowUtil.show(activity,"下载成功");
				break;
			case -1:
				ToastShowUtil.show(activity,"下载失败");
				file.delete();
				break;
			case 0:
				ToastShowUtil.show(activity,"已经下载");
				break;
			default:
				ToastShowUtil.show(activity,"下载异常 default");
				file.delete();
				break;
			}
		}
	}
	
}
