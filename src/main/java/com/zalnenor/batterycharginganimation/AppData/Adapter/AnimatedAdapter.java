/*
 * Shows one drawable resource per row, loading each entry of imageId into the row's image view
 * with Glide. The array length is the row count, and a row's position serves as both its item and
 * its ID.
 */
package com.zalnenor.batterycharginganimation.AppData.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalnenor.batterycharginganimation.R;

public class AnimatedAdapter extends BaseAdapter {
    static Context context;
    /**
     * Static, so each new adapter replaces it with an inflater from the context it was given.
     */
    private static LayoutInflater inflater = null;
    int[] imageId;

    public AnimatedAdapter(Activity activity, int[] imageId) {
        context = activity;
        this.imageId =  imageId;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return imageId.length;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public class Holder {
        TextView tv;
        ImageView img;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder h=new Holder();
        View rowView;
        // A fresh row is inflated on every call; convertView is not reused.
        rowView = inflater.inflate(R.layout.anim_item, null);
        h.tv = rowView.findViewById(R.id.textViewanim);
        h.img = rowView.findViewById(R.id.imageViewanim);
        // thumbnail(0.01f) first shows a copy at 1% of full size, which Glide replaces with the
        // full image once it has loaded.
        Glide.with(context)
                .load(imageId[position])
                .thumbnail(0.01f)
                .into(h.img);

        return rowView;
    }



}
