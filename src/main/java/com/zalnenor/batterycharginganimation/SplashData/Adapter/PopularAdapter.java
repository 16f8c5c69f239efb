/*
 * Adds nothing to SplashAppAdapter and passes its lists on in the same order: links, icons, names.
 */
package com.zalnenor.batterycharginganimation.SplashData.Adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * The exit screen's strip of popular apps.
 */
public class PopularAdapter extends SplashAppAdapter {
    public PopularAdapter(Context context, ArrayList<String> listUrl, ArrayList<String> listIcon, ArrayList<String> listName) {
        super(context, listUrl, listIcon, listName);
    }
}
