/*
 * Shows a downloaded ad image full screen. onCreate finds the layout and views by a name prefix
 * from resName(), so a subclass reuses the whole flow with its own layout. If the file named in
 * AdTempData is missing, it finishes and reports the failed download. Otherwise it sets adLock,
 * decodes the image and starts a Timer whose task posts a message each second to a main-thread
 * Handler, which counts down and then reveals the close button. Tapping the image or the close
 * button finishes the activity and clears adLock, and onDestroy cancels the timer.
 */
package com.elvano.crosspromotion.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvano.crosspromotion.callback.HttpCallBack;
import com.elvano.crosspromotion.define.AdConstantData;
import com.elvano.crosspromotion.define.AdTempData;
import com.elvano.crosspromotion.manager.AdDownLoadManager;
import com.elvano.crosspromotion.util.HttpUtil;
import com.elvano.crosspromotion.util.OpenBrowserUtil;
import com.elvano.crosspromotion.util.RUtil;
import com.elvano.crosspromotion.util.ToastShowUtil;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 图片广告展示类 布局acitivity_adimage: adimageView, adimageclosebtn, adimageCountdowntextview
 */
public class AdImageActivity extends Activity {
	protected ImageView adImageView;

	// 关闭按钮
	private ImageButton closebtn;

	// 广告时间数字
	private TextView countdowntextView;
	/**
	 * onCreate overwrites this with AdTempData.ad_Countdown_startvalue before the timer starts.
	 */
	private int Countdown = 10;
	final Timer timer = new Timer();

	/** 布局和控件名的前缀 任务图片广告用adtaskimage */
	protected String resName(){
		return "adimage";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because Android refuses window features once content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 取消标题栏
		super.onCreate(savedInstanceState);
		setContentView(RUtil.getLayoutRes(this, "acitivity_" + resName()));
		adImageView = (ImageView)findViewById(RUtil.getIdRes(this, resName() + "View"));

		closebtn = (ImageButton)findViewById(RUtil.getIdRes(this, resName() + "closebtn"));
		closebtn.setVisibility(View.INVISIBLE);

		countdowntextView = (TextView)findViewById(RUtil.getIdRes(this, resName() + "Countdowntextview"));

		Countdown = AdTempData.ad_Countdown_startvalue;
		// With the switch off only the number is hidden. The countdown still runs and the close
		// button still appears when it ends.
		if(AdTempData.ad_Countdown_switch){
			countdowntextView.setText(String.valueOf(Countdown));
		}else{
			countdowntextView.setVisibility(View.INVISIBLE);
		}

		File adimagefile = new File(AdConstantData.getAdPath(this) + AdTempData.adres_name);
		if(!adimagefile.exists()){
			ToastShowUtil.show(this, "图片资源不存在");
			// On this path no timer is started and adLock is left as it was.
			finish();
			AdDownLoadManager.getinstance().DownLoadFailAdRes();
		}else{// 进行图片展示流程
			AdTempData.adLock = true;
			adImageView.setImageBitmap(BitmapFactory.decodeFile(adimagefile.getAbsolutePath()));
			// 点击图片跳转broser
			adImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onAdClick();
				}
			});
			closebtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
					AdTempData.adLock = false;
				}
			});
			// Worked trace with a start value of 5: the ticks show 4, 3, 2, 1, and the fifth tick,
			// at 5 s, hides the number and shows close. A start value of 1 or less shows close on
			// the first tick.
			timer.schedule(task, 1000, 1000); // 1s后启动任务，每1s执行一次
		}
	}

	/** 打开跳转链接 通知服务器点击 关闭广告 */
	protected void onAdClick(){
		ToastShowUtil.show(this, "点击图片");
		OpenBrowserUtil.openurl(this, AdTempData.ad_redirect_url);
		// The response is ignored, with a 10000 ms limit. The activity closes without waiting for
		// the reply.
		HttpUtil.httpAsynRequest(HttpUtil.Post, AdConstantData.HttpCLICKADURL, HttpUtil.handleCLICKADAdHttpPostParm(AdTempData.ad_res_id), 10000, new HttpCallBack() {
			@Override
			public void httpCallBack(String response) {

			}
		});
		finish();
		AdTempData.adLock = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns without calling Activity.onKeyDown, so its default key handling, back included,
		// does not run here.
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer thread, so no tick reaches the handler after the activity is gone.
		timer.cancel();
	}

	/**
	 * A no-argument Handler binds to the looper of the thread creating the activity, the main one.
	 * The timer thread therefore never touches views directly.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(Countdown > 1){
				Countdown--;
				countdowntextView.setText(String.valueOf(Countdown));
			}else{
				// Cancelling the task stops further ticks. The Timer's thread itself ends only in
				// onDestroy.
				task.cancel();
				countdowntextView.setVisibility(View.INVISIBLE);
				closebtn.setVisibility(View.VISIBLE);
				// Raises the close button above its siblings, such as the image, in its parent's
				// drawing order.
				closebtn.bringToFront();
			}
		}
	};

	TimerTask task = new TimerTask() {
		public void run() {
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	};
}
