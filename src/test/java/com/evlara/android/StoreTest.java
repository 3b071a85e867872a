/*
 * Checks the store screen that EvlaraStoreAd.show opens. open starts it as the SDK would and waits
 * until loading ends and the header has either shown or failed. Tests then read the titles in the
 * horizontal and vertical lists and tap items, reading the click report the store server recorded.
 * They also check the header kind, a Facebook media view or an AdMob content view, and which
 * action view is shown. Both servers are started and the SDK initialised before each test.
 */
package com.evlara.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlara.android.StoreResources.Ids;
import com.facebook.ads.MediaView;
import com.google.android.gms.ads.formats.NativeContentAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import launcher.Host;
import stubs.server.EvlaraServer;
import stubs.server.StoreServer;

/**
 * titles requires every adapter item to be a laid-out child, which a screen of this size leaves
 * room for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h1024dp")
public class StoreTest {

    private Activity host;

    @Before
    public void setUp() {
        EvlaraServer.start();
        StoreServer.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        EvlaraSdk.init(host, "app", "secret");
    }

    /** Opens the store as EvlaraStoreAd.show does; waits for the ad list and the header's outcome. */
    private StoreActivity open(String slotId) {
        // The store is built from the intent the host recorded. The wait ends when loading is
        // hidden and either the header panel shows or the action view is not clickable, which is
        // how a failed header ends.
        EvlaraStoreAd.show(host, slotId);
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class, shadowOf(host).getNextStartedActivity())
                .setup().get();
        assertTrue(Host.await(() -> !store.findViewById(Ids.loadingView).isShown()
                && (store.findViewById(Ids.headerPanel).isShown() || !store.findViewById(Ids.actionView).isClickable())));
        return store;
    }

    private static List<String> titles(StoreActivity store, int listId) {
        RecyclerView list = store.findViewById(listId);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Child 1 of each row is its title; child 0 is its icon.
            titles.add(((TextView) ((ViewGroup) list.getChildAt(i)).getChildAt(1)).getText().toString());
        }
        // Fails if any item was not laid out as a child.
        assertEquals(list.getAdapter().getItemCount(), titles.size());
        return titles;
    }

    private static int imageWidth(View view) {
        return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap().getWidth();
    }

    /** Taps the list's item and returns the click report the server got for it. */
    private static Map<String, String> tap(StoreActivity store, int listId, int position) {
        StoreServer.tracked.clear();
        ((RecyclerView) store.findViewById(listId)).getChildAt(position).performClick();
        assertTrue(Host.await(() -> !StoreServer.tracked.isEmpty()));
        return StoreServer.tracked.get(0);
    }

    @Test
    public void storeSplitsTheSlotsAdsUnderItsHeaderAdTracksAndOpensATapAndRefreshes() {
        StoreActivity store = open("YOUR_STORE_SLOT_ID");
        assertEquals("EVLARA", ((TextView) store.findViewById(Ids.titleText)).getText().toString());
        // 10 ads: the first in neither list, the next 6 horizontal, the last 3 vertical.
        assertEquals(Arrays.asList("Word Garden", "Tiny Farm", "Space Runner", "Color Sort", "Chess Club",
                "Block Builder"), titles(store, Ids.horizontalList));
        assertEquals(Arrays.asList("Ocean Match", "Sky Jumper", "Pixel Cafe"), titles(store, Ids.verticalList));
        assertTrue(store.findViewById(Ids.moreView).isShown());
        ImageView icon = (ImageView) ((ViewGroup) ((RecyclerView) store.findViewById(Ids.verticalList)).getChildAt(0)).getChildAt(0);
        assertTrue(Host.await(() -> icon.getDrawable() != null));
        // The icon is checked at 48 pixels wide, while the failed-header placeholder is 16.
        assertEquals(48, imageWidth(icon));
        // A Facebook header shows its media view and its own action view.
        ViewGroup header = store.findViewById(Ids.headerContainer);
        assertTrue(header.getChildAt(0) instanceof MediaView);
        assertTrue(store.findViewById(Ids.facebookActionView).isShown());
        assertFalse(store.findViewById(Ids.actionView).isShown());

        // Position 2 of the horizontal list is the fourth ad of the slot, Space Runner, reported
        // as id 1004; vertical position 1 is Sky Jumper with id 1009.
        assertEquals(Map.of("app_id", "app", "slot_id", "YOUR_STORE_SLOT_ID", "id", "1004", "event", "4"),
                tap(store, Ids.horizontalList, 2));
        Intent opened = shadowOf(store).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://apps.example/details?id=com.example.spacerunner", opened.getDataString());
        assertEquals("1009", tap(store, Ids.verticalList, 1).get("id"));
        assertEquals("https://apps.example/details?id=com.example.skyjumper",
                shadowOf(store).getNextStartedActivity().getDataString());

        // Refresh shows loading again and removes the media view until the new header arrives; the
        // vertical list ends up with three items again.
        store.findViewById(Ids.refreshButton).performClick();
        assertTrue(store.findViewById(Ids.loadingView).isShown());
        assertFalse(header.getChildAt(0) instanceof MediaView);
        assertTrue(Host.await(() -> !store.findViewById(Ids.loadingView).isShown() && header.getChildAt(0) instanceof MediaView));
        assertEquals(3, titles(store, Ids.verticalList).size());
    }

    @Test
    public void fewAdsAllGoVerticalUnderAnAdMobHeaderWithThePlainActionView() {
        StoreActivity store = open("YOUR_ICON_SLOT_ID");
        // With only four ads, all of them go to the vertical list and the more view is hidden.
        assertEquals(Arrays.asList(), titles(store, Ids.horizontalList));
        assertEquals(Arrays.asList("Bubble Pop", "Train Yard", "Maze Mouse", "Star Chef"), titles(store, Ids.verticalList));
        assertFalse(store.findViewById(Ids.moreView).isShown());
        View action = store.findViewById(Ids.actionView);
        assertTrue(action.isShown());
        // An AdMob header wraps the plain action view in its content ad view and hides the
        // Facebook one.
        assertTrue(action.getParent() instanceof NativeContentAdView);
        assertFalse(store.findViewById(Ids.facebookActionView).isShown());
    }

    @Test
    public void emptySlotIdOpensNoStore_anyContextOpensOne() {
        // An empty or null slot id starts nothing, and a StoreActivity started without the SDK's
        // intent finishes at once.
        EvlaraStoreAd.show(host, "");
        EvlaraStoreAd.show(host, null);
        assertNull(shadowOf(host).getNextStartedActivity());
        assertTrue(Robolectric.buildActivity(StoreActivity.class).create().get().isFinishing());

        // An application context is enough to open the store.
        EvlaraStoreAd.show(host.getApplicationContext(), "YOUR_STORE_SLOT_ID");
        assertEquals(StoreActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serverErrorAndHeaderFailureLeaveEmptyListsThePlaceholderAndAnInertDefaultAction() {
        // An unknown slot leaves both lists empty; the header shows the 16-pixel placeholder and a
        // visible action view that cannot be clicked.
        StoreActivity store = open("NO_SUCH_SLOT");
        assertEquals(0, titles(store, Ids.horizontalList).size() + titles(store, Ids.verticalList).size());
        View action = store.findViewById(Ids.actionView);
        assertTrue(action.isShown());
        assertFalse(action.isClickable());
        assertFalse(store.findViewById(Ids.facebookActionView).isShown());
        assertEquals(16, imageWidth(((ViewGroup) store.findViewById(Ids.headerContainer)).getChildAt(0)));
    }
}
