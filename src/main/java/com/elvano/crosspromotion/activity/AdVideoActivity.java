/*
 * Plays a downloaded promotional video full screen, then sends the player to the ad's redirect URL
 * when playback completes or when the video is tapped once. onCreate looks up the file named by
 * AdTempData.adres_name in the ad folder. It then wires the completion, error, touch and prepared
 * listeners and sets AdTempData.adLock while the ad is up. Each exit path through these listeners
 * finishes the activity and clears that lock. Once the video is prepared, a Timer ticks once a
 * second on a background thread and hands each tick to a main-thread Handler, which counts down
 * and then reveals the close button.
 */
package com.elvano.crosspromotion.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.TextView;

import com.elvano.crosspromotion.callback.HttpCallBack;
import com.elvano.crosspromotion.customview.FullScreenVideoView;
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
 * 视频播放展示类
 */
public class AdVideoActivity extends Activity {
	private Activity advideoActivity = null;
	private FullScreenVideoView adVideoView;
	
	// 关闭按钮
	private ImageButton closebtn;
	
	// 广告时间数字
	private TextView countdowntextView;
	/**
	 * onCreate overwrites this from AdTempData.ad_Countdown_startvalue, so the 10 only matters
	 * before that runs.
	 */
	private int Countdown = 10;
	/**
	 * onPrepared schedules task on this Timer and onDestroy cancels it; a cancelled Timer throws
	 * IllegalStateException on any later schedule.
	 */
	final Timer timer = new Timer();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		advideoActivity = this;
		// Window features must be requested before setContentView adds the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 取消标题栏
		super.onCreate(savedInstanceState);
		setContentView(RUtil.getLayoutRes(advideoActivity, "acitivity_advideo"));
		adVideoView = (FullScreenVideoView)findViewById(RUtil.getIdRes(advideoActivity, "advideoView"));
		
		closebtn = (ImageButton)findViewById(RUtil.getIdRes(advideoActivity, "advideoclosebtn"));
		// Stays hidden until handler finishes the countdown.
		closebtn.setVisibility(View.INVISIBLE);
		
		countdowntextView = (TextView)findViewById(RUtil.getIdRes(advideoActivity, "advideoCountdowntextview"));
		
		Countdown = AdTempData.ad_Countdown_startvalue;
		// With the switch off only the number is hidden; the countdown still runs and still holds
		// back the close button.
		if(AdTempData.ad_Countdown_switch){
			countdowntextView.setText(String.valueOf(Countdown));
		}else{
			countdowntextView.setVisibility(View.INVISIBLE);
		}
		
        MediaController mc = new MediaController(this);
        // The controller is attached but kept invisible, so no playback controls are shown.
        mc.setVisibility(View.INVISIBLE);
        adVideoView.setMediaController(mc);
        
