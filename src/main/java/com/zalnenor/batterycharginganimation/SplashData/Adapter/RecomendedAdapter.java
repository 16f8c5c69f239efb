package com.zalnenor.batterycharginganimation.SplashData.Adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * The exit screen's grid of the other apps. It takes the icons before the links.
 */
public class RecomendedAdapter extends SplashAppAdapter {
    public RecomendedAdapter(Context context, ArrayList<String> listIcon, ArrayList<String> listUrl, ArrayList<String> listName) {
        super(context, listUrl, listIcon, listName);
    }
}
