/*
 * Shows a store screen of ads for one slot: a header banner with an action button, a horizontal
 * strip and a vertical list. The activity is the view side of a presenter created in onCreate and
 * started on the first resume. Its View callbacks toggle the loading overlay, swap the header
 * between a placeholder and the ad's main view, and refill both lists. Item clicks come back
 * through ItemListener and go to AdTracker. Views are built in code by StoreLayouts and looked up
 * by StoreResources ids.
 */
package com.evlara.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlara.android.mediation.NativeProviderAdapter;

import java.util.ArrayList;
import java.util.List;

public class StoreActivity extends Activity implements View.OnClickListener, StoreContract.View, ItemListener {

    private RecyclerView   horizontalList, verticalList;
    private StoreContract.Presenter presenter;
    private VerticalItemAdapter     verticalAdapter;
    private HorizontalItemAdapter   horizontalAdapter;
    private boolean firstResumeDone;
    private RelativeLayout loadingView;
    private ViewGroup      rootView;
    private Toolbar toolbar;
    private String  title, slotId;
    /**
     * Does nothing on click; setting it on the action view still marks that view clickable.
     */
    private View.OnClickListener noOpClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
        }
    };
    /**
     * Back the two adapters; onAdListLoaded clears and refills them in place, and onItemClick
     * indexes them by adapter position.
     */
    private List horizontalItems, verticalItems;
    private FrameLayout headerFrame;
    private View
            headerPanel, actionView, facebookActionView, moreView;
    private int headerHeight;
    private RelativeLayout headerContainer;
    private LinearLayout   headerContent;

    /**
     * Needs init() to have run first, because the adapters attached to both lists are created
     * there.
     */
    private void bindViews(View view) {
        headerFrame = (FrameLayout) view.findViewById(StoreResources.Ids.headerFrame);
        headerContent = (LinearLayout) view.findViewById(StoreResources.Ids.headerContent);
        headerPanel = view.findViewById(StoreResources.Ids.headerPanel);
        headerContainer = (RelativeLayout) view.findViewById(StoreResources.Ids.headerContainer);
        actionView = view.findViewById(StoreResources.Ids.actionView);
        facebookActionView = view.findViewById(StoreResources.Ids.facebookActionView);
        view.findViewById(StoreResources.Ids.refreshButton).setOnClickListener(this);
        horizontalList = (RecyclerView) view.findViewById(StoreResources.Ids.horizontalList);
        horizontalList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        horizontalList.setAdapter(horizontalAdapter);
        verticalList = (RecyclerView) view.findViewById(StoreResources.Ids.verticalList);
        verticalList.setLayoutManager(new LinearLayoutManager(this));
        verticalList.setAdapter(verticalAdapter);
        // With nested scrolling off, neither list passes nested scroll events to an enclosing
        // scrolling parent.
        verticalList.setNestedScrollingEnabled(false);
        horizontalList.setNestedScrollingEnabled(false);
        // Reset so that the next onResume starts the presenter.
        firstResumeDone = false;
        loadingView = (RelativeLayout) view.findViewById(StoreResources.Ids.loadingView);
        toolbar = (Toolbar) view.findViewById(StoreResources.Ids.toolbar);
        toolbar.findViewById(StoreResources.Ids.backButton).setOnClickListener(this);
        ((TextView) toolbar.findViewById(StoreResources.Ids.titleText)).setText(title);
        moreView = view.findViewById(StoreResources.Ids.moreView);
    }

    private void showDefaultAction() {
        facebookActionView.setVisibility(View.GONE);
        actionView.setVisibility(View.VISIBLE);
        actionView.setOnClickListener(noOpClickListener);
    }

    private void measureHeader() {
        // UNSPECIFIED specs let the header and its children report their full natural size; the
        // content height is read from this pass.
        headerFrame.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        headerHeight = headerContent.getMeasuredHeight();
    }

    /**
     * Creates the empty lists, the adapters over them and the item listener hookups; must run
     * before bindViews.
     */
    private void init() {
        horizontalItems = new ArrayList();
        verticalItems = new ArrayList();
        horizontalAdapter = new HorizontalItemAdapter(this, horizontalItems);
        verticalAdapter = new VerticalItemAdapter(this, verticalItems);
        verticalAdapter.setItemListener(this);
        horizontalAdapter.setItemListener(this);
    }

    /**
     * The slot id and title travel under the same keys that onCreate reads back.
     */
    public static void startActivity(Context context, String slotId, String title) {
        Intent i = new Intent(context, StoreActivity.class);
        i.putExtra(Constants.EXTRA_SLOT_ID, slotId);
        i.putExtra("title", title);
        // A context that is no activity has no task for the store to join.
        if (!(context instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(i);
    }

    @Override public void onAdListLoaded(List allAds) {
        horizontalItems.clear();
        verticalItems.clear();
        try {
            // Fewer than 7 ads all go to the vertical list and the more view hides. With 10 ads,
            // indices 1 to 6 fill the horizontal strip, 7 to 9 the vertical list, and index 0 goes
            // to neither.
            if (allAds.size() < 7) {
                verticalItems.addAll(allAds);
                moreView.setVisibility(View.GONE);
            } else {
                moreView.setVisibility(View.VISIBLE);
                horizontalItems.addAll(allAds.subList(1, 7));
                verticalItems.addAll(allAds.subList(7, allAds.size()));
            }
        } catch (Exception e) {
        } finally {
            // Runs even if filling threw, so both lists redraw after the clears.
            horizontalAdapter.notifyDataSetChanged();
            verticalAdapter.notifyDataSetChanged();
        }
    }

    @Override public void onClick(View v) {
        int id = v.getId();
        if (id == StoreResources.Ids.refreshButton) {
            presenter.refresh();
        } else if (id == StoreResources.Ids.backButton) {
            finish();
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is set; the layout's own toolbar shows
        // the title.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
            slotId = intent.getStringExtra(Constants.EXTRA_SLOT_ID);
        }
        // Without a slot id there is nothing to load, so the activity closes before building views
        // or a presenter.
        if (TextUtils.isEmpty(slotId)) {
            EvlaraLog.warn("slot id is null");
            finish();
        } else {
            if (TextUtils.isEmpty(title)) {
                title = "EVLARA";
            }
            rootView = StoreLayouts.createRoot(this);
            setContentView(rootView);
            // init creates the adapters bindViews attaches; the presenter comes last so every view
            // its callbacks touch is already bound.
            init();
            bindViews(rootView);
            presenter = new StorePresenterImpl(this, slotId, this);
        }
    }

    @Override public void onHeaderDataLoadedError() {
        showDefaultAction();
        // The listener set in showDefaultAction made the view clickable, so clickable is cleared
        // after it.
        actionView.setClickable(false);
    }

    @Override public void onHeaderDataLoadedSuccess(NativeProviderAdapter currentAdapter) {
        actionView.setOnClickListener(noOpClickListener);
        if (headerPanel != null) {
            headerPanel.setVisibility(View.VISIBLE);
        }
        if (currentAdapter != null && headerContainer != null) {
            View     actionView;
            // A platform name of facebook in any letter case uses the dedicated action view, any
            // other the generic one; the local actionView shadows the field so the chosen view is
            // the one registered.
            if (currentAdapter.getPlatformName().equalsIgnoreCase("facebook")) {
                facebookActionView.setVisibility(View.VISIBLE);
                this.actionView.setVisibility(View.GONE);
                actionView = facebookActionView;

            } else {
                facebookActionView.setVisibility(View.GONE);
                this.actionView.setVisibility(View.VISIBLE);
                actionView = this.actionView;
            }
            View mainImage = currentAdapter.createMain(this);
            currentAdapter.registerActionView(actionView);
            int                width  = RelativeLayout.LayoutParams.FILL_PARENT;
            // Full width and 150 dp tall, the same box the placeholder uses, so swapping them
            // keeps the header size.
            int                height = Dimens.dpToPx(this, 150.0F);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            mainImage.setLayoutParams(params);
            // Drops the placeholder or an earlier ad image before the new one goes in.
            headerContainer.removeAllViews();
            headerContainer.addView(mainImage);
            measureHeader();

        }
    }

    @Override public void onInitRequestFinished() {
        loadingView.setVisibility(View.GONE);
    }

    @Override public void onInitRequestStart() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(View v, int itemPosition, RecyclerView.Adapter targetAdapter) {
        AdItem adItem = null;
        // The list is chosen by the adapter's type; an adapter of any other type leaves adItem
        // null and nothing is tracked.
        if (targetAdapter instanceof VerticalItemAdapter) {
            adItem = (AdItem) verticalItems.get(itemPosition);
        } else if (targetAdapter instanceof HorizontalItemAdapter) {
            adItem = (AdItem) horizontalItems.get(itemPosition);
        }
        if (adItem != null) {
            // Tracked twice: with the item's id and event code 4, then through the two-argument
            // overload.
            AdTracker.track(this, adItem, adItem.getId(), 4);
            AdTracker.track(this, adItem);
        }
    }

    @Override public void onRequestHeaderStart() {
        if (headerContainer != null) {
            ImageView placeholder = new ImageView(this);
            int       width       = RelativeLayout.LayoutParams.FILL_PARENT;
            int       height      = Dimens.dpToPx(this, 150.0F);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            placeholder.setLayoutParams(params);
            placeholder.setImageBitmap(BitmapUtils.load(Placeholders.defaultImage()));
            headerContainer.removeAllViews();
            headerContainer.addView(placeholder);
        }
    }

    @Override protected void onResume() {
        super.onResume();
        // The presenter starts and the header is first measured once per bindViews, not on every
        // return to the screen.
        if (!firstResumeDone) {
            presenter.start();
            measureHeader();
            firstResumeDone = true;
        }
    }
}
