/*
 * Runs in an AsyncTask worker. execute takes the app name as its first argument, and
 * doInBackground sends it with the package name to token_26/ plus Glob.appID through the blocking
 * CallAPI.callGet. The outcome is only logged.
 */
package com.zalnenor.batterycharginganimation.SplashData.TokenData;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

/**
 * Reports this install (app name and package) to the promotion server in the background.
 */
public class SendAppToken extends AsyncTask<String, Void, Void> {
    Context context;

    public SendAppToken(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(String... strings) {
        // Only the name is encoded. Calling execute with no argument would fail on strings[0].
        String query = "app_name=" + Uri.encode(strings[0]) + "&package=" + context.getPackageName();
        // isCancelled is read once, before the request.
        CallAPI.callGet(query, "token_26/" + Glob.appID, isCancelled(), new CallAPI.ResultCallBack() {
            @Override
            public void onSuccess(int responseCode, String responce) {
                Log.d("SendAppToken", "sent: " + responseCode);
            }

            @Override
            public void onFailure(int responseCode, String msg) {
                Log.e("SendAppToken", "failed: " + responseCode + " " + msg);
            }

            @Override
            public void onCancelled() {
            }
        });
        return null;
    }
}
