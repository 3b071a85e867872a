/*
 * Hosts the Unity player activity and connects it to an ad SDK with four ad formats: interstitial,
 * rewarded video, native and icon. onCreate initialises the SDK with the app credentials and
 * builds one ad object per format, each paired with a listener that only logs and toasts its
 * callbacks. The public load and show methods post their work to a Handler made in onCreate, so
 * SDK calls and view work run on the main thread. Each show acts only once its ad reports isReady,
 * so a load must come first and finish. The native ad appears in a full-screen popup kept in
 * mPopWnd, which onBack inspects and dismissNative and onDestroy close.
 */
package com.solravia.fileexplorer;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evlara.android.AdError;
import com.evlara.android.EvlaraIconAd;
import com.evlara.android.EvlaraIconAdListener;
import com.evlara.android.EvlaraInterstitial;
import com.evlara.android.EvlaraInterstitialListener;
import com.evlara.android.EvlaraNativeAd;
import com.evlara.android.EvlaraNativeAdListener;
import com.evlara.android.EvlaraSdk;
import com.evlara.android.EvlaraVideoAd;
import com.evlara.android.EvlaraVideoAdListener;
import com.evlara.android.EvlaraView;
import com.evlara.android.VideoReward;

public class MainActivity extends com.unity3d.player.UnityPlayerActivity {

    /**
     * The app id and secret are passed together to EvlaraSdk.init in onCreate, before any ad
     * object is built.
     */
    private static final String sAppId = "YOUR_APP_ID";            // 您的AppId
    private static final String sAppSecret = "YOUR_APP_SECRET";    // 您的AppSecret

    /**
     * Created in onCreate on the activity's main thread. Every public ad method and Toast
     * dereference it, so they require onCreate to have run first, and every Runnable they post
     * runs on that thread.
     */
    private Handler mHandler;

//插屏
    private EvlaraInterstitial mEvlaraInterstitialAd;
    /**
     * The callbacks change no fields. Whether an ad can be shown is read back later from the ad
     * object through isReady in showInterstitialAd.
     */
    private EvlaraInterstitialListener mEvlaraInterstitialListener = new EvlaraInterstitialListener() {
        @Override
        public void onLoadSuccess(EvlaraInterstitial evlaraInterstitial) {
            ULog("Interstitial-->onLoadSuccess");
            Toast("onLoadSuccess");
        }

        @Override
        public void onLoadFail(EvlaraInterstitial evlaraInterstitial, AdError adError) {
            ULog("Interstitial-->onLoadFail-->" + adError.getMessage());
            Toast("onLoadFail-->" + adError.getMessage());
        }

        @Override
        public void onShowSuccess(EvlaraInterstitial evlaraInterstitial) {
            ULog("Interstitial-->onShowSuccess");
            Toast("onShowSuccess");
        }

        @Override
        public void onClick(EvlaraInterstitial evlaraInterstitial) {
            ULog("Interstitial-->onClick");
            Toast("onClick");
        }

        @Override
        public void onClose(EvlaraInterstitial evlaraInterstitial) {
            ULog("Interstitial-->onClose");
            Toast("onClose");
        }
    };
//插屏

//视频
    private EvlaraVideoAd mEvlaraVideoAd;
    /**
     * Each callback logs with a "video-->" prefix and shows the same text as a toast, so the two
     * outputs can be matched line for line.
     */
    EvlaraVideoAdListener mEvlaraVideoAdListener = new EvlaraVideoAdListener() {
        @Override
        public void onVideoLoaded(EvlaraVideoAd evlaraVideoAd) {
            ULog("video-->onVideoLoaded");
            Toast("onVideoLoaded");
        }

        @Override
        public void onVideoShow(EvlaraVideoAd evlaraVideoAd) {
            ULog("video-->onVideoShow");
            Toast("onVideoShow");
        }

        @Override
        public void onVideoStarted(EvlaraVideoAd evlaraVideoAd) {
            ULog("video-->onVideoStarted");
            Toast("onVideoStarted");
        }

        @Override
        public void onVideoClosed(EvlaraVideoAd evlaraVideoAd) {
            ULog("video-->onVideoClosed");
            Toast("onVideoClosed");
        }

        @Override
        public void onVideoRewarded(EvlaraVideoAd evlaraVideoAd, VideoReward reward) {
            // With a reward of type "coin" and amount 10, this logs "video--> onRewarded!
            // currency: coin amount: 10". The leading space inside the format string is kept in
            // both the log and the toast.
            ULog("video-->" + String.format(" onRewarded! currency: %s amount: %d", reward.getType(), reward.getAmount()));
            Toast(String.format(" onRewarded! currency: %s amount: %d", reward.getType(), reward.getAmount()));
        }

        @Override
        public void onVideoClick(EvlaraVideoAd evlaraVideoAd) {
            ULog("video-->onVideoClick");
            Toast("onVideoClick");
        }

        @Override
        public void onVideoLoadFailed(EvlaraVideoAd evlaraVideoAd, AdError error) {
            ULog("video-->onVideoLoadFailed:" + error.getCode() + error.getMessage());
            Toast("onVideoLoadFailed:" + error.getCode() + error.getMessage());
        }
    };
//视频

//原生
    private EvlaraNativeAd mEvlaraNativeAd;
    /**
     * Reports load, error, impression and click for the native ad. Rendering happens only in
     * showNativeAd, which also checks isReady.
     */
    private EvlaraNativeAdListener mEvlaraNativeAdListener = new EvlaraNativeAdListener() {
        @Override
        public void onLoadSuccess(EvlaraNativeAd evlaraNativeAd) {
            ULog("native-->onLoadSuccess");
            Toast("onLoadSuccess");
        }

        @Override
        public void onLoadError(EvlaraNativeAd evlaraNativeAd, AdError adError) {
            // The error code is formatted with %d and the message with %s. A code of 3 with
            // message "timeout" gives "onLoadError:code:3,msg:timeout".
            ULog("native-->" + String.format("onLoadError:code:%d,msg:%s", adError.getCode(), adError.getMessage()));
            Toast(String.format("onLoadError:code:%d,msg:%s", adError.getCode(), adError.getMessage()));
        }

        @Override
        public void onImpress(EvlaraNativeAd evlaraNativeAd) {
            ULog("native-->onImpress");
            Toast("onImpress");
        }

        @Override
        public void onClick(EvlaraNativeAd evlaraNativeAd) {
            ULog("native-->onClick");
            Toast("onClick");
        }
    };

/**
 * Holds the most recent native popup, or null before the first successful showNativeAd. It is
 * replaced there and read by onBack, dismissNative and onDestroy.
 */
private PopupWindow mPopWnd;
//原生

//icon
    private EvlaraIconAd mEvlaraIconAd;
    /**
     * Unlike the other formats, the icon listener toasts only "onFailed", without the code and
     * message it logs.
     */
    private EvlaraIconAdListener mEvlaraIconAdListener = new EvlaraIconAdListener() {
        @Override
        public void onLoadSuccess(EvlaraIconAd evlaraIconAd) {
            ULog("icon-->onLoadSuccess");
            Toast("onLoadSuccess");
        }

        @Override
        public void onFailed(EvlaraIconAd evlaraIconAd, AdError adError) {
            ULog("icon-->" + String.format("onFailed:code:%d,msg:%s", adError.getCode(), adError.getMessage()));
            Toast("onFailed");
        }
    };
//icon

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mHandler = new Handler();
        // Initialisation and debug logging are set up before any ad object is constructed below.
        EvlaraSdk.init(this, sAppId, sAppSecret);
        EvlaraSdk.setDebugLogEnable(true);

