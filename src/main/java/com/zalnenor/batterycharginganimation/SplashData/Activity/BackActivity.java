/*
 * Shows an exit screen listing promoted apps, read from a JSON response cached in preferences
 * under "exit_json" and refreshed from the server when the cache is old. setAppInList compares the
 * current time with the stored "time_of_get_app_splash" timestamp: under six hours it shows the
 * cache, otherwise it fetches when online. callApiForApplist stores the response and a new
 * timestamp on a background thread, then reruns setAppInList, which now takes the cache branch.
 * Pressing back opens a dialog that either returns to FirstActivity or shows an interstitial and
 * moves to ThankyouActivity.
 */
package com.zalnenor.batterycharginganimation.SplashData.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pesonal.adsdk.AppManage;
import com.zalnenor.batterycharginganimation.R;
import com.zalnenor.batterycharginganimation.SplashData.Adapter.PopularAdapter;
import com.zalnenor.batterycharginganimation.SplashData.Adapter.RecomendedAdapter;
import com.zalnenor.batterycharginganimation.SplashData.TokenData.CallAPI;
import com.zalnenor.batterycharginganimation.SplashData.TokenData.Glob;
import com.zalnenor.batterycharginganimation.SplashData.TokenData.PreferencesUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackActivity extends AppCompatActivity {

    public static ArrayList<String> mResults = new ArrayList();
    public static ArrayList<String> mResults1 = new ArrayList();

    /**
     * Static lists shared by every instance: the unsuffixed three hold the first three entries for
     * the popular row, and the "1" lists hold the rest for the grid. showMoreApps clears and
     * refills them only when the cached "data" array is non-empty.
     */
    public static ArrayList<String> listIcon = new ArrayList<>();
    public static ArrayList<String> listName = new ArrayList<>();
    public static ArrayList<String> listUrl = new ArrayList<>();
    public static ArrayList<String> listIcon1 = new ArrayList<>();
    public static ArrayList<String> listName1 = new ArrayList<>();
    public static ArrayList<String> listUrl1 = new ArrayList<>();

    private PreferencesUtils pref;
    /**
     * Set only inside a successful fetch callback, so a failed or cancelled request leaves it
     * false and an empty cache can still trigger another fetch.
     */
    private boolean isAlreadyCall=false;
    RecyclerView rvPopularApps, rvAllApps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_back);
        // Load interstitial ads
        AppManage.getInstance(BackActivity.this).loadintertialads(BackActivity.this, AppManage.ADMOB_I1, "");

        mResults.clear();
        mResults1.clear();
        // pref must exist before setAppInList runs, since every cache read and write goes through
        // it.
        pref = PreferencesUtils.getInstance(this);
        bind();
        setAppInList();
    }

    private void bind() {
        rvPopularApps = findViewById(R.id.rvPopularApps);
        rvAllApps = findViewById(R.id.rvAllApps);

        // A single-span horizontal grid turns the popular list into one sideways-scrolling row.
        GridLayoutManager layoutManager = new GridLayoutManager(BackActivity.this, 1, RecyclerView.HORIZONTAL, false);
        rvPopularApps.setLayoutManager(layoutManager);

        GridLayoutManager layoutManager1 = new GridLayoutManager(BackActivity.this, 3, RecyclerView.VERTICAL, false);
        rvAllApps.setLayoutManager(layoutManager1);
    }

    /**
     * Age of the last fetch in whole hours, truncated by integer division: 5 h 59 min gives 5.
     */
    public int totalHours = 0;
    public long diffMills = 0;

    /**
     * Chooses cache or network. For example, a stored time of 10:00:00 and a current time of
     * 16:30:00 on the same day give diffMills = 23,400,000 and totalHours = 6, so the app list is
     * fetched when online. At 15:59:59 the result is 5, so the cache is shown.
     */
    private void setAppInList() {
        Calendar cal = Calendar.getInstance();
        // Formatting and then reparsing the current time drops its milliseconds, so both sides are
        // compared at second precision.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String currentTime = sdf.format(cal.getTime());

        String timeTOGetApp = pref.getPrefString("time_of_get_app_splash");
        try {
            Date currentDate = sdf.parse(currentTime);
            Date format_date = sdf.parse(timeTOGetApp);
            diffMills = currentDate.getTime() - format_date.getTime();
            totalHours = (int) (diffMills / (60 * 60 * 1000));
        } catch (Exception e) {
            e.printStackTrace();
            totalHours = 0;
        }
        // A negative age, from a stored time later than the current clock, fails this test and
        // takes the fetch branch like a stale cache.
        if (totalHours >= 0 && totalHours < 6) {
            showMoreApps();
        } else {
            if (isOnline()) {
                callApiForApplist();
            } else {
                showMoreApps();
            }
        }
    }


    private void showMoreApps() {
        // Parses the cached response and fills both lists; runs on the main thread from onCreate
        // or on the fetch thread after a download.
        String exitResponse = pref.getPrefString("exit_json");
        if (!TextUtils.isEmpty(exitResponse)) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(exitResponse);
                // Links are copied to Glob only when non-empty, so a response without them keeps
                // the values already held there.
                if (jsonObject.optString("ac_link") != null && !TextUtils.isEmpty(jsonObject.optString("ac_link"))) {
                    Glob.acc_link = jsonObject.optString("ac_link");
                }
                if (jsonObject.optString("privacy_link") != null && !TextUtils.isEmpty(jsonObject.optString("privacy_link"))) {
                    Glob.privacy_link = jsonObject.optString("privacy_link");
                }
                // A missing "data" key throws JSONException, which is caught below: nothing is
                // shown and no fetch is started.
                JSONArray array = jsonObject.getJSONArray("data");
                if (array.length() != 0) {

                    listIcon.clear();
                    listName.clear();
                    listUrl.clear();
                    listIcon1.clear();
                    listName1.clear();
                    listUrl1.clear();
                    // The first loop takes at most three entries and the second starts at index 3.
                    // With 8 entries, 3 go to the popular row and 5 to the grid. With 2 entries,
                    // the grid stays empty.
                    for (int i = 0; i < 3 && i < array.length(); i++) {
                        // An entry missing any of the three keys throws, which stops parsing the
                        // remaining entries.
                        JSONObject jsonobj = array.getJSONObject(i);
                        final String name = jsonobj.getString("application_name");
                        final String url = jsonobj.getString("application_link");
                        final String img = jsonobj.getString("icon");
                        // Only the icon file name is stored in the response, so it is prefixed to
                        // form a full image address.
                        listIcon.add("http://apps.example/media/images/" + img);
                        listName.add(name);
                        listUrl.add(url);

                    }
                    final PopularAdapter popularapp = new PopularAdapter(BackActivity.this, listUrl, listIcon, listName);
                    // Adapters are attached through runOnUiThread because this method can run on
                    // the fetch thread, and views may be touched only on the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            rvPopularApps.setAdapter(popularapp);
                        }
                    });
                    for (int i = 3; i < array.length(); i++) {
                        JSONObject jsonobj = array.getJSONObject(i);
                        final String name = jsonobj.getString("application_name");
                        final String url = jsonobj.getString("application_link");
                        final String img = jsonobj.getString("icon");
                        listIcon1.add("http://apps.example/media/images/" + img);
                        listName1.add(name);
                        listUrl1.add(url);

                    }
                    final RecomendedAdapter allappAdapter = new RecomendedAdapter(BackActivity.this, listIcon1, listUrl1, listName1);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            rvAllApps.setAdapter(allappAdapter);
                        }
                    });

                } else {
                    // isAlreadyCall limits fetching to once per instance when the server keeps
                    // returning an empty "data" array or body, which stops fetch and show from looping.
                    if (!isAlreadyCall) {
                        callApiForApplist();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();

            }
        } else if (!isAlreadyCall) {
            callApiForApplist();
        }

    }


    /**
     * Issues the "exit_26/" request with Glob.appID from a new thread so the network call stays
     * off the main thread.
     */
    private void callApiForApplist() {
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                CallAPI.callGet("", "exit_26/" + Glob.appID, false, new CallAPI.ResultCallBack() {
                    @Override
                    public void onSuccess(int responseCode, String responce) {
                        isAlreadyCall = true;
                        System.out.println("Response-" + responce);
                        System.out.println("Code-" + responseCode);
                        // The order matters: storing the response and a fresh timestamp before
                        // rerunning setAppInList makes the rerun see age 0 and show the new cache
                        // instead of fetching again.
                        pref.setPrefString("exit_json", responce);
                        setTimeForApp();
                        setAppInList();
                    }

                    @Override
                    public void onFailure(int responseCode, String msg) {

                    }

                    @Override
                    public void onCancelled() {

                    }
                });

            }
        });
        th.start();
    }

    /**
     * Writes the timestamp in the same pattern that setAppInList parses; a different pattern would
     * make every parse fail and the age read as 0.
     */
    void setTimeForApp() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String currentDate = sdf.format(cal.getTime());
        pref.setPrefString("time_of_get_app_splash", currentDate);
    }


    /**
     * getActiveNetworkInfo returns null when no network is active, which counts as offline.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        exitAppDialog();
    }

    private void exitAppDialog() {
        Dialog exitAppDialog = new Dialog(BackActivity.this);
        exitAppDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitAppDialog.setContentView(R.layout.exit_app_dialog);
        // Non-cancelable, so back and outside taps do nothing and only the two buttons close the
        // dialog.
        exitAppDialog.setCancelable(false);
        exitAppDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The transparent window background lets the dialog layout's own shape show instead of the
        // default frame.
        exitAppDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ViewGroup vg = exitAppDialog.findViewById(R.id.native_container);
        // Fills the dialog's native_container with a native ad before it is shown.
        AppManage.getInstance(BackActivity.this).show_NATIVE(vg, AppManage.ADMOB_N1, "");


        exitAppDialog.findViewById(R.id.btnCancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel starts a new FirstActivity and finishes this one, so this exit screen
                // does not stay on the back stack.
                exitAppDialog.dismiss();
                startActivity(new Intent(BackActivity.this, FirstActivity.class));
                finish();
            }
        });


        exitAppDialog.findViewById(R.id.btnExit).setOnClickListener(v -> {
            // Navigation waits for the interstitial's callback, so ThankyouActivity opens only
            // after the ad step ends.
            AppManage.getInstance(BackActivity.this).show_INTERSTIAL(BackActivity.this, new AppManage.MyCallback() {
                @Override
                public void callbackCall() {
                    exitAppDialog.dismiss();
                    startActivity(new Intent(BackActivity.this, ThankyouActivity.class));
                    finish();
                }
            });
        });

        exitAppDialog.show();
    }
}
