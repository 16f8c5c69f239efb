package com.zalnenor.batterycharginganimation.SplashData.TokenData;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GET requests to the promotion server at Glob.BASE_URL. The request runs on the calling thread.
 */
public class CallAPI {

    public interface ResultCallBack {
        void onSuccess(int responseCode, String responce);

        void onFailure(int responseCode, String msg);

        void onCancelled();
    }

    /**
     * Gets Glob.BASE_URL + path, with query appended when it is not empty. A cancelled caller gets
     * onCancelled without a request; a refused connection (code -1) or a status outside 2xx gets
     * onFailure.
     */
    public static void callGet(String query, String path, boolean isCancelled, ResultCallBack callBack) {
        if (isCancelled) {
            callBack.onCancelled();
            return;
        }
        HttpURLConnection con = null;
        try {
            String link = Glob.BASE_URL + path + (TextUtils.isEmpty(query) ? "" : "?" + query);
            con = (HttpURLConnection) new URL(link).openConnection();
            int code = con.getResponseCode();
            if (code < 200 || code > 299) {
                callBack.onFailure(code, con.getResponseMessage());
                return;
            }
            InputStream in = con.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            callBack.onSuccess(code, out.toString("UTF-8"));
        } catch (IOException e) {
            callBack.onFailure(-1, e.getMessage());
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }
}
