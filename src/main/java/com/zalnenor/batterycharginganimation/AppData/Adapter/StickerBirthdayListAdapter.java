/*
 * Shows a fixed array of bitmaps in a RecyclerView, one item per array entry. Each row inflates
 * sticker_item_layout and its holder puts the bitmap at that position into the layout's
 * item_background ImageView.
 */
package com.zalnenor.batterycharginganimation.AppData.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnenor.batterycharginganimation.R;

public class StickerBirthdayListAdapter extends RecyclerView.Adapter<StickerBirthdayListAdapter.ItemViewHolder> {

    Context context;
    private Bitmap[] sticker_list;

    public StickerBirthdayListAdapter(Context context,Bitmap[] sticker_list) {
        this.context = context;
        this.sticker_list = sticker_list;
    }

    @Override
    public int getItemCount() {
        // The row count is the array length, so a null array fails here.
        return sticker_list.length;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_item_layout, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder itemViewHolder,int pos) {
        // The position indexes the array directly, with no check.
        itemViewHolder.sticker_img.setImageBitmap(sticker_list[pos]);

    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position as the view type gives every row its own type, so holders are
        // pooled per position rather than shared between rows.
        return position;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView sticker_img;

        public ItemViewHolder(View itemView) {
            super(itemView);
            sticker_img = itemView.findViewById(R.id.item_background);
        }
    }
}
