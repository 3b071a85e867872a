/*
 * The host's part for the launcher, the examples and the tests: runs Android's main looper while
 * background work finishes, and prints what the app shows (toasts, activities started).
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

public final class Host {

    private static int toastsSeen;
    private static PopupWindow popupSeen;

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
                .map(Host::text).toList();
    }

    /** Prints a view tree, a line a view: its class, and its text or whether it holds an image. */
    public static void describe(View view, String indent) {
        String what = view.getClass().getSimpleName();
        if (view instanceof TextView) {
            what += " \"" + ((TextView) view).getText() + "\"";
        } else if (view instanceof ImageView) {
            what += ((ImageView) view).getDrawable() != null ? " (image)" : " (no image)";
        }
        System.out.println(indent + what + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    private static String text(Toast toast) {
        return ReflectionHelpers.getField(Shadow.extract(toast), "text");
    }

    /** Sends the log to standard output, as a device's logcat would show it. */
    public static void printLog() {
        ShadowLog.stream = System.out;
    }

    /** Prints the toasts and started activities that came since the last call. */
    public static void report() {
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < shown.size(); toastsSeen++) {
            System.out.println("TOAST: " + text(shown.get(toastsSeen)));
        }
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup != popupSeen && popup.isShowing()) {
            popupSeen = popup;
            System.out.println("POPUP:");
            describe(popup.getContentView(), "  ");
        }
        // Robolectric hands out the newest start first: gather them, then print the oldest first.
        List<Intent> started = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            started.add(0, next);
        }
        for (Intent intent : started) {
            System.out.println("STARTED: " + (intent.getComponent() != null
                    ? intent.getComponent().getClassName() : intent.getAction() + " " + intent.getData()));
        }
    }
}
