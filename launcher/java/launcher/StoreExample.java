/*
 * README example for EvlaraStoreAd.show: opens the store for the stand-in's store slot the way a
 * host app would, then prints what the screen shows and what a tap on an ad does. Asserts nothing.
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlara.android.EvlaraSdk;
import com.evlara.android.EvlaraStoreAd;
import com.evlara.android.StoreActivity;
import com.evlara.android.StoreResources.Ids;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.EvlaraServer;
import stubs.server.StoreServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h1024dp") // a tablet, wide enough for the whole horizontal list
public class StoreExample {

    @Test
    public void openStore() {
        EvlaraServer.start();
        StoreServer.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EvlaraSdk.init(host, "YOUR_APP_ID", "YOUR_APP_SECRET");
        EvlaraStoreAd.show(host, "YOUR_STORE_SLOT_ID");
        Intent intent = shadowOf(host).peekNextStartedActivity();
        Host.report();
        Activity store = Robolectric.buildActivity(StoreActivity.class, intent).setup().get();
        Host.await(() -> store.findViewById(Ids.loadingView).getVisibility() == View.GONE);
        Host.settle(1000);
        System.out.println("TITLE: " + ((TextView) store.findViewById(Ids.titleText)).getText());
        ViewGroup header = store.findViewById(Ids.headerContainer);
        System.out.println("HEADER: " + header.getChildAt(0).getClass().getName()
                + (store.findViewById(Ids.facebookActionView).isShown() ? ", Facebook action view" : "")
                + (store.findViewById(Ids.actionView).isShown() ? ", plain action view" : ""));
        print("HORIZONTAL", store.findViewById(Ids.horizontalList));
        System.out.println("MORE shown: " + store.findViewById(Ids.moreView).isShown());
        RecyclerView vertical = store.findViewById(Ids.verticalList);
        print("VERTICAL", vertical);
        System.out.println("TAP: " + ((TextView) ((ViewGroup) vertical.getChildAt(0)).getChildAt(1)).getText());
        vertical.getChildAt(0).performClick();
        Host.await(() -> !StoreServer.tracked.isEmpty());
        System.out.println("CLICK REPORTED: " + StoreServer.tracked);
        Host.report();
    }

    private static void print(String name, RecyclerView list) {
        System.out.println(name + ": " + list.getAdapter().getItemCount() + " ads");
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup item = (ViewGroup) list.getChildAt(i);
            ImageView icon = (ImageView) item.getChildAt(0);
            BitmapDrawable image = (BitmapDrawable) icon.getDrawable();
            System.out.println("  " + ((TextView) item.getChildAt(1)).getText() + "  icon "
                    + image.getBitmap().getWidth() + "x" + image.getBitmap().getHeight());
        }
    }
}
