package com.zalnenor.batterycharginganimation.SplashData.TokenData;

import android.os.Environment;

/**
 * Values shared by the start and exit screens. The promotion server's address is the one setting
 * for where the app lists come from: the "promo.server" system property, or by default
 * 127.0.0.1:8026, where stubs/promo/PromoServer.java listens.
 */
public class Glob {
    public static String BASE_URL = System.getProperty("promo.server", "http://127.0.0.1:8026/");
    public static String appID = "1";
    public static String acc_link = "market://search?q=pub:Zalnenor";
    public static String privacy_link = BASE_URL + "privacy";
    public static String app_name = "Battery Charging Animation";
    public static String App_link = "https://play.google.com/store/apps/details?id=com.zalnenor.batterycharginganimation";
    public static String strAppFolder = Environment.getExternalStorageDirectory().getPath() + "/" + app_name;
}
