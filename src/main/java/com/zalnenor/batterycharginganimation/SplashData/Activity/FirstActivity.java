/*
 * Runs the home screen: it shows a native ad or a banner card depending on connectivity, sends an
 * app token once per install, and shows a grid of promoted apps. The grid comes from the cached
 * "splash1_json" response under the same six-hour refresh rule as BackActivity. Both screens write
 * the shared "time_of_get_app_splash" key, so a fetch in either one resets the cache age seen by
 * the other. The start and share buttons first request storage permissions on API 23+. Start then
 * shows an interstitial before opening StartActivity. Back leads to the BackActivity exit screen.
 */
package com.zalnenor.batterycharginganimation.SplashData.Activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.pesonal.adsdk.AppManage;
import com.zalnenor.batterycharginganimation.AppData.Activity.StartActivity;
import com.zalnenor.batterycharginganimation.R;
import com.zalnenor.batterycharginganimation.SplashData.Adapter.SplashAppAdapter;
import com.zalnenor.batterycharginganimation.SplashData.TokenData.CallAPI;
import com.zalnenor.batterycharginganimation.SplashData.TokenData.Glob;
import com.zalnenor.batterycharginganimation.SplashData.TokenData.PreferencesUtils;
import com.zalnenor.batterycharginganimation.SplashData.TokenData.SendAppToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstActivity extends AppCompatActivity implements View.OnClickListener {

    public int totalHours = 0;
    ImageView ivShare, ivStart, ivRate, ivPrivacy, ivMore;
    CardView banner_layout;
    public SharedPreferences sp;
    static SharedPreferences.Editor editor;
    /**
     * Send state read from the package-named preferences: "" before the first run, "0" when the
     * token is still unsent, "1" once sending has been started.
     */
    public String gm;
    PreferencesUtils pref;
    public long diffMills = 0;
    RecyclerView app_list;
    /**
     * Set only after a successful fetch, so an empty or missing cache triggers at most one
     * successful download per instance.
     */
    boolean isAlreadyCall = false;

    /**
     * Static lists shared across instances; showMoreApps clears and refills them whenever the
     * cached array has entries.
     */
    public static ArrayList<String> mResults = new ArrayList();
    public static ArrayList<String> listIcon = new ArrayList<>();
    public static ArrayList<String> listName = new ArrayList<>();
    public static ArrayList<String> listUrl = new ArrayList<>();
    int i = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_first);
        AppManage.getInstance(FirstActivity.this).loadintertialads(FirstActivity.this, AppManage.ADMOB_I1, "");
        banner_layout = findViewById(R.id.cardbanner);

        // Online, the banner card is hidden but keeps its space, and a native ad fills
        // native_container. Offline, the card is shown instead.
        if (isOnline()) {
            banner_layout.setVisibility(View.INVISIBLE);
            ViewGroup vg = findViewById(R.id.native_container);
            AppManage.getInstance(FirstActivity.this).show_NATIVE(vg, AppManage.ADMOB_N1, "");
        } else {
            banner_layout.setVisibility(View.VISIBLE);
        }
        mResults.clear();
        pref = PreferencesUtils.getInstance(this);
        // Runs before setAppInList so the token step happens on every launch, whatever the
        // app-list cache state.
        setStoreToken(getResources().getString(R.string.app_name));
        bind();
        setAppInList();

        // Creates Glob.strAppFolder and any missing parent folders when it does not exist yet.
        String direct = Glob.strAppFolder;
        File dir = new File(direct);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        ivStart = (ImageView) findViewById(R.id.ivStart);
        ivStart.setOnClickListener(this);

    }

    private void bind() {
        ivRate = (ImageView) findViewById(R.id.ivRate);
        ivShare = (ImageView) findViewById(R.id.ic_share_file);
        ivPrivacy = (ImageView) findViewById(R.id.ivPrivacy);
        ivMore = (ImageView) findViewById(R.id.ivMore);
        app_list = (RecyclerView) findViewById(R.id.grid_More_Apps);

        InitilizeGridLayout();

        ivRate.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivPrivacy.setOnClickListener(this);
        ivMore.setOnClickListener(this);
    }


    private void InitilizeGridLayout() {
        // Three-column vertical grid for the promoted apps.
        GridLayoutManager layoutManager = new GridLayoutManager(FirstActivity.this, 3, RecyclerView.VERTICAL, false);
        app_list.setLayoutManager(layoutManager);
    }

    /**
     * Requests read and write storage together and routes by code once all are granted: "1" starts
     * the app, "3" shares, "11" calls MyCreation. If any permission is denied, nothing happens.
     */
    public void Mpermission(final String s) {
        Dexter.withContext(FirstActivity.this).withPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE").withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                if (multiplePermissionsReport.areAllPermissionsGranted()) {
                    if (s.equals("1")) {
                        goNext();
                    } else if (s.equals("3")) {
                        ShareApp();
                    } else if (s.equals("11")) {
                        MyCreation();
                    }
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                // Continuing the request lets the system dialog appear again instead of stopping
                // at the rationale step.
                permissionToken.continuePermissionRequest();
            }
        }).check();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivStart:
                // Below API 23 storage permissions are granted at install, so the action runs
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Mpermission("1");
                } else {
                    goNext();
                }
                break;

            case R.id.ivRate:
                RateApp();
                break;

            case R.id.ic_share_file:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Mpermission("3");
                } else {
                    ShareApp();
                }
                break;

            case R.id.ivPrivacy:
                // The privacy page and more-apps link need a network, so offline taps only show a
                // toast.
                if (isOnline()) {
                    Intent intent = new Intent(getApplicationContext(), WebActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ivMore:
                if (isOnline()) {
                    MoreApps();
                } else {
                    Toast.makeText(this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
    }

    private void goNext() {
        // StartActivity opens only from the interstitial callback; this activity is not finished,
        // so it stays beneath StartActivity on the back stack.
        AppManage.getInstance(FirstActivity.this).show_INTERSTIAL(this, new AppManage.MyCallback() {
            @Override
            public void callbackCall() {
                Intent i = new Intent(FirstActivity.this, StartActivity.class);
                startActivity(i);
            }
        });
    }

    /**
     * Ensures the token is sent once. First launch offline: gm goes from "" to "0" and nothing is
     * sent. Next launch online: the token is sent and gm becomes "1". Later launches skip the
     * send.
     */
    private void setStoreToken(String appName) {

        sp = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        gm = sp.getString("gm", "");

        if (i == 0) {
            if (gm.equals("")) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("gm", "0");
                editor.apply();
                // apply updates the in-memory preferences at once, so this read returns "0"
                // without waiting for the disk write.
                gm = sp.getString("gm", "");
            }
        }
        if (isOnline()) {
            try {
                if (gm.equals("0")) {
                    // gm is set to "1" right after starting the task, without waiting for its
                    // result, so a send that fails later is not retried.
                    new SendAppToken(getApplicationContext()).execute(appName);
                    editor = sp.edit();
                    editor.putString("gm", "1");
                    editor.apply();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Same age check as in BackActivity: under six hours the "splash1_json" cache is shown,
     * otherwise the list is fetched when online. Integer division truncates, so an age of 5 h 59
     * min still counts as 5.
     */
    final void setAppInList() {
        Calendar cal = Calendar.getInstance();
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
        // A zero-hour result also comes from a missing stored time. In that case the cache path
        // fetches when "splash1_json" is empty and this instance has not fetched yet.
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

    /**
     * Unlike the exit screen, every entry goes into the single grid, and only "ac_link" is copied
     * to Glob.
     */
    private void showMoreApps() {
        String splashResponse = pref.getPrefString("splash1_json");
        if (!TextUtils.isEmpty(splashResponse)) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(splashResponse);
                if (jsonObject.optString("ac_link") != null && !TextUtils.isEmpty(jsonObject.optString("ac_link"))) {
                    Glob.acc_link = jsonObject.optString("ac_link");
                }
                // A missing "data" key or an entry lacking a field throws JSONException, which is
                // caught below, so no adapter is set from that response.
                JSONArray array = jsonObject.getJSONArray("data");
                Log.e("---array", "" + array.toString());
                if (array.length() != 0) {

                    listIcon.clear();
                    listName.clear();
                    listUrl.clear();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonobj = array.getJSONObject(i);
                        final String name = jsonobj.getString("application_name");
                        final String url = jsonobj.getString("application_link");
                        final String img = jsonobj.getString("icon");
                        // Icon names in the response are bare file names and get a fixed address
                        // prefix.
                        listIcon.add("http://apps.example/media/images/" + img);
                        listName.add(name);
                        listUrl.add(url);

                    }
                    final SplashAppAdapter adapter = new SplashAppAdapter(FirstActivity.this, listUrl, listIcon, listName);
                    // The adapter is attached on the main thread because this path also runs on
                    // the fetch thread after a download.
                    runOnUiThread(() -> {
                        app_list.setAdapter(adapter);
                    });

                } else {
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

    private void callApiForApplist() {
        // Requests "splash_26/" with Glob.appID off the main thread. On success it stores the
        // response and a new timestamp before rerunning setAppInList, so the rerun takes the cache
        // branch. Failures store nothing.
        Thread th = new Thread(() -> CallAPI.callGet("", "splash_26/" + Glob.appID, false, new CallAPI.ResultCallBack() {
            @Override
            public void onSuccess(int responseCode, String responce) {
                isAlreadyCall = true;
                System.out.println("Response-" + responce);
                System.out.println("Code-" + responseCode);
                pref.setPrefString("splash1_json", responce);
                setTimeForApp();
                setAppInList();
            }

            @Override
            public void onFailure(int responseCode, String msg) {

            }

            @Override
            public void onCancelled() {

            }
        }));
        th.start();
    }

    public void setTimeForApp() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String currentDate = sdf.format(cal.getTime());
        // The stored pattern matches the one setAppInList parses.
        pref.setPrefString("time_of_get_app_splash", currentDate);
    }

    public void MyCreation() {

    }

    public void RateApp() {
        // The market scheme opens the store listing for this package.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

        goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(FirstActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    private void MoreApps() {
        // Glob.acc_link holds the "ac_link" value copied from a cached response.
        Uri uri = Uri.parse(Glob.acc_link);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(FirstActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    public void ShareApp() {
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.banner);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // insertImage writes the bitmap to the shared image store and returns its location as a
        // string, which becomes the shared stream; this is why storage permission is requested
        // first.
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "Title", null);
        Uri screenshotUri = Uri.parse(path);

        // The share carries text as well as the image, joining Glob.app_name with Glob.App_link on
        // a second line.
        share.putExtra(Intent.EXTRA_TEXT, Glob.app_name + "\n" + "Created By : " + Glob.App_link);
        share.putExtra(Intent.EXTRA_STREAM, screenshotUri);
        startActivity(Intent.createChooser(share, "Select"));
    }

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
        // super finishes this activity before BackActivity starts, so the exit screen's cancel
        // button opens a new FirstActivity rather than returning to this one.
        super.onBackPressed();
        startActivity(new Intent(FirstActivity.this, BackActivity.class));
    }
}
