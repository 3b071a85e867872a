/*
 * Drives the cross-promotion SDK end to end under Robolectric against a local promo server. Most
 * tests call init, then trigger the show calls for the enter-game, in-game and switch-screen
 * opportunities, and read back which screens or links were started, which toasts and log lines
 * appeared, and what AdTempData and the cache hold. AdTempData is static and the managers are
 * singletons, so state outlives a test. setUp resets the flags the show checks read and gives each
 * test a new device id. letRequestsEnd drains the request and download pools so no late answer
 * lands in the next test.
 */
package com.elvano.crosspromotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import com.elvano.crosspromotion.activity.AdImageActivity;
import com.elvano.crosspromotion.activity.AdTaskImageActivity;
import com.elvano.crosspromotion.activity.AdVideoActivity;
import com.elvano.crosspromotion.api.CrosspromotionSDKAPI;
import com.elvano.crosspromotion.define.AdConstantData;
import com.elvano.crosspromotion.define.AdTempData;
import com.elvano.crosspromotion.enumeration.AdShowOpportunity;
import com.elvano.crosspromotion.enumeration.AdType;
import com.elvano.crosspromotion.manager.AdCacheManager;
import com.elvano.crosspromotion.manager.AdDataManager;
import com.elvano.crosspromotion.manager.AdShowManager;
import com.elvano.crosspromotion.util.DownLoadFileUtil;
import com.elvano.crosspromotion.util.HttpUtil;

import launcher.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import stubs.server.PromoServer;

@RunWith(RobolectricTestRunner.class)
public class CrosspromotionTest {

    /**
     * The file URL of the image ad; the failed-download test deletes its local copy, image.png,
     * and fetches it again from here.
     */
    private static final String IMAGE_URL = "http://promo-api.example/promo/image.png";
    /**
     * Singletons shared by every test, which is why setUp resets the static flags rather than
     * relying on new objects.
     */
    private final CrosspromotionSDKAPI sdk = CrosspromotionSDKAPI.getinstance();
    private final AdCacheManager cache = AdCacheManager.getinstance();
    private Activity game;

