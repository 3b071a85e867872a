package com.evlara.android;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlara.android.common.image.ImageLoader;

import java.util.List;

/**
 * What both store lists share: each AdItem shows its icon and title, and a tap goes to the
 * ItemListener with the item's position.
 */
abstract class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.Holder> {

    private final Context      context;
    private final List         items;
    private final boolean      horizontal;
    private       ItemListener itemListener;

    ItemAdapter(Context context, List items, boolean horizontal) {
        this.context = context;
        this.items = items;
        this.horizontal = horizontal;
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * A horizontal list's item is a narrow column, icon over title; a vertical list's is a row.
     */
    @Override public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(horizontal ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        item.setGravity(horizontal ? Gravity.CENTER_HORIZONTAL : Gravity.CENTER_VERTICAL);
        int padding = Dimens.dpToPx(context, 8);
        item.setPadding(padding, padding, padding, padding);
        item.setLayoutParams(new RecyclerView.LayoutParams(
                horizontal ? Dimens.dpToPx(context, 88) : ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView icon = new ImageView(context);
        int size = Dimens.dpToPx(context, horizontal ? 64 : 48);
        item.addView(icon, new LinearLayout.LayoutParams(size, size));
        TextView title = new TextView(context);
        title.setTextColor(0xFF212121);
        title.setMaxLines(2);
        title.setPadding(padding, 0, padding, 0);
        item.addView(title);
        return new Holder(item, icon, title);
    }

    @Override public void onBindViewHolder(final Holder holder, int position) {
        AdItem adItem = (AdItem) items.get(position);
        holder.title.setText(adItem.getTitle());
        ImageLoader.getInstance().display(holder.icon, adItem.getIconUrl());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                itemListener.onItemClick(v, holder.getAdapterPosition(), ItemAdapter.this);
            }
        });
    }

    @Override public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView  title;

        Holder(View itemView, ImageView icon, TextView title) {
            super(itemView);
            this.icon = icon;
            this.title = title;
        }
    }
}
