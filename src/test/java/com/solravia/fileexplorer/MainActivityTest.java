/*
 * Robolectric tests call MainActivity's ad methods directly and wait on Host for the toasts that
 * the loads and shows produce. Before each test EvlaraServer is started and a resumed activity is
 * built. The tests cover several flows: an interstitial that only shows once loaded, a video
 * reward, and a native ad shown in a popup that onBack reports and dismissNative closes. They also
 * cover an icon ad added over the activity's content view and ads being released on destroy.
 */
package com.solravia.fileexplorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evlara.android.EvlaraInterstitial;
import com.evlara.android.EvlaraNativeAd;
import com.evlara.android.EvlaraView;

import launcher.Host;
import stubs.server.EvlaraServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void start() {
        EvlaraServer.start();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    private static void toasted(String... toasts) {
        for (String toast : toasts) {
            assertTrue(toast, Host.await(() -> Host.toasts().contains(toast)));
        }
    }

    @Test
    public void interstitialLoadsThenShows() {
        // Showing before any load must not produce onShowSuccess; this is checked after the load
        // completes.
        main.showInterstitialAd();
        main.loadInterstitialAd();
        toasted("onLoadSuccess");
        assertFalse(Host.toasts().contains("onShowSuccess"));
        main.showInterstitialAd();
        toasted("onShowSuccess", "onClose");
    }

    @Test
    public void videoRewardsWhenShown() {
        main.loadVideoAd();
        toasted("onVideoLoaded");
        main.showVideoAd();
        // The leading space is part of the expected reward toast.
        toasted("onVideoShow", "onVideoStarted", " onRewarded! currency: unity amount: 1", "onVideoClosed");
    }

    @Test
    public void nativeAdShowsInAPopupUntilDismissed() {
        main.loadNativeAd();
        toasted("onLoadSuccess");
        // onBack returns false while no native popup is open. Once the popup shows it returns
        // true, and since the popup appears only after the looper runs, onBack is polled with
        // await.
        assertFalse(main.onBack());
        main.showNativeAd();
        assertTrue(Host.await(main::onBack));

        // The popup is taken from the application's shadow, and its views are compared with the
        // title and description of the ad read from the private field.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        EvlaraNativeAd ad = ReflectionHelpers.getField(main, "mEvlaraNativeAd");
        assertEquals(ad.getTitle(), ((TextView) content.findViewById(R.id.nativead_name)).getText().toString());
        assertEquals(ad.getDescription(), ((TextView) content.findViewById(R.id.nativead_description)).getText().toString());
        assertTrue(((EvlaraView) content.findViewById(R.id.nativead_main_image)).getChildCount() > 0);
        // The icon drawable is set some time after the popup shows, so it is awaited.
        assertTrue(Host.await(() -> ((ImageView) content.findViewById(R.id.nativead_icon)).getDrawable() != null));

        main.dismissNative();
        // Once dismissed, the popup stops showing and onBack returns false again.
        assertTrue(Host.await(() -> !popup.isShowing()));
        assertFalse(main.onBack());
    }

    @Test
    public void dismissNativeWithoutAPopupDoesNothing() {
        main.dismissNative();
        // Runs any work dismissNative posted before checking that there is still no popup.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.onBack());
    }

    @Test
    public void iconAdShowsOverTheActivity() {
        ViewGroup content = main.findViewById(android.R.id.content);
        // The icon ad must add exactly one child, at index before, and that child's first child is
        // the image that gets a drawable.
        int before = content.getChildCount();
        main.loadIconAd();
        toasted("onLoadSuccess");
        main.showIconAd();
        assertTrue(Host.await(() -> content.getChildCount() == before + 1));
        ViewGroup registered = (ViewGroup) content.getChildAt(before);
        assertTrue(Host.await(() -> ((ImageView) registered.getChildAt(0)).getDrawable() != null));
    }

    @Test
    public void destroyReleasesTheAds() {
        main.loadInterstitialAd();
        toasted("onLoadSuccess");
        EvlaraInterstitial interstitial = ReflectionHelpers.getField(main, "mEvlaraInterstitialAd");
        assertTrue(interstitial.isReady());
        // Pausing, stopping and destroying the activity must leave the interstitial that was ready
        // no longer ready.
        controller.pause().stop().destroy();
        assertFalse(interstitial.isReady());
    }
}
