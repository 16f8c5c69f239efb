/*
 * Checks the start screen, the overlay-permission flow and the charging service under Robolectric.
 * Tests click tiles on the start activity and read the next started activity or service from the
 * application shadow. They answer the permission dialog and the settings result by hand, and send
 * power-connected and power-disconnected broadcasts to a created ChargingService. The animation
 * overlay is found among the window manager's attached views. Stored preferences link the steps:
 * the defaults written by the start screen and the chosen animation are what the overlay later
 * uses.
 */
package com.zalnenor.batterycharginganimation.AppData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.BatteryManager;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;


import com.zalnenor.batterycharginganimation.AppData.Activity.ChargingAnimationActivity;
import com.zalnenor.batterycharginganimation.AppData.Activity.ChargingScreenActivity;
import com.zalnenor.batterycharginganimation.AppData.Activity.SetAlarmActivity;
import com.zalnenor.batterycharginganimation.AppData.Activity.StartActivity;
import com.zalnenor.batterycharginganimation.AppData.service.ChargingService;
import com.zalnenor.batterycharginganimation.AppData.service.Preferences;
import com.zalnenor.batterycharginganimation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    Application app = RuntimeEnvironment.getApplication();

    StartActivity start() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    /**
     * Returns the next activity intent the application recorded, or null when the click started
     * none. The call also consumes that intent, so a later call sees only newer starts.
     */
    Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Overlays are the views added to the window manager. Keeping only ImageViews drops any other
     * windows the run has attached.
     */
    List<View> overlays() {
        List<View> views = new ArrayList<>(((ShadowWindowManagerImpl) shadowOf((WindowManager) app.getSystemService(WindowManager.class))).getViews());
        views.removeIf(view -> !(view instanceof ImageView));
        return views;
    }

    @Test
    public void showsBatteryAndStoresDefaultsOnFirstLaunchOnly() {
        // The broadcast is sticky, so the start activity reads level, temperature and health when
        // it registers. 312 tenths of a degree shows as 31.2°.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 57)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312).putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD));
        StartActivity activity = start();
        assertEquals("57%", ((TextView) activity.findViewById(R.id.batterypercentage)).getText().toString());
        assertEquals("31.2\u00B0", ((TextView) activity.findViewById(R.id.tempture)).getText().toString());
        assertEquals("GOOD", ((TextView) activity.findViewById(R.id.health)).getText().toString());
        Preferences preferences = new Preferences(app);
        // The first start stores size 200 and opacity 254. A second start leaves a changed size of
        // 300 alone, so the defaults are written only once.
        assertEquals(200, preferences.getsize());
        assertEquals(254, preferences.getopacity());
        preferences.setsize(300);
        start();
        assertEquals(300, preferences.getsize());
    }

    @Test
    public void animationTileWithOverlayGrantStartsServiceAndScreen() {
        // With overlay drawing allowed, one click on the tile opens the animation picker and
        // starts the charging service.
        ShadowSettings.setCanDrawOverlays(true);
        StartActivity activity = start();
        Intent next = click(activity, R.id.charging_animation_layout);
        assertEquals(ChargingAnimationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ChargingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void animationTileWithoutGrantAsksThroughTheDialog() {
        StartActivity activity = start();
        // Without the grant no activity starts and the dialog appears instead. Declining shows a
        // toast, and continuing opens the system overlay settings for a result.
        assertNull(click(activity, R.id.charging_animation_layout));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.no_btn).performClick();
        assertEquals("Please allow permission...", ShadowToast.getTextOfLatestToast());

        click(activity, R.id.charging_animation_layout);
        ShadowDialog.getLatestDialog().findViewById(R.id.continue_btn).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        // A cancelled result shows a toast. An OK result, once the grant has been given, opens the
        // animation picker.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals("You must Give Permission To Go Further.", ShadowToast.getTextOfLatestToast());

        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        assertEquals(ChargingAnimationActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickedAnimationShowsOverWhilePluggedIn() {
        // start() runs first so the default size and opacity exist for the overlay to read.
        start();
        ShadowSettings.setCanDrawOverlays(true);
        GridView grid = Robolectric.buildActivity(ChargingAnimationActivity.class).setup().get().findViewById(R.id.gridview);
        // Grid item 2 is the third animation, so the overlay shows anim_3.
        grid.performItemClick(null, 2, 2);
        assertEquals("Animation Set", ShadowToast.getTextOfLatestToast());

        // The service is only created, not started, yet its power receivers respond to the
        // broadcasts that follow.
        ServiceController<ChargingService> service = Robolectric.buildService(ChargingService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        ShadowLooper.idleMainLooper();
        ImageView overlay = (ImageView) overlays().get(0);
        assertEquals(R.drawable.anim_3, shadowOf(overlay.getDrawable()).getCreatedFromResId());
        // Alpha 254 and width 200 are the defaults the start screen stored. The overlay window
        // uses the application overlay type.
        assertEquals(254, overlay.getImageAlpha());
        assertEquals(200, overlay.getLayoutParams().width);
        assertEquals(0f, overlay.getRotation(), 0f);
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, ((WindowManager.LayoutParams) overlay.getLayoutParams()).type);

        // Unplugging removes the overlay from the window manager.
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        ShadowLooper.idleMainLooper();
        assertTrue(overlays().isEmpty());
        service.destroy();
    }

    @Test
    public void pluggingInWithoutGrantOrSwitchShowsNothingAndSwitchOpensChargingScreen() {
        // No overlay grant, no chosen animation and no charging screen flag, so plugging in shows
        // and starts nothing.
        Robolectric.buildService(ChargingService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        ShadowLooper.idleMainLooper();
        assertTrue(overlays().isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());

        // With the flag set, the service opens the charging screen. It starts the activity from a
        // non-activity context, so the intent carries FLAG_ACTIVITY_NEW_TASK.
        new Preferences(app).setchargingscreen(1);
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        ShadowLooper.idleMainLooper();
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(ChargingScreenActivity.class.getName(), screen.getComponent().getClassName());
        assertTrue((screen.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void chargingScreenAndAlarmTilesOpenTheirScreens() {
        StartActivity activity = start();
        assertEquals(ChargingScreenActivity.class.getName(), click(activity, R.id.chargingscreen_layout).getComponent().getClassName());
        // Opening the charging screen from this tile also stores setting flag 1.
        assertEquals(1, new Preferences(app).getsetting());
        assertEquals(SetAlarmActivity.class.getName(), click(activity, R.id.setalarm_layout).getComponent().getClassName());
    }
}
