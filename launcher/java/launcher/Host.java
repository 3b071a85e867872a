/*
 * The host's part for the launcher, the examples and the tests: runs Android's main looper while
 * background work finishes, and prints what the app shows (toasts, activities started).
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

public final class Host {

    private static int toastsSeen;

    private Host() {
    }

    /** Runs the main looper until done is true or ten seconds pass; returns done's last answer. */
    public static boolean await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Runs the main looper for a while, so that posted work and background answers land. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        await(() -> System.currentTimeMillis() > end);
    }

    /** The texts of every toast shown so far, oldest first. */
    public static List<String> toasts() {
        return shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream()
                .map(ShadowToast::getTextOfToast).toList();
    }

    /** Sends the log to standard output, as a device's logcat would show it. */
    public static void printLog() {
        ShadowLog.stream = System.out;
    }

    /** Prints the toasts and started activities that came since the last call. */
    public static void report() {
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < shown.size(); toastsSeen++) {
            System.out.println("TOAST: " + ShadowToast.getTextOfToast(shown.get(toastsSeen)));
        }
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            System.out.println("STARTED: " + (started.getComponent() != null
                    ? started.getComponent().getClassName() : started.getAction() + " " + started.getData()));
        }
    }
}
