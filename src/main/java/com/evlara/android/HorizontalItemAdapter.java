package com.evlara.android;

import android.content.Context;

import java.util.List;

public class HorizontalItemAdapter extends ItemAdapter {

    public HorizontalItemAdapter(Context context, List items) {
        super(context, items, true);
    }
}