        // 插屏接口
        mEvlaraInterstitialAd = new EvlaraInterstitial(this, "YOUR_INTERSTITIAL_SLOT_ID");
        // Each listener is attached straight after its ad object is built, so it is already in
        // place before any later load can report back.
        mEvlaraInterstitialAd.setListener(mEvlaraInterstitialListener);
        // 激励视频接口
        mEvlaraVideoAd = new EvlaraVideoAd(this, "YOUR_VIDEO_SLOT_ID");
        mEvlaraVideoAd.setListener(mEvlaraVideoAdListener);
        // 原生接口
        mEvlaraNativeAd = new EvlaraNativeAd(this, "YOUR_NATIVE_SLOT_ID");
        mEvlaraNativeAd.setNativeListener(mEvlaraNativeAdListener);
        // icon接口
        mEvlaraIconAd = new EvlaraIconAd(this, "YOUR_ICON_SLOT_ID");
        mEvlaraIconAd.setOnIconLoadListerner(mEvlaraIconAdListener);
    }
    //插屏
    public void loadInterstitialAd() {
        // The toast is itself posted to mHandler, so it is queued ahead of the load Runnable
        // posted next. The load's outcome arrives only through the interstitial listener.
        Toast("loadInterstitialAd");
        ULog("loadInterstitialAd");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // 加载插屏广告
                if (mEvlaraInterstitialAd != null) {
                    mEvlaraInterstitialAd.load();
                }
            }
        });
    }
    /**
     * If the interstitial is not loaded yet, isReady fails, and the call produces only the toast
     * and the log.
     */
    public void showInterstitialAd() {
        Toast("showInterstitialAd");
        ULog("showInterstitialAd");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // 显示插屏广告
                if (mEvlaraInterstitialAd != null && mEvlaraInterstitialAd.isReady()) {
                    mEvlaraInterstitialAd.show();
                }

            }
        });
    }
    //视频
    public void loadVideoAd() {
        Toast("loadVideoAd");
        ULog("loadVideoAd");
        // The load runs later on the main thread. Success or failure is reported through
        // mEvlaraVideoAdListener, never as a return value.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // 加载视频广告
                if (mEvlaraVideoAd != null) {
                    mEvlaraVideoAd.load();
                }
            }
        });
    }
    /**
     * Any reward is delivered through onVideoRewarded, not by this method.
     */
    public void showVideoAd() {
        Toast("showVideoAd");
        ULog("showVideoAd");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // 显示视频广告
                if (mEvlaraVideoAd != null && mEvlaraVideoAd.isReady()) {
                    mEvlaraVideoAd.show();
                }
            }
        });
    }
    //原生
    public void loadNativeAd() {
        Toast("loadNativeAd");
        ULog("native-->loadNativeAd");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // 加载原生广告
                if (mEvlaraNativeAd != null) {
                    mEvlaraNativeAd.load();
                }
            }
        });
    }
    public void showNativeAd() {
        Toast("showNativeAd");
        ULog("native-->showNativeAd");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // 在弹窗中显示原生广告
                if (mEvlaraNativeAd != null && mEvlaraNativeAd.isReady()) {
                    // The layout is inflated with no parent, so the popup window becomes its
                    // container once setContentView is called.
                    View contentView  = LayoutInflater.from(MainActivity.this).inflate(R.layout.pop_native, null);

                    // A new popup is built on every call and replaces the previous one, which is
                    // dismissed first. onBack and dismissNative act on the latest one.
                    if (mPopWnd != null) {
                        mPopWnd.dismiss();
                    }
                    mPopWnd = new PopupWindow(getApplicationContext());
                    mPopWnd.setContentView(contentView);
                    mPopWnd.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                    mPopWnd.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                    // A non-focusable popup receives no key events, so a back press still reaches
                    // the activity, which is where onBack is queried.
                    mPopWnd.setFocusable(false);
                    // An empty ColorDrawable gives a transparent background. Together with
                    // setOutsideTouchable(true), it lets a touch outside the popup dismiss it.
                    mPopWnd.setBackgroundDrawable(new ColorDrawable());
                    mPopWnd.setOutsideTouchable(true);
                    ImageView icon = (ImageView)contentView.findViewById(R.id.nativead_icon);
                    TextView name = (TextView)contentView.findViewById(R.id.nativead_name);
                    EvlaraView evlaraView = (EvlaraView)contentView.findViewById(R.id.nativead_main_image);
                    TextView description = (TextView)contentView.findViewById(R.id.nativead_description);

                    // The icon, title, description and main image are all filled from the same
                    // loaded native ad. The main image view is then registered with that ad
                    // object.
                    mEvlaraNativeAd.displayIcon(icon);
                    name.setText(mEvlaraNativeAd.getTitle());
                    description.setText(mEvlaraNativeAd.getDescription());
                    evlaraView.load(mEvlaraNativeAd);
                    mEvlaraNativeAd.registerActionView(evlaraView);

                    // The popup is anchored to the activity's content view at the bottom with zero
                    // offsets. Because it is full size, it covers that view.
                    View rootview = getWindow().getDecorView().findViewById(android.R.id.content);
                    mPopWnd.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
                    ULog("native-->showNativeAd-->pop");
                }
            }
        });
    }
    //icon
    public void loadIconAd() {
        // The outcome is reported only through mEvlaraIconAdListener, which logs failures with the
        // code and message.
        Toast("loadIconAd");
        ULog("icon-->loadIconAd");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // 加载icon广告
                if (mEvlaraIconAd != null) {
                    mEvlaraIconAd.load();
                }
            }
        });
    }
    /**
     * Nothing is shown until the icon ad reports isReady after a completed load.
     */
    public void showIconAd() {
        Toast("showIconAd");
        ULog("icon-->showIconAd");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // 显示icon广告
                if (mEvlaraIconAd != null && mEvlaraIconAd.isReady()) {
                    mEvlaraIconAd.show();
                }
            }
        });
    }


    /**
     * Returns true only when a native popup exists and is showing. It does not close the popup;
     * closing is left to dismissNative. Unlike the other public methods, it reads mPopWnd directly
     * instead of posting, so the answer reflects the state at the moment of the call.
     */
    public boolean onBack() {
        boolean result = false;
        if( mPopWnd!=null && mPopWnd.isShowing() ) {
            ULog("onBack-->true");
            result = true;
        } else {
            ULog("onBack-->false");
        }

        return result;
    }

    public void dismissNative() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Does nothing until showNativeAd has created a popup. Dismissal is posted so it
                // runs on the UI thread, where the popup was shown.
                if (mPopWnd != null) {
                    mPopWnd.dismiss();
                }
                // The log line is written whether or not a popup existed.
                ULog("dismissNative");
            }
        });
    }


    @Override
    protected void onDestroy(){
        super.onDestroy();

        // Closes a popup still showing, then releases the ad objects after the activity's own
        // teardown. The video ad is released through onDestroy() rather than destroy().
        if (mPopWnd != null) {
            mPopWnd.dismiss();
        }
        // The ad objects are dereferenced without null checks, relying on onCreate having assigned
        // them.
        mEvlaraInterstitialAd.destroy();
        mEvlaraVideoAd.onDestroy();
        mEvlaraNativeAd.destroy();
    }

    /**
     * Posting lets this be called from any thread, since Toast.makeText and show run on the
     * handler's thread. The message is final so the anonymous Runnable can capture it.
     */
    private void Toast(final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void ULog(final String msg) {
        // Every message is written at error level under the tag "ULog", whatever its content.
        android.util.Log.e("ULog",msg);
    }
}
