/*
 * The launcher: starts GameActivity or MainActivity under Robolectric, which plays Android, with
 * the stand-in servers, and does Unity's part: it passes on the commands (GameActivity: JSON
 * texts for SDKcall) or method names (MainActivity) given in -Dcalls, separated by ";". It prints
 * what the app shows and asserts nothing.
 *
 *   mvn -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false -Dactivity=game -Dcalls='{"_FUNC_":"test"}'
 */
package launcher;

import android.app.Activity;
import android.view.ViewGroup;

import com.pelmetec.game.GameActivity;
import com.pelmetec.sdk.SDKcall;
import com.solravia.fileexplorer.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import stubs.server.EvlaraServer;

@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void run() throws Exception {
        Host.printLog();
        EvlaraServer.start();
        boolean main = "main".equals(System.getProperty("activity"));
        Class<? extends Activity> activity = main ? MainActivity.class : GameActivity.class;
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activity).setup();
        Host.report();
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        int shown = content.getChildCount();
        for (String call : System.getProperty("calls", "").split(";")) {
            if (call.isBlank()) {
                continue;
            }
            System.out.println("UNITY CALLS: " + call.trim());
            if (main) {
                Method method = MainActivity.class.getMethod(call.trim());
                Object result = fromUnity(() -> method.invoke(controller.get()));
                if (method.getReturnType() != void.class) {
                    System.out.println("RETURNS: " + result);
                }
            } else {
                fromUnity(() -> {
                    SDKcall.getinstance().UnityCall(call.trim());
                    return null;
                });
            }
            if (content.getChildCount() != shown) {
                shown = content.getChildCount();
                System.out.println("ACTIVITY SHOWS:");
                Host.describe(content, "  ");
            }
        }
        controller.pause().stop().destroy();
        Host.report();
    }

    /** Unity calls into Java on its own thread; the app's answers land while the main looper runs. */
    private static Object fromUnity(Callable<Object> call) throws Exception {
        Object[] result = new Object[1];
        Exception[] failure = new Exception[1];
        Thread unity = new Thread(() -> {
            try {
                result[0] = call.call();
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        unity.start();
        unity.join();
        if (failure[0] != null) {
            throw failure[0];
        }
        Host.settle(1500);
        Host.report();
        return result[0];
    }
}
