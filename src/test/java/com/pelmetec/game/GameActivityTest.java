/*
 * Robolectric tests drive GameActivity through SDKcall's UnityCall entry point, where each JSON
 * message names its handler in "_FUNC_". Before each test EvlaraServer is started and the static
 * SDKcall instance is cleared, so state from an earlier test does not carry over. Each test builds
 * the activity with start(), sends Unity calls, then waits on Host until the expected toasts
 * appear. Messages sent back to Unity are read from the "Unity" log tag. The tests cover save
 * restoring, the hand-off to the main thread, init validation, interstitial and video flows, and
 * releasing ads on destroy.
 */
package com.pelmetec.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evlara.android.EvlaraInterstitial;
import com.pelmetec.sdk.SDKcall;

import launcher.Host;
import stubs.server.EvlaraServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    /**
     * Carries every field init reads; initNeedsEveryField sends the same call without is_logenable
     * to check that the missing key is reported.
     */
    private static final String INIT = "{\"_FUNC_\":\"adxmisdkinit\",\"app_id\":\"a\",\"app_secrect\":\"b\",\"is_logenable\":\"1\"}";
    /**
     * The message the app sends to Unity once a video slot is ready; unityHeard matches it in the
     * Unity log.
     */
    private static final String READY = "{\"_FUNC_\":\"ADXMIVIDEOADALREADY\",\"opportunity\":\"1\"}";

    private ActivityController<GameActivity> game;

    @Before
    public void setUp() {
        EvlaraServer.start();
        ReflectionHelpers.setStaticField(SDKcall.class, "instance", null);
    }

    private void start() {
        // setup() takes the activity through creation to resume, so tests prepare any assets or
        // files before calling this.
        game = Robolectric.buildActivity(GameActivity.class).setup();
    }

    /**
     * For example, call("f", "s") gives {"_FUNC_":"f","mslotid":"s"}.
     */
    private static String call(String func, String slot) {
        return "{\"_FUNC_\":\"" + func + "\",\"mslotid\":\"" + slot + "\"}";
    }

    /** Unity calls in, then the main looper runs until the app has toasted the text. */
    private static void unity(String json, String... toasts) {
        SDKcall.getinstance().UnityCall(json);
        for (String toast : toasts) {
            // The toast text doubles as the failure message, so a timed-out wait names the toast
            // it was waiting for.
            assertTrue(toast, Host.await(() -> Host.toasts().contains(toast)));
        }
    }

    private static boolean unityHeard(String message) {
        // Each Unity log entry ends with a space and then the message, so only that suffix is
        // matched and any prefix is ignored.
        return ShadowLog.getLogsForTag("Unity").stream().anyMatch(item -> item.msg.endsWith(" " + message));
    }

    @Test
    public void restoresTheSavesTheApkCarriesWithoutOverwriting() throws Exception {
        File apk = File.createTempFile("saves", ".apk");
        // Builds an APK-shaped zip with two entries under assets/saves/, each holding "apk "
        // followed by its own path.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            for (String name : new String[] {"shared_prefs/x.xml", "files/kept.txt"}) {
                zip.putNextEntry(new ZipEntry("assets/saves/" + name));
                zip.write(("apk " + name).getBytes());
                zip.closeEntry();
            }
        }
        // Adds the zip as an asset path, so the application's AssetManager can see assets/saves/.
        ReflectionHelpers.callInstanceMethod(RuntimeEnvironment.getApplication().getAssets(), "addAssetPath",
                ReflectionHelpers.ClassParameter.from(String.class, apk.getPath()));
        File data = new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir);
        new File(data, "files").mkdirs();
        // files/kept.txt already exists with "mine", while shared_prefs/x.xml does not, so the
        // test checks both copying and not overwriting.
        Files.writeString(new File(data, "files/kept.txt").toPath(), "mine");

        start();

        assertEquals("apk shared_prefs/x.xml", Files.readString(new File(data, "shared_prefs/x.xml").toPath()));
        assertEquals("mine", Files.readString(new File(data, "files/kept.txt").toPath()));
        assertEquals(game.get(), SDKcall.getinstance().gameActivity);
    }

    @Test
    public void unityCallRunsTheHandlerItsFuncNamesOnTheMainThread() throws Exception {
        start();
        // Calls in from a thread other than the main one. Right after join there must be no "test"
        // toast yet, which shows the handler was posted to the main looper and not run inline.
        Thread unityThread = new Thread(() -> SDKcall.getinstance().UnityCall("{\"_FUNC_\":\"test\"}"));
        unityThread.start();
        unityThread.join();
        assertFalse(Host.toasts().contains("test"));
        assertTrue(Host.await(() -> Host.toasts().contains("test")));

        unity("{\"_FUNC_\":\"nothing\"}", "no handler for nothing");
        // Passes no toasts because the exception text varies, so the wait that follows matches the
        // toast by its prefix.
        unity("not json");
        assertTrue(Host.await(() -> Host.toasts().stream().anyMatch(t -> t.startsWith("UnityCall JSONException:"))));
    }

    @Test
    public void initNeedsEveryField() {
        start();
        unity("{\"_FUNC_\":\"adxmisdkinit\",\"app_id\":\"a\",\"app_secrect\":\"b\"}",
                "evlaraSDKInit JSONException:No value for is_logenable");
        // The trailing space is part of the expected toast.
        unity(INIT, "AndroidCall evlaraSDKInit ");
    }

    @Test
    public void interstitialLoadsIsReadyShowsAndCloses() {
        start();
        unity(INIT);
        unity(call("adxmisdkloadinterstitial", "game_interstitial"), "onLoadSuccess");
        unity(call("adxmisdkisinterstitialready", "game_interstitial"), "adxmisdkisinterstitialready True");
        unity(call("adxmisdkshowinterstitial", "game_interstitial"), "onShowSuccess", "onClose");

        unity(call("adxmisdkshowinterstitial", "never_loaded"), "EvlaraInterstitialMap dont contain key:never_loaded");
        unity("{\"_FUNC_\":\"adxmisdkloadinterstitial\"}", "evlaraSDKLoadInterstitial JSONException:No value for mslotid");
    }

    @Test
    public void showBeforeReadyLoadsAgain() {
        start();
        unity(INIT);
        // This slot's load is expected to fail. Showing it afterwards toasts that it needs loading
        // and triggers a second load, which is why two onLoadFail toasts are awaited.
        unity(call("adxmisdkloadinterstitial", "no_such_slot"));
        assertTrue(Host.await(() -> Host.toasts().stream().anyMatch(t -> t.startsWith("onLoadFail"))));
        unity(call("adxmisdkshowinterstitial", "no_such_slot"), "interstitial already false need load again ");
        assertTrue(Host.await(() -> Host.toasts().stream().filter(t -> t.startsWith("onLoadFail")).count() == 2));
    }

    @Test
    public void readyVideoTellsUnityAndRewardsWhenShown() {
        start();
        unity(INIT);
        unity(call("adxmisdkloadvideoad", "330890975525228931"), "onVideoLoaded");
        unity(call("adxmisdkisvideoadready", "330890975525228931"), "evlaraVideoAd isReady true");
        assertTrue(unityHeard(READY));
        unity(call("adxmisdkshowvideoad", "330890975525228931"),
                "onVideoShow", "onVideoStarted", "rewardItem Type:unity", "rewardItem Amount:1", "onVideoClosed");
        assertTrue(unityHeard("{\"_FUNC_\":\"ADXMIVIDEOADREWARD\",\"type\":\"unity\",\"amount\":1}"));

        // The log is cleared so that the final check sees only what this second slot sends; its
        // ready check must send nothing to Unity.
        ShadowLog.clear();
        unity(call("adxmisdkloadvideoad", "YOUR_VIDEO_SLOT_ID"));
        // The count is 2 because the first video's onLoadVideoLoaded toast is still in
        // Host.toasts.
        assertTrue(Host.await(() -> Host.toasts().stream().filter("onVideoLoaded"::equals).count() == 2));
        unity(call("adxmisdkisvideoadready", "YOUR_VIDEO_SLOT_ID"), "evlaraVideoAd isReady true");
        assertTrue(ShadowLog.getLogsForTag("Unity").isEmpty());
    }

    @Test
    public void destroyReleasesEveryLoadedAd_andANewActivityMakesItsOwn() {
        start();
        unity(INIT);
        unity(call("adxmisdkloadinterstitial", "game_interstitial"), "onLoadSuccess");
        // Reads the private map to keep a reference to the loaded ad, so it can still be checked
        // after the activity is gone.
        Map<String, EvlaraInterstitial> ads = ReflectionHelpers.getField(SDKcall.getinstance(), "EvlaraInterstitialMap");
        EvlaraInterstitial first = ads.get("game_interstitial");
        // After the full lifecycle down to destroy, the held ad must no longer be ready and its
        // slot must be gone from the map.
        game.pause().resume().pause().stop().destroy();
        assertFalse(first.isReady());
        unity(call("adxmisdkisinterstitialready", "game_interstitial"), "EvlaraInterstitialMap dont contain key:game_interstitial");

        // A second load in the new activity must succeed, giving two onLoadSuccess toasts in
        // total, without the load-fail toast.
        start();   // the same process makes a new GameActivity
        unity(call("adxmisdkloadinterstitial", "game_interstitial"));
        assertTrue(Host.await(() -> Host.toasts().stream().filter("onLoadSuccess"::equals).count() == 2));
        assertFalse(Host.toasts().contains("evlaraSDKInterstitial load fail load again"));
    }
}
