/*
 * Previews fonts in a RecyclerView. Each row's text is drawn in the typeface loaded from the asset
 * path at the same index of font_list_array.
 */
package com.zalnenor.batterycharginganimation.AppData.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnenor.batterycharginganimation.R;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.ItemViewHolder> {
    Context context;
    Typeface typeface;
    public String[] font_list_array;
    String fontName;

    public FontAdapter(Context context, String[] font_list_array) {
        this.font_list_array = font_list_array;
        this.context = context;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView txt_font_type;
        public ItemViewHolder(View view) {
            super(view);
            txt_font_type = view.findViewById(R.id.txt_font_type);
        }
    }

    @Override
    public int getItemCount() {
        return font_list_array.length;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passing the parent with false applies its layout parameters without attaching the row,
        // which RecyclerView does itself.
        return new ItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.font_item_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder itemViewHolder, int i) {
        // Each entry must be an asset path. The typeface is loaded from assets on every bind, and
        // typeface and fontName hold only the most recently bound row.
        fontName = font_list_array[i];
        typeface = Typeface.createFromAsset(context.getAssets(), fontName);
        itemViewHolder.txt_font_type.setTypeface(typeface);
    }
}
