package com.zalnenor.batterycharginganimation.AppData.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.IBinder;

import com.zalnenor.batterycharginganimation.AppData.Activity.SetAlarmActivity;
import com.zalnenor.batterycharginganimation.AppData.Database.DBHelper;
import com.zalnenor.batterycharginganimation.AppData.Other.AlarmListClass;
import com.zalnenor.batterycharginganimation.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Rings the alarms that are on when a battery update meets them. An alarm rings once, and again
 * only after an update where its condition no longer holds.
 */
public class AlarmService extends Service {
    /**
     * The tones in the order of SetAlarmActivity.toneNameList, so "Tone 3" plays tone3. A tone
     * text that is not in that list plays the first tone.
     */
    public static int[] tones = {R.raw.tone1, R.raw.tone2, R.raw.tone3, R.raw.tone4, R.raw.tone5, R.raw.tone6, R.raw.tone7};
    /**
     * Row ids of the alarms that are on and were met at the last update.
     */
    public ArrayList<String> rung = new ArrayList<>();
    public MediaPlayer mediaPlayer = null;
    DBHelper db;

    BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // The temperature extra is in tenths of a degree Celsius.
            float temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
            ArrayList<String> met = new ArrayList<>();
            // Read on every update, so the row switch and edits take effect without a restart.
            for (AlarmListClass alarm : (ArrayList<AlarmListClass>) db.getAlarmList("on")) {
                if (isMet(alarm, level, temp)) {
                    met.add(alarm.row_id);
                    if (!rung.contains(alarm.row_id)) {
                        ring(alarm.tone);
                    }
                }
            }
            rung = met;
        }
    };

    /**
     * level is the charge in percent of the scale, temp the temperature in °C.
     */
    static boolean isMet(AlarmListClass alarm, int level, float temp) {
        if (alarm.type.equals("full")) {
            return level == 100;
        } else if (alarm.type.equals("charge_below")) {
            return level < Integer.parseInt(alarm.value);
        } else if (alarm.type.equals("charge_above")) {
            return level > Integer.parseInt(alarm.value);
        } else if (alarm.type.equals("temp_above")) {
            return temp > Integer.parseInt(alarm.value);
        } else if (alarm.type.equals("temp_below")) {
            return temp < Integer.parseInt(alarm.value);
        }
        return false;
    }

    /**
     * Plays the tone once. A new ring replaces a tone that is still playing.
     */
    void ring(String tone) {
        int index = Arrays.asList(SetAlarmActivity.toneNameList).indexOf(tone);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = MediaPlayer.create(this, tones[Math.max(index, 0)]);
        mediaPlayer.start();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        db = new DBHelper(this);
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(batteryReceiver);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