    @Before
    public void setUp() {
        PromoServer.start();
        // These static flags survive from the previous test; a lock or data flag left set would
        // make the next show take a refusal path before anything else is checked.
        AdTempData.gameActivity = null;
        AdTempData.adLock = false;
        AdTempData.adDataCorrect = false;
        AdTempData.isActive = true;
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // The host's part: each test plays a device of its own, so the server's click records don't mix.
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "device" + System.nanoTime());
    }

    /** Lets the requests and downloads a test started end inside it, so no answer lands in the next test. */
    @After
    public void letRequestsEnd() {
        // HttpUtil keeps its request pool in a private static field, read here by reflection so
        // its running and queued work can be counted.
        ThreadPoolExecutor requests = ReflectionHelpers.getStaticField(HttpUtil.class, "executor");
        // Downloads run on AsyncTask's shared pool; the cast is needed because the field is
        // declared as a plain Executor.
        ThreadPoolExecutor downloads = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Counts running and queued requests but only running downloads.
        BooleanSupplier quiet = () -> requests.getActiveCount() + requests.getQueue().size() + downloads.getActiveCount() == 0;
        // Finished work posts results to the main looper, and running those results can start more
        // requests, so the loop idles the looper and checks again until nothing is left.
        do {
            assertTrue(Host.await(quiet));
            shadowOf(Looper.getMainLooper()).idle();
        } while (!quiet.getAsBoolean());
    }

    /** Init as a game calls it; waits until the four files are downloaded and an ad id is cached per opportunity. */
    private void init() {
        // 1001 is a game the server knows; initErrors uses 9999 to get a 404 instead.
        sdk.Init(game, "1001", "1", true);
        // The same success toast follows each finished download, so four of them mean the four
        // files are on disk; the ad ids show the cache has picked one ad per opportunity.
        assertTrue(Host.await(() -> Host.toasts().stream().filter("下载成功"::equals).count() == 4
                && !cache.getEnterGameShowAdID().isEmpty() && !cache.getSwitchScreenShowAdID().isEmpty()
                && !cache.getGameCallShowAdID().isEmpty()));
        Host.settle(200);
    }

    /** The activities (simple class name, or the link opened) started since the last call, oldest first. */
    private List<String> started() {
        Host.settle(100);
        List<String> names = new ArrayList<>();
        Intent intent;
        // Inserting each drained intent at index 0 reverses the order the shadow hands them back
        // in, which gives the oldest-first list.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // The greedy regex drops everything up to the last dot, so a component becomes its
            // simple class name; an intent without a component is a link view and is kept as its
            // data string.
            names.add(0, intent.getComponent() != null ? intent.getComponent().getClassName().replaceAll(".*\\.", "")
                    : intent.getDataString());
        }
        return names;
    }

    /** Android's part: starts the ad screen the SDK asked for. */
    private <T extends Activity> T open(Class<T> type) {
        // Pops the latest start and builds the activity from that same intent, so the screen reads
        // what the SDK put into it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static <V extends View> V view(Activity activity, String name) {
        // Ids are looked up by resource name in the app package, so tests need no reference to the
        // generated id class.
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    private static boolean logged(String text) {
        // Matches against every captured log message regardless of tag.
        return ShadowLog.getLogs().stream().anyMatch(item -> item.msg.contains(text));
    }

    /** As Android 5 and later answer: the app's own task stays listed, and only the process's importance tells. */
    private static void setForeground(Context context, boolean foreground) {
        // The task list always shows the app's own package on top, so a check based on tasks could
        // not tell the two cases apart; only the process importance changes between them.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(context.getPackageName(), context.getPackageName() + ".Top");
        shadowOf(manager).setTasks(List.of(top));
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = context.getPackageName();
        process.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(manager).setProcesses(List.of(process));
    }

    @Test
    public void initLoadsTheAdsTheirFilesAndAnAdPerOpportunity() {
        init();
        assertTrue(AdTempData.adDataCorrect);
        assertEquals(AdType.Image, AdTempData.adDic.get("101").ad_type);
        assertEquals(AdType.Video, AdTempData.adDic.get("102").ad_type);
        assertEquals(AdType.TaskImage, AdTempData.adDic.get("103").ad_type);
        assertTrue(new File(AdConstantData.getAdPath(game), "task-reward.png").length() > 0);
        // Each opportunity gets a different ad: 101 is the image, 102 the video, 103 the task
        // image.
        assertEquals("101", cache.getEnterGameShowAdID());
        assertEquals("102", cache.getSwitchScreenShowAdID());
        assertEquals("103", cache.getGameCallShowAdID());
    }

    @Test
    public void eachOpportunityOpensItsAdScreen_switchScreenOnlyAfterLeavingTheApp() {
        init();
        // Neither call opens the video; the switch-screen ad is only shown from the onStop and
        // onResume pair.
        sdk.ShowAdInEnterGame();
        sdk.ShowAdInGame();
        assertEquals(List.of("AdImageActivity", "AdTaskImageActivity"), started());

        setForeground(game, true);   // an ad screen of the app covers the game
        // With the process still at foreground importance, stop then resume counts as another
        // screen of the app covering the game, so nothing opens.
        sdk.onStop(game);
        sdk.onResume(game);
        assertEquals(List.of(), started());

        setForeground(game, false);  // the player went home
        // Cached importance means the player left the app, so the resume opens the switch-screen
        // video.
        sdk.onStop(game);
        sdk.onResume(game);
        assertEquals(List.of("AdVideoActivity"), started());
    }

    @Test
    public void adScreensCountDownThenClose_aTapOpensTheLinkAndReportsTheClick_theVideoEndOpensTheLink() {
        init();
        sdk.ShowAdInEnterGame();
        AdImageActivity image = open(AdImageActivity.class);
        // The lock is held while an ad screen is up, and the tap below must release it.
        assertTrue(AdTempData.adLock);
        TextView countdown = view(image, "adimageCountdowntextview");
        // The countdown starts at 3 with the close button hidden; the await waits for it to run
        // out.
        assertEquals("3", countdown.getText().toString());
        assertEquals(View.INVISIBLE, view(image, "adimageclosebtn").getVisibility());
        assertTrue(Host.await(() -> view(image, "adimageclosebtn").getVisibility() == View.VISIBLE));
        view(image, "adimageView").performClick();
        assertEquals(List.of("https://games.example/101"), started());
        assertTrue(image.isFinishing());
        assertFalse(AdTempData.adLock);
        // The trailing & makes the match exact for id 101, so an id such as 1010 would not pass.
        assertTrue(Host.await(() -> logged("api/click?ad_res_id=101&")));

        setForeground(game, false);
        sdk.onStop(game);
        sdk.onResume(game);
        AdVideoActivity video = open(AdVideoActivity.class);
        VideoView player = view(video, "advideoView");
        shadowOf(player).getOnPreparedListener().onPrepared(null);
        // A second prepare must not break the screen before completion opens ad 102's link.
        shadowOf(player).getOnPreparedListener().onPrepared(null);   // prepared again once the app is back in front
        shadowOf(player).getOnCompletionListener().onCompletion(null);
        assertEquals(List.of("https://games.example/102"), started());
        assertTrue(video.isFinishing());
    }

    @Test
    public void taskAdDownloadsFirstThenHandsItsRewardToTheGame() {
        List<String> rewards = new ArrayList<>();
        // Records each reward as item and count, for example gold x50.
        sdk.SetRewardCallBack((itemId, count) -> rewards.add(itemId + " x" + count));
        init();
        sdk.ShowAdInGame();
        AdTaskImageActivity task = open(AdTaskImageActivity.class);
        Button button = view(task, "adtaskimagebtn");
        assertEquals("下载", button.getText().toString());
        // The first tap only opens the game's link; no reward is paid until the server has the
        // click.
        button.performClick();
        assertEquals(List.of("https://games.example/103"), started());
        assertTrue(rewards.isEmpty());
        Host.settle(1000);   // the click reaches the server

        sdk.ShowAdInGame();   // shows the task ad again and learns it is clicked (status 1); the player closes it
        AdTaskImageActivity again = open(AdTaskImageActivity.class);
        // Showing again fetches the task state; 1 means the click was recorded, and the close
        // button appears once that is known.
        assertTrue(Host.await(() -> cache.getTaskImageAdState() == 1
                && view(again, "adtaskimageclosebtn").getVisibility() == View.VISIBLE));
        view(again, "adtaskimageclosebtn").performClick();

        // The third show finds the clicked state and offers the reward button; tapping it pays
        // gold x50 once, the server is told, and the state drops back to 0.
        sdk.ShowAdInGame();
        assertEquals("task-reward.png", AdTempData.adres_name);
        button = view(open(AdTaskImageActivity.class), "adtaskimagebtn");
        assertEquals("领取奖励", button.getText().toString());
        button.performClick();
        assertEquals(List.of("gold x50"), rewards);
        assertTrue(Host.await(() -> Host.toasts().contains("通知服务器 已领取奖励 成功")));
        assertEquals(0, cache.getTaskImageAdState());
    }

    @Test
    public void rewardSuccessReportsThePrizeOfTheShownAd() {
        init();
        sdk.ShowAdInGame();
        // With ad 103 shown last, the prize report carries its id.
        sdk.RewardSuccess();
        assertTrue(Host.await(() -> Host.toasts().contains("通知服务器 已领取奖励 成功")));
        assertTrue(logged("api/prize?ad_res_id=103&"));
    }

    @Test
    public void requestsShareOnePoolOfTenThreads() {
        init();
        // Threads named pool-N-thread-M come from the default thread factory; counting them before
        // and after shows how many new threads the eleven requests created.
        long before = poolThreads();
        for (int i = 0; i < 11; i++) {
            sdk.RewardSuccess();
        }
        assertTrue(Host.await(() -> Host.toasts().stream().filter("通知服务器 已领取奖励 成功"::equals).count() == 11));
        // A new pool per request would add eleven threads, so fewer than eleven shows the requests
        // shared one pool.
        assertTrue(poolThreads() - before < 11);
    }

    private static long poolThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().matches("pool-\\d+-thread-\\d+")).count();
    }

    @Test
    public void rateRules_oneShowsAlways_nShowsOneInN_outOfRangeNever() {
        init();
        // Worked case over six rounds: rate 1 shows all 6 task images, rate 3 shows 2 of the 6
        // image ads, and switch-screen shows none at rate 0 in the first round or at 100
        // afterwards. That makes 8 starts, and the 6 out-of-range toasts all come from
        // switch-screen, so the 4 skipped enter-game calls make no such toast.
        AdTempData.gamecall_rate = 1;
        AdTempData.entergame_rate = 3;
        AdTempData.switchscreen_rate = 0;
        for (int i = 0; i < 6; i++) {
            sdk.ShowAdInGame();
            sdk.ShowAdInEnterGame();
            // Called directly because this opportunity is otherwise only reached through onStop
            // and onResume.
            AdShowManager.getinstance().ShowAdByOpportunity(AdShowOpportunity.switchscreen);
            AdTempData.switchscreen_rate = 100;
        }
        List<String> shown = started();
        assertEquals(6, shown.stream().filter("AdTaskImageActivity"::equals).count());
        assertEquals(2, shown.stream().filter("AdImageActivity"::equals).count());
        assertEquals(8, shown.size());
        assertEquals(6, Host.toasts().stream().filter("显示频率超出范围 不显示"::equals).count());
    }

    @Test
    public void showChecks_initThenLockThenData_andTheDebugSwitches() {
        AdTempData.LogSwitch = true;
        // Before init, the first check fails and only writes a log line, which LogSwitch lets
        // through.
        sdk.ShowAdInEnterGame();
        assertTrue(logged("广告没有进行初始化"));

        init();
        // Each step clears the previous failing check and breaks the next: lock, then data flag,
        // then an ad id that is not in adDic. No step opens a screen.
        AdTempData.adLock = true;
        sdk.ShowAdInEnterGame();
        assertTrue(Host.toasts().contains("当前广告没有播放完毕  请求广告无效"));
        AdTempData.adLock = false;
        AdTempData.adDataCorrect = false;
        sdk.ShowAdInEnterGame();
        assertTrue(Host.toasts().contains("广告Init数据请求失败 无法请求广告"));
        AdTempData.adDataCorrect = true;
        cache.setEnterGameShowAdID("999");
        sdk.ShowAdInEnterGame();
        assertTrue(Host.toasts().contains("请求的广告并不存在"));
        assertEquals(List.of(), started());

        int toasts = Host.toasts().size();
        // With Toastshow off, the lock refusal still happens but adds no toast.
        AdTempData.Toastshow = false;
        AdTempData.adLock = true;
        sdk.ShowAdInEnterGame();
        assertEquals(toasts, Host.toasts().size());
    }

    @Test
    public void initErrors_httpFailureAndBadData() {
        // The 404 gives the HTTP error toast and leaves the data flag false.
        sdk.Init(game, "9999", "1", true);   // the server knows no such game: 404
        assertTrue(Host.await(() -> Host.toasts().contains("CrosspromotionSDKInit Http错误")));
        assertFalse(AdTempData.adDataCorrect);

        // A lone object instead of an array gives the data-exception toast, and an empty array
        // gives the no-ad-data toast; neither sets the data flag.
        AdDataManager.getinstance().analyzeData("{\"ad_res_id\":\"101\"}");
        assertTrue(Host.toasts().stream().anyMatch(text -> text.startsWith("数据异常:")));
        AdDataManager.getinstance().analyzeData("[]");
        assertTrue(Host.toasts().contains("拉取不到任何广告数据"));
        assertFalse(AdTempData.adDataCorrect);
    }

    @Test
    public void emptyAdIdShowsNothingAndAsksAgain() {
        init();
        // An empty cached id shows nothing and starts a new request, which puts 101 back.
        cache.setEnterGameShowAdID("");
        sdk.ShowAdInEnterGame();
        assertTrue(Host.toasts().contains("请求广告数据异常:ad_res_id为空"));
        assertEquals(List.of(), started());
        assertTrue(Host.await(() -> cache.getEnterGameShowAdID().equals("101")));
    }

    @Test
    public void failedDownloadIsKept_andAMissingFileClosesTheAdAndRetriesIt() {
        init();
        File image = new File(AdConstantData.getAdPath(game), "image.png");
        assertTrue(image.delete());
        // Pointing the proxy port at port 1 makes the download fail to connect, so its URL goes
        // into the fail list; the old port is restored afterwards.
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");   // the network is down for a moment
        DownLoadFileUtil.DownLoadFile(game, IMAGE_URL);
        assertTrue(Host.await(() -> AdTempData.adDownLoadFailList.contains(IMAGE_URL)));
        System.setProperty("http.proxyPort", port);

        sdk.ShowAdInEnterGame();
        // The image screen finds its file missing, toasts, finishes at once and frees the lock,
        // and the failed URL is downloaded again until the list empties.
        assertTrue(open(AdImageActivity.class).isFinishing());
        assertTrue(Host.toasts().contains("图片资源不存在"));
        assertFalse(AdTempData.adLock);
        assertTrue(Host.await(() -> image.exists() && AdTempData.adDownLoadFailList.isEmpty()));
    }
}
