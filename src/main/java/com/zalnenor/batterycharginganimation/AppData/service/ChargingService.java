/*
 * Listens for the charger being plugged in and unplugged for as long as the service lives. On
 * plug-in it reads Preferences and, if overlays are permitted, puts one ImageView of the chosen
 * animation over other apps. It also starts ChargingScreenActivity when that setting is 1. On
 * unplug, or a tap on the view, it removes the view. The overlay field holds the single view
 * currently shown, and removeOverlay is the one place it is taken down.
 */
package com.zalnenor.batterycharginganimation.AppData.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zalnenor.batterycharginganimation.AppData.Activity.ChargingAnimationActivity;
import com.zalnenor.batterycharginganimation.AppData.Activity.ChargingScreenActivity;

/**
 * While plugged in, shows the chosen animation over the screen (when overlays are allowed) and
 * opens the charging screen when its switch is on. Unplugging, or a tap on it, removes the overlay.
 */
public class ChargingService extends Service {

    WindowManager windowManager;
    ImageView overlay;

    private BroadcastReceiver powerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
                Preferences preferences = new Preferences(context);
                // Below Android 6 the overlay permission comes with the install, and the short
                // circuit keeps canDrawOverlays, which that version added, from being called on
                // older systems.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)) {
                    showOverlay(preferences);
                }
                if (preferences.getchargingscreen() == 1) {
                    // A Service is not an Activity, so starting an activity from it needs a new
                    // task.
                    startActivity(new Intent(context, ChargingScreenActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            } else {
                removeOverlay();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        IntentFilter filter = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        registerReceiver(powerReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If the system kills the process, the service is recreated and onCreate registers the
        // receiver again.
        return START_STICKY;
    }

    void showOverlay(Preferences preferences) {
        // Without this, a second plug-in with no unplug in between would add another view and lose
        // the reference to the first.
        removeOverlay();
        overlay = new ImageView(this);
        overlay.setImageResource(ChargingAnimationActivity.animations[preferences.getAnimnumber()]);
        overlay.setImageAlpha(preferences.getopacity());
        overlay.setRotation(preferences.getrotation());
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeOverlay();
            }
        });
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        // Width and height are both the stored size, so the overlay is square. Not focusable keeps
        // key input with whatever is underneath.
        windowManager.addView(overlay, new WindowManager.LayoutParams(preferences.getsize(), preferences.getsize(),
                type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT));
    }

    void removeOverlay() {
        if (overlay != null) {
            windowManager.removeView(overlay);
            // Clearing the field makes later calls do nothing instead of removing a view that is
            // no longer attached.
            overlay = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeOverlay();
        unregisterReceiver(powerReceiver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
