package com.zalnenor.batterycharginganimation.SplashData.TokenData;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String settings of the start and exit screens (cached app lists and the time of their fetch).
 */
public class PreferencesUtils {
    SharedPreferences sp;

    private PreferencesUtils(Context context) {
        sp = context.getSharedPreferences("PreferencesUtils", Context.MODE_PRIVATE);
    }

    public static PreferencesUtils getInstance(Context context) {
        return new PreferencesUtils(context);
    }

    public String getPrefString(String key) {
        return sp.getString(key, "");
    }

    public void setPrefString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
