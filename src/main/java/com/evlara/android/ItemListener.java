package com.evlara.android;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface ItemListener {

    void onItemClick(View v, int itemPosition, RecyclerView.Adapter targetAdapter);
}
