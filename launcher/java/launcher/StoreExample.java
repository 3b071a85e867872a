/*
 * README example for EvlaraStoreAd.show: opens the store for the stand-in's store slot the way a
 * host app would, then prints what the screen shows and what a tap on an ad does. Asserts nothing.
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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

/**
 * The test is asserted nowhere. Each phase waits on the looper through Host before it reads views.
 */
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
        // show starts StoreActivity from the host, so the test peeks that intent and builds the
        // activity itself. Host.report then prints the intent and removes it from the queue.
        Intent intent = shadowOf(host).peekNextStartedActivity();
        Host.report();
        Activity store = Robolectric.buildActivity(StoreActivity.class, intent).setup().get();
        // The loading view turning GONE marks the list data as in. The extra second lets posted
        // work such as icon loads land before the tree is printed.
        Host.await(() -> store.findViewById(Ids.loadingView).getVisibility() == View.GONE);
        Host.settle(1000);
        RecyclerView horizontal = store.findViewById(Ids.horizontalList);
        RecyclerView vertical = store.findViewById(Ids.verticalList);
        System.out.println("STORE (" + horizontal.getAdapter().getItemCount() + " ads in the horizontal list, "
                + vertical.getAdapter().getItemCount() + " in the vertical one):");
        Host.describe(store.findViewById(android.R.id.content), "  ");
        // isShown is true only when the view and every ancestor are visible.
        System.out.println("HEADER action view: " + (store.findViewById(Ids.facebookActionView).isShown()
                ? "the Facebook one" : "the plain one"));
        System.out.println("TAP on the first ad of the vertical list");
        vertical.getChildAt(0).performClick();
        // The server records the track request in tracked, so the test waits, up to ten seconds,
        // until the click arrives there.
        Host.await(() -> !StoreServer.tracked.isEmpty());
        System.out.println("CLICK REPORTED: " + StoreServer.tracked);
        Host.report();
    }
}
