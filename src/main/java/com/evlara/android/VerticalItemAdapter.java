/*
 * Builds an ItemAdapter with its third constructor argument fixed to false.
 */
package com.evlara.android;

import android.content.Context;

import java.util.List;

public class VerticalItemAdapter extends ItemAdapter {

    public VerticalItemAdapter(Context context, List items) {
        super(context, items, false);
    }
}
