/*
 * README example: the cross-promotion SDK's public calls (CrosspromotionSDKAPI) as a game makes them,
 * against the stand-in server. The host's part: Android starts each ad screen the SDK asks for, the
 * player taps, a video plays to its end. Prints what shows; asserts nothing.
 * mvn -q test -Dtest=PromoExample -Dsurefire.failIfNoSpecifiedTests=false
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.VideoView;

import com.elvano.crosspromotion.api.CrosspromotionSDKAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import stubs.server.PromoServer;

/**
 * Runs under Robolectric, so the SDK's activities, looper, settings and resources all work inside
 * the JVM. Each step prints what it shows through Host.report, and no step checks a result.
 */
@RunWith(RobolectricTestRunner.class)
public class PromoExample {

    @Test
    public void run() throws Exception {
        // The server starts before any SDK call, so Init's requests find it running.
        PromoServer.start();
        Host.printLog();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // GetDeviceIDUtil reads the device id from ANDROID_ID, so a fixed value is set here before
        // Init runs.
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "example-device");
        CrosspromotionSDKAPI sdk = CrosspromotionSDKAPI.getinstance();
        sdk.SetRewardCallBack((itemId, count) -> System.out.println("REWARD: " + itemId + " x" + count));

        System.out.println("== Init");
        sdk.Init(game, "1001", "1", true);
        // Init's work finishes in the background, so this waits until four toasts with this text
        // have been shown. Host.await gives up after ten seconds and returns false, and the result
        // is ignored here, so a slow Init only makes the run carry on early.
        Host.await(() -> Host.toasts().stream().filter("下载成功"::equals).count() == 4);
        Host.settle(500);
        Host.report();
        System.out.println("ad folder: " + String.join(", ", new File(game.getFilesDir(), "crossad/Download").list()));

        System.out.println("== ShowAdInEnterGame, then the close button once the countdown ends");
        sdk.ShowAdInEnterGame();
        // open() waits for the start request the SDK made and builds that activity, standing in
        // for Android launching it.
        Activity image = open();
        // The close button stays INVISIBLE until the countdown handler reveals it, so the wait
        // comes before the click.
        Host.await(() -> view(image, "adimageclosebtn").getVisibility() == View.VISIBLE);
        view(image, "adimageclosebtn").performClick();
        Host.report();

        System.out.println("== ShowAdInGame, then a tap on the task ad's button");
        sdk.ShowAdInGame();
        view(open(), "adtaskimagebtn").performClick();
        Host.settle(500);
        Host.report();

        System.out.println("== onStop (the player goes home) and onResume, the video plays to its end");
        // Puts the game's process in the shadow ActivityManager with IMPORTANCE_CACHED, so any
        // process-importance check made during onStop sees the app in the background.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = game.getPackageName();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(process));
        sdk.onStop(game);
        sdk.onResume(game);
        // Robolectric plays no video, so the test fires the listeners the activity registered:
        // prepared first, then completion, in the order a real playback would.
        VideoView video = (VideoView) view(open(), "advideoView");
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        Host.report();

        System.out.println("== ShowAdInGame again: the server now knows of the click; close");
        sdk.ShowAdInGame();
        Activity task = open();
        Host.await(() -> view(task, "adtaskimageclosebtn").getVisibility() == View.VISIBLE);
        view(task, "adtaskimageclosebtn").performClick();
        Host.report();

        System.out.println("== ShowAdInGame once more: the reward button");
        sdk.ShowAdInGame();
        // The reward button hands the item to the RewardCallBack set at the start, which prints
        // the REWARD line.
        view(open(), "adtaskimagebtn").performClick();
        Host.settle(500);
        Host.report();
    }

    /** Android's part: starts the activity the SDK asked for. */
    @SuppressWarnings("unchecked")
    private static Activity open() throws Exception {
        // The intent is peeked and not taken, so Host.report below still finds it, prints it as
        // STARTED and removes it from the queue.
        Host.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        Host.report();
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Looks up view ids by name, the same way RUtil does, because the SDK's layouts are found by
     * name.
     */
    private static View view(Activity activity, String name) {
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }
}
