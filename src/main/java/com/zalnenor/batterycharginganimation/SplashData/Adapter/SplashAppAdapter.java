/*
 * Binds three parallel lists by index. The item count is the number of names, and each bound row
 * shows the name, loads the icon address through Glide and opens the link with ACTION_VIEW when
 * tapped. The link and icon lists must therefore have at least as many entries as the name list.
 */
package com.zalnenor.batterycharginganimation.SplashData.Adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalnenor.batterycharginganimation.R;

import java.util.ArrayList;

/**
 * Promoted apps: each item shows the app's icon and name and opens the app's link on a tap.
 * PopularAdapter and RecomendedAdapter are this adapter under the names the exit screen uses.
 */
public class SplashAppAdapter extends RecyclerView.Adapter<SplashAppAdapter.Holder> {
    Context context;
    ArrayList<String> listUrl, listIcon, listName;

    /**
     * Argument order is links, icons, names.
     */
    public SplashAppAdapter(Context context, ArrayList<String> listUrl, ArrayList<String> listIcon, ArrayList<String> listName) {
        this.context = context;
        // Copies, since the screens clear and refill their static lists on each load.
        this.listUrl = new ArrayList<>(listUrl);
        this.listIcon = new ArrayList<>(listIcon);
        this.listName = new ArrayList<>(listName);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with false gives the row the parent's layout params without attaching
        // it; RecyclerView attaches it itself.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_splash_app, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        holder.tvName.setText(listName.get(position));
        Glide.with(context).load(listIcon.get(position)).into(holder.ivIcon);
        // Holders are recycled, so the listener is set again on each bind and captures the
        // position being bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(listUrl.get(position))));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return listName.size();
    }

    /**
     * Looks up the two views once per row, so binding does not search the layout again.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvName;

        Holder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.ivIcon);
            tvName = itemView.findViewById(R.id.tvName);
        }
    }
}
