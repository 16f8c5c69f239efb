/*
 * Shows the battery level, temperature and health on a start screen, and leads to three features:
 * the charging animation, the charging-screen settings and the alarm list. onCreate stores
 * first-launch defaults through Preferences, sets up a circular wave gauge, and registers a
 * receiver for battery-changed broadcasts. That receiver refreshes the gauge and the labels until
 * onDestroy unregisters it. Opening the charging animation goes through startservice, which checks
 * the draw-over-other-apps permission. If the permission is missing, opendialog sends the user to
 * the system settings screen with request code 101, and onActivityResult checks the permission
 * again before launching. Each permission outcome is recorded as the string "yes" or "no" through
 * setpermison_ckeck.
 */
package com.zalnenor.batterycharginganimation.AppData.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pesonal.adsdk.AppManage;
import com.zalnenor.batterycharginganimation.AppData.service.Preferences;
import com.zalnenor.batterycharginganimation.AppData.service.Utils;
import com.zalnenor.batterycharginganimation.R;

import me.itangqi.waveloadingview.WaveLoadingView;

public class StartActivity extends AppCompatActivity {

    TextView batterypercentage,tempture,health;
    WaveLoadingView mWaveLoadingView;
    Animation push_animation;
    String permission_check;
    Preferences preferences;
    ImageView charging_animation_layout,chargingscreen_layout,setalarm_layout;
    String firstLaunchMarker;
    /**
     * Starts at 10 and is replaced by the level from the first battery broadcast.
     */
    int level=10;
    /**
     * Handles ACTION_BATTERY_CHANGED. That broadcast is sticky, so registering in onCreate also
     * delivers the current battery state, not only later changes.
     */
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives 0. The value is used directly as the percentage for both the
            // gauge and the label.
            level = intent.getIntExtra (BatteryManager.EXTRA_LEVEL, 0);
            progress = level;
            mWaveLoadingView.setProgressValue(progress);
            batterypercentage.setText(String.valueOf(level) +"%");
            // EXTRA_TEMPERATURE is in tenths of a degree Celsius. Casting to float before dividing
            // keeps the decimal: 315 becomes 31.5 and shows as "31.5°", where integer division
            // would give 31.
            float temp = ((float) (intent.getIntExtra ( BatteryManager.EXTRA_TEMPERATURE, 0)) / 10);
            tempture.setText(temp +"\u00B0");
            // A health code not listed below leaves the previous text in place.
            int healthCode = intent.getIntExtra ( BatteryManager.EXTRA_HEALTH,0);
            if (healthCode == BatteryManager.BATTERY_HEALTH_COLD){
                health.setText("COLD");
            }
            if (healthCode == BatteryManager.BATTERY_HEALTH_DEAD){
                health.setText("DEAD");
            }
            if (healthCode == BatteryManager.BATTERY_HEALTH_GOOD){
                health.setText("GOOD");
            }
            if (healthCode == BatteryManager.BATTERY_HEALTH_OVERHEAT){
                health.setText("OVERHEAT");
            }
            if (healthCode == BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE){
                health.setText("OVER VOLTAGE");
            }
            if (healthCode == BatteryManager.BATTERY_HEALTH_UNKNOWN){
                health.setText("UNKNOWN");
            }
            if (healthCode == BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE){
                health.setText("Unspecified Failure");
            }
        }
    };

    /**
     * Initial gauge value, overwritten with the battery level by each broadcast.
     */
    int progress=45;
    Activity start_activity =null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);
        AppManage.getInstance(this).loadintertialads(this,AppManage.ADMOB_I1,"");
        start_activity = this;
        preferences = new Preferences(this);
        permission_check="no";

        // "key_name" in "MyPref" marks the first launch. On the very first run it is still unset,
        // so firstLaunchMarker becomes "" and the defaults below are written.
        SharedPreferences prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        String restoredText = prefs.getString("key_name",null);
        if (restoredText != null) {
            firstLaunchMarker = prefs.getString("key_name",null);
        } else {
            firstLaunchMarker="";
        }

        // The marker is written only after it has been read. If it were written first, the first
        // launch would look like a later one and the defaults would never be stored. commit writes
        // synchronously.
        SharedPreferences mPreferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString("key_name", "hello");
        editor.commit();


        // First launch: store the default settings
        if (firstLaunchMarker.equals("")){
            preferences.setpermison_ckeck("no");
            preferences.setAnimnumber(0);
            preferences.setsize(200);
            preferences.setopacity(254);
            preferences.setrotation(0);
        }
        else if (firstLaunchMarker.equals("hello")){
        }

        push_animation = AnimationUtils.loadAnimation(this, R.anim.viewpush);

        batterypercentage=findViewById(R.id.batterypercentage);
        mWaveLoadingView = (WaveLoadingView) findViewById(R.id.waveLoadingView);

        mWaveLoadingView.setShapeType(WaveLoadingView.ShapeType.CIRCLE);
        mWaveLoadingView.setTopTitle("");
        mWaveLoadingView.setCenterTitleColor(getResources().getColor(R.color.wavecolor));
        mWaveLoadingView.setBottomTitleSize(18);
        mWaveLoadingView.setBorderWidth(0.0f);
        mWaveLoadingView.setAmplitudeRatio(60);
        mWaveLoadingView.setWaveColor(getResources().getColor(R.color.wavecolor));
        mWaveLoadingView.setBorderColor(getResources().getColor(R.color.transparent));
        mWaveLoadingView.setTopTitleStrokeColor(Color.BLUE);
        mWaveLoadingView.setTopTitleStrokeWidth(1f);
        mWaveLoadingView.setAnimDuration(3000);
        mWaveLoadingView.pauseAnimation();
        mWaveLoadingView.resumeAnimation();
        mWaveLoadingView.cancelAnimation();
        mWaveLoadingView.startAnimation();

        tempture=findViewById(R.id.tempture);
        health=findViewById(R.id.health);

        // Paired with unregisterReceiver in onDestroy. onReceive writes to the gauge and the three
        // labels found above.
        registerReceiver(this.mBatInfoReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        charging_animation_layout = findViewById(R.id.charging_animation_layout);
        chargingscreen_layout = findViewById(R.id.chargingscreen_layout);
        setalarm_layout = findViewById(R.id.setalarm_layout);

        // All three tiles go through AppManage.show_INTERSTIAL. The push animation and the
        // navigation happen only inside the callback passed to it.
        charging_animation_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppManage.getInstance(StartActivity.this).show_INTERSTIAL(StartActivity.this, new AppManage.MyCallback() {
                    @Override
                    public void callbackCall() {
                        view.startAnimation(push_animation);
                        // startservice may end in the permission dialog rather than on the
                        // animation screen.
                        Utils.startSV(StartActivity.this);
                        startservice();
                    }
                });
            }
        });

        chargingscreen_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppManage.getInstance(StartActivity.this).show_INTERSTIAL(StartActivity.this, new AppManage.MyCallback() {
                    @Override
                    public void callbackCall() {
                        view.startAnimation(push_animation);
                        Preferences preferences = new Preferences(StartActivity.this);
                        // The value 1 is stored before ChargingScreenActivity opens.
                        preferences.setsetting(1);
                        Intent intent=new Intent(StartActivity.this, ChargingScreenActivity.class);
                        startActivity(intent);
                    }
                });
            }
        });

        setalarm_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AppManage.getInstance(StartActivity.this).show_INTERSTIAL(StartActivity.this, new AppManage.MyCallback() {
                    @Override
                    public void callbackCall() {
                        view.startAnimation(push_animation);
                        Intent gotoalarm=new Intent(StartActivity.this,SetAlarmActivity.class);
                        startActivity(gotoalarm);
                    }
                });
            }
        });
    }

    /**
     * Before API 23 (M), overlay permission is granted at install, so "yes" is recorded and the
     * animation screen opens at once. On API 23 and later it opens only if
     * Settings.canDrawOverlays is true; otherwise the explanation dialog is shown.
     */
    public void startservice(){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            preferences.setpermison_ckeck("yes");
            Intent intent=new Intent(this, ChargingAnimationActivity.class);
            startActivity(intent);
        } else if (Settings.canDrawOverlays(this)) {
            preferences.setpermison_ckeck("yes");
            Intent intent=new Intent(this, ChargingAnimationActivity.class);
            startActivity(intent);
        }else {
            opendialog();
        }
    }

    /**
     * Request code 101 matches the one opendialog uses. resultCode is ignored and the permission
     * is checked again directly. A grant opens the animation screen; a refusal records "no" and
     * shows a toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this)) {
                    preferences.setpermison_ckeck("yes");
                    Intent intent=new Intent(this, ChargingAnimationActivity.class);
                    startActivity(intent);
                } else {
                    preferences.setpermison_ckeck("no");
                    Toast.makeText(this, "You must Give Permission To Go Further.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so only its two buttons close it. "No" dismisses it with a
     * toast and stores nothing.
     */
    public void opendialog(){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.permission_dialog);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button continue_btn = (Button) dialog.findViewById(R.id.continue_btn);
        Button no_btn = (Button) dialog.findViewById(R.id.no_btn);

        no_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Toast.makeText(StartActivity.this, "Please allow permission...", Toast.LENGTH_SHORT).show();
            }
        });

        continue_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens this package's page for the ACTION_MANAGE_OVERLAY_PERMISSION setting
                // ("package:" plus the package name). The outcome arrives in onActivityResult
                // under code 101.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    final String packageName = getPackageName();
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + packageName));
                        startActivityForResult(intent, 101);

                } else {
                    preferences.setpermison_ckeck("yes");
                    Intent intent=new Intent(StartActivity.this, ChargingAnimationActivity.class);
                    startActivity(intent);
                }

                // The dialog is dismissed in both branches, after the next screen has been
                // started.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mBatInfoReceiver != null) {
            // Removes the registration made in onCreate, so the destroyed activity no longer
            // receives battery broadcasts.
            unregisterReceiver(mBatInfoReceiver);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