        // Shows the last dot-separated part of the resource name: "promo.mp4" gives "mp4", and a
        // name without a dot is shown whole.
        ToastShowUtil.show(this, AdTempData.adres_name.split("\\.")[AdTempData.adres_name.split("\\.").length-1]);
        String videopath = AdConstantData.getAdPath(this)+AdTempData.adres_name;
        File advideofile = new File(videopath);
        // A missing file ends the activity at once and reports the failed download; adLock is not
        // set on this path.
        if(!advideofile.exists()){
        	ToastShowUtil.show(this, "视频资源不存在");
        	finish();
        	AdDownLoadManager.getinstance().DownLoadFailAdRes();
        }else{// 进行视频展示流程
        	// Set before any listener can fire; each exit listener below sets it back to false
        	// after finish().
        	AdTempData.adLock = true;
			// 注册播放完毕监听
			adVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					ToastShowUtil.show(AdVideoActivity.this, "视频播放完毕");
					OpenBrowserUtil.openurl(AdVideoActivity.this,AdTempData.ad_redirect_url);
					finish();
					AdTempData.adLock = false;
					
				}
			});
			// 点击视频跳转broser
			adVideoView.setOnTouchListener(onTouchListener);
			// 播放出错
			adVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				public boolean onError(MediaPlayer mp, int what, int extra) {
					ToastShowUtil.show(AdVideoActivity.this, "视频播放错误");
					finish();
					AdTempData.adLock = false;
					return true;
				}
			});
			File file = new File(videopath);
			if (file.exists()) {
				adVideoView.setVideoURI(Uri.parse(videopath));
				// 准备完毕开始播放
				adVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						ToastShowUtil.show(AdVideoActivity.this, "视频准备完毕");
						adVideoView.start();
						try {
							// The first tick runs one second after playback starts. With a start
							// value of 5, ticks one to four show 4, 3, 2, 1, and tick five hides
							// the number and shows the close button.
							timer.schedule(task, 1000, 1000); // 1s后启动任务，每1s执行一次
						} catch (IllegalStateException e) {
							// 回到前台后视频再次准备完毕: 倒计时已在进行或已结束
						}
					}
				});
				
				closebtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						finish();
						AdTempData.adLock = false;
					}
				});
				
			} else {// 视频不存在 给个提示
				ToastShowUtil.show(this, "视频不存在");
				finish();
				AdTempData.adLock = false;
			}
        }
	}
	
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
       // Skips the Activity's default key handling and reports every key as unhandled.
       return false;  
   } 

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the Timer thread so task cannot keep posting to handler after the activity is
		// gone.
		timer.cancel();
	}
	
	/**
	 * This Handler is built while the activity object is constructed on the main thread, so
	 * handleMessage runs there and may change views; the Timer thread only sends it messages.
	 */
	Handler handler = new Handler(){
	      public void handleMessage(Message msg) {
	        super.handleMessage(msg);
	        // Counts down while above 1; the tick that finds 1 ends the countdown instead of
	        // showing 0.
	        if(Countdown > 1){
	        	Countdown--;
	        	countdowntextView.setText(String.valueOf(Countdown));
	        }else{
	        	// Cancelling only the task stops further ticks; the Timer itself is cancelled in
	        	// onDestroy.
	        	task.cancel();
	        	countdowntextView.setVisibility(View.INVISIBLE);
	        	closebtn.setVisibility(View.VISIBLE);
	        	// Lifts the button above the full-screen video so it receives taps.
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
	
	//-----------------------------------------------------------------------------------------------
    /*
     * 设置OnTouchListener，做双击/单击区
     */
    GestureDetector mGesture;
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // The detector is built on the first touch and reused for later events.
            if (mGesture == null) {
                mGesture = new GestureDetector(AdVideoActivity.this, new GestureDetector.OnGestureListener() {

                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        return false;
                    }

                    @Override
                    public void onShowPress(MotionEvent e) {

                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                            float distanceX, float distanceY) {
                        return false;
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {
                    }

                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2,
                            float velocityX, float velocityY) {
                        return false;
                    }

                    @Override
                    public boolean onDown(MotionEvent e) {
                        // Returning true from onDown makes the detector keep following the
                        // gesture, which it needs in order to report taps later.
                        return true;
                    }

                });

            }

            // The double-tap listener is set again on every touch event; it is what turns a lone
            // tap into a confirmed single tap.
            mGesture.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {

                // Fires only once the detector is sure no second tap follows. It opens the
                // redirect URL and posts a click report for ad_res_id with a 10000 ms timeout,
                // ignoring the response. Then it closes the ad.
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                	ToastShowUtil.show(AdVideoActivity.this, "点击视频");
                	OpenBrowserUtil.openurl(AdVideoActivity.this,AdTempData.ad_redirect_url);
                	HttpUtil.httpAsynRequest(HttpUtil.Post, AdConstantData.HttpCLICKADURL, HttpUtil.handleCLICKADAdHttpPostParm(AdTempData.ad_res_id), 10000, new HttpCallBack() {
						@Override
						public void httpCallBack(String response) {

						}
					});
					finish();
					AdTempData.adLock = false;
                    return true;
                }

                @Override
                public boolean onDoubleTapEvent(MotionEvent e) {

                    return false;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {

                    // A double tap is consumed and does nothing, so only a single tap leaves the
                    // ad.
                    return true;
                }
            });

            return mGesture.onTouchEvent(event);
        }

    };
}
