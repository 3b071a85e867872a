/*
 * Starts ad resource downloads through DownLoadFileUtil, either for every parsed ad or for the
 * URLs in AdTempData.adDownLoadFailList.
 */
package com.elvano.crosspromotion.manager;

import com.elvano.crosspromotion.datastruc.AdDataStruc;
import com.elvano.crosspromotion.define.AdTempData;
import com.elvano.crosspromotion.util.DownLoadFileUtil;
import com.elvano.crosspromotion.util.LogUtil;
import com.elvano.crosspromotion.util.ToastShowUtil;

public class AdDownLoadManager {
	
	private static AdDownLoadManager instance = null;
	public static AdDownLoadManager getinstance(){
		if(instance == null){
			instance = new AdDownLoadManager();
		}
		return instance;
	}
	private AdDownLoadManager(){}
	
	/**
	 * Does nothing unless analyzeData has set adDataCorrect. Each ad queues two downloads: its
	 * resource URL and its downloaded_url.
	 */
	public void DownloadAdRes(){
		if(AdTempData.adDataCorrect){
			if(AdTempData.adDic.isEmpty()){
				LogUtil.e("初始化拉取广告数据为空");
			}else {
				for(AdDataStruc addata : AdTempData.adDic.values()){
					DownLoadFileUtil.DownLoadFile(AdTempData.gameActivity, addata.ad_res_url);
					DownLoadFileUtil.DownLoadFile(AdTempData.gameActivity, addata.downloaded_url);
				}
			}
		}
	}
	
	/**
	 * Retries each listed URL once. The list is not emptied here, so a second call retries the
	 * same URLs.
	 */
	public void DownLoadFailAdRes(){
		if(AdTempData.adDownLoadFailList != null && AdTempData.adDownLoadFailList.size() > 0){
			for(String downloadFailUrl : AdTempData.adDownLoadFailList){
				ToastShowUtil.show(AdTempData.gameActivity, "重下资源：" + downloadFailUrl);
				DownLoadFileUtil.DownLoadFile(AdTempData.gameActivity, downloadFailUrl);
			}
		}else {
			return ;
		}
	}
	
}
