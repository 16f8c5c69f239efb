// Stand-in for the ad SDK's AppManage (com.pesonal.adsdk): shows no ads; an interstitial request
// runs its callback at once, so the caller's next step still happens.
package com.pesonal.adsdk;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

public class AppManage {
    public static final String ADMOB_I1 = "admob_i1";
    public static final String ADMOB_N1 = "admob_n1";

    private static AppManage instance;

    public interface MyCallback {
        void callbackCall();
    }

    public static AppManage getInstance(Context context) {
        if (instance == null) {
            instance = new AppManage();
        }
        return instance;
    }

    public void loadintertialads(Activity activity, String adKey, String fallbackKey) {
    }

    public void show_INTERSTIAL(Activity activity, MyCallback callback) {
        callback.callbackCall();
    }

    public void show_NATIVE(ViewGroup container, String adKey, String fallbackKey) {
    }
}
