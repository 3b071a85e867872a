/*
 * Drives the mediation SDK's public ad types under Robolectric against a local server that maps
 * each slot id to a provider adapter. Each test loads an ad with a proxy listener that records
 * callback names into events. It then waits for enough events and checks the adapter class picked
 * and the exact callback order. setUp starts the server and inits the SDK with debug logging
 * before every test. Interstitials run through three platforms, rewarded video through Unity Ads,
 * plus native and icon ads, and failures must reach the listener with their codes.
 */
package com.evlara.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evlara.android.adapter.unityads.InterstitialAdapter;
import com.evlara.android.mediation.ProviderInfo;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import launcher.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.server.EvlaraServer;

/** The ad types as an app uses them: each slot is served by the adapter the stand-in server names. */
@RunWith(RobolectricTestRunner.class)
public class EvlaraAdsTest {
    /**
     * Filled only by recorder proxies; each case clears it so its assertions see only its own
     * calls.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        EvlaraServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        EvlaraSdk.init(activity, "test_app", "test_secret");
        EvlaraSdk.setDebugLogEnable(true);
    }

    /** A listener that writes each call into events, with an error's code and message or a reward. */
    private <T> T recorder(Class<T> type) {
        // The proxy implements any listener interface; returning null is fine because the listener
        // methods return nothing.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            String event = method.getName();
            // Appends an error's code and message, giving for example onLoadFail 404 unknown slot
            // no_such_slot, or a reward's type and amount, giving onVideoRewarded unity 1.
            for (Object arg : args) {
                if (arg instanceof AdError) {
                    event += " " + ((AdError) arg).getCode() + " " + ((AdError) arg).getMessage();
                } else if (arg instanceof VideoReward) {
                    event += " " + ((VideoReward) arg).getType() + " " + ((VideoReward) arg).getAmount();
                }
            }
            events.add(event);
            return null;
        }));
    }

    private void awaitEvents(int count) {
        // Waits for at least count events; on timeout the message shows what did arrive.
        assertTrue(events.toString(), Host.await(() -> events.size() >= count));
    }

    @Test
    public void interstitialThroughEachPlatform() {
        // Each pair is a slot id and the platform package its adapter must come from.
        String[][] slots = {{"admob_interstitial", "admob"}, {"YOUR_INTERSTITIAL_SLOT_ID", "facebook"}, {"game_interstitial", "unityads"}};
        for (String[] slot : slots) {
            events.clear();
            EvlaraInterstitial ad = new EvlaraInterstitial(activity, slot[0]);
            ad.setListener(recorder(EvlaraInterstitialListener.class));
            ad.load();
            awaitEvents(1);
            // mAdapter is readable because the test shares the SDK's package.
            assertEquals("com.evlara.android.adapter." + slot[1] + ".InterstitialAdapter", ad.mAdapter.getClass().getName());
            // Ready after load, and no longer ready once shown, so an ad can only be shown once
            // per load.
            assertTrue(ad.isReady());
            ad.show();
            assertFalse(ad.isReady());
            awaitEvents(3);
            assertEquals(List.of("onLoadSuccess", "onShowSuccess", "onClose"), events);
        }
    }

    @Test
    public void rewardedVideoThroughUnityAds() {
        EvlaraVideoAd ad = new EvlaraVideoAd(activity, "YOUR_VIDEO_SLOT_ID");
        ad.setListener(recorder(EvlaraVideoAdListener.class));
        ad.load();
        awaitEvents(1);
        assertTrue(ad.isReady());
        ad.show();
        awaitEvents(5);
        // The reward arrives between start and close, and closing does not make the ad ready
        // again.
        assertEquals(List.of("onVideoLoaded", "onVideoShow", "onVideoStarted", "onVideoRewarded unity 1", "onVideoClosed"), events);
        assertFalse(ad.isReady());
    }

    @Test
    public void nativeAdThroughAdMobAndFacebook() {
        // AdMob reports the tap on its wrapped action view as opened, then left; Facebook logs an impression and the tap.
        showNative("YOUR_ICON_SLOT_ID", "admob.NativeAdapter", List.of("onLoadSuccess", "onImpress", "onClick"));
        showNative("YOUR_NATIVE_SLOT_ID", "facebook.NativeAdAdapter", List.of("onLoadSuccess", "onImpress", "onClick"));
    }

    /** Lays the ad out as MainActivity's popup does, then taps its main view. */
    private void showNative(String slotId, String adapter, List<String> expected) {
        events.clear();
        EvlaraNativeAd ad = new EvlaraNativeAd(activity, slotId);
        ad.setNativeListener(recorder(EvlaraNativeAdListener.class));
        ad.load();
        awaitEvents(1);
        // The adapter class name comes from the platform package and the adapter name, for example
        // admob.NativeAdapter.
        assertEquals("com.evlara.android.adapter." + adapter, ad.mAdapter.getClass().getName());
        FrameLayout popup = new FrameLayout(activity);
        ImageView icon = new ImageView(activity);
        EvlaraView main = new EvlaraView(activity, null);
        popup.addView(icon);
        popup.addView(main);
        activity.setContentView(popup);
        ad.displayIcon(icon);
        assertNotNull(ad.getTitle());
        assertNotNull(ad.getDescription());
        // load puts exactly one child into the EvlaraView.
        main.load(ad);
        assertEquals(1, main.getChildCount());
        ad.registerActionView(main);
        // Registering the action view uses up the ad, so it stops being ready.
        assertFalse(ad.isReady());
        // The icon image arrives asynchronously, so the test waits for a drawable before tapping.
        assertTrue(Host.await(() -> icon.getDrawable() != null));
        main.performClick();
        // Only the main view is tapped, and each adapter must report an impression before the
        // click.
        assertEquals(expected, events);
    }

    @Test
    public void iconAdShowsOverItsActivity() {
        EvlaraIconAd ad = new EvlaraIconAd(activity, "YOUR_ICON_SLOT_ID");
        ad.setOnIconLoadListerner(recorder(EvlaraIconAdListener.class));
        ad.load();
        awaitEvents(1);
        assertEquals(List.of("onLoadSuccess"), events);
        ViewGroup content = activity.findViewById(android.R.id.content);
        int before = content.getChildCount();
        ad.show();
        assertFalse(ad.isReady());
        // show adds exactly one view to the activity's content, and that view's first child is the
        // icon.
        assertEquals(before + 1, content.getChildCount());
        // AdMob's adapter wraps the registered icon in its ad view.
        ImageView icon = (ImageView) ((ViewGroup) content.getChildAt(before)).getChildAt(0);
        assertTrue(Host.await(() -> icon.getDrawable() != null));
    }

    @Test
    public void failuresReachTheListener() {
        Context app = activity.getApplication();
        // Each row holds a context, a slot id and the expected code. The same game_interstitial
        // slot that loads in the first test fails here when given the application context instead
        // of the activity.
        Object[][] interstitials = {{activity, "admob_interstitial_no_id", 915}, {activity, "facebook_interstitial_no_id", 915},
                {activity, "unityads_interstitial_no_id", 915}, {app, "game_interstitial", 917}, {activity, "no_such_slot", 404}};
        for (Object[] c : interstitials) {
            events.clear();
            EvlaraInterstitial ad = new EvlaraInterstitial((Context) c[0], (String) c[1]);
            ad.setListener(recorder(EvlaraInterstitialListener.class));
            ad.load();
            awaitEvents(1);
            assertTrue(events.get(0), events.get(0).startsWith("onLoadFail " + c[2] + " "));
            assertFalse(ad.isReady());
        }
        // Only the last case remains, as the list is cleared each round; its message names the
        // slot.
        assertEquals(List.of("onLoadFail 404 unknown slot no_such_slot"), events);
        // As with interstitials, the video slot that loads with the activity fails with the
        // application context.
        Object[][] videos = {{activity, "unityads_video_no_id", 915}, {app, "YOUR_VIDEO_SLOT_ID", 916}};
        for (Object[] c : videos) {
            events.clear();
            EvlaraVideoAd ad = new EvlaraVideoAd((Context) c[0], (String) c[1]);
            ad.setListener(recorder(EvlaraVideoAdListener.class));
            ad.load();
            awaitEvents(1);
            assertTrue(events.get(0), events.get(0).startsWith("onVideoLoadFailed " + c[2] + " "));
        }
        // Unity Ads reports an SDK error with its message, not a placement id: the waiting load fails.
        events.clear();
        EvlaraInterstitial waiting = new EvlaraInterstitial(activity, "game_interstitial");
        waiting.setListener(recorder(EvlaraInterstitialListener.class));
        // The adapter is built by hand so its load can be left pending while a Unity Ads error is
        // fired at it.
        InterstitialAdapter adapter = new InterstitialAdapter();
        adapter.setProviderListener(waiting);
        adapter.load(activity, new ProviderInfo("unityads", "InterstitialAdapter", Map.of("game_id", "3000001", "placement_id", "error_probe")));
        // UnityAdsManager sits in the adapter's package; its static listener is fetched through
        // the adapter's class loader so it is the instance the adapter registered with.
        IUnityAdsListener sdk = ReflectionHelpers.getStaticField(ReflectionHelpers.loadClass(
                adapter.getClass().getClassLoader(), adapter.getClass().getPackageName() + ".UnityAdsManager"), "unityAdsListener");
        sdk.onUnityAdsError(UnityAds.UnityAdsError.INITIALIZE_FAILED, "init failed");
        // The error's enum name becomes the message, and the pending load fails with code 1.
        assertEquals(List.of("onLoadFail 1 INITIALIZE_FAILED"), events);
        adapter.destroy();

        // Show before load: nothing is shown and the listener hears nothing.
        events.clear();
        EvlaraInterstitial ad = new EvlaraInterstitial(activity, "admob_interstitial");
        ad.setListener(recorder(EvlaraInterstitialListener.class));
        ad.show();
        Host.settle(200);
        assertEquals(List.of(), events);
        assertFalse(ad.isReady());
    }
}
