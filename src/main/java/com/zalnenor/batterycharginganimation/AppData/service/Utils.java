package com.zalnenor.batterycharginganimation.AppData.service;

import android.content.Context;
import android.content.Intent;

public class Utils {

    /**
     * Starts the charging service, which shows the chosen animation while the charger is plugged in.
     */
    public static void startSV(Context context) {
        context.startService(new Intent(context, ChargingService.class));
    }

    /**
     * Starts the alarm service, which rings the alarms that are on when the battery meets them.
     */
    public static void startAlarm(Context context) {
        context.startService(new Intent(context, AlarmService.class));
    }

    public static void stopAlarm(Context context) {
        context.stopService(new Intent(context, AlarmService.class));
    }
}
