/*
 * Robolectric tests that drive SetAlarmActivity through its static fields (dialog, typeDialog,
 * alamr_list, tv_alarm, mediaPlayer, tonetextview) and AlarmService through fake battery
 * broadcasts. They then check what reached the database through a DBHelper on the same
 * application. Every helper that clicks idles the main looper afterwards, so dialogs, list
 * refreshes and posted work are done before the next assertion. Each test assumes the alarm table
 * is empty when it starts, and several rely on row ids counting up from 1 in insertion order.
 */
package com.zalnenor.batterycharginganimation.AppData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnenor.batterycharginganimation.AppData.Activity.SetAlarmActivity;
import com.zalnenor.batterycharginganimation.AppData.Database.DBHelper;
import com.zalnenor.batterycharginganimation.AppData.Other.AlarmListClass;
import com.zalnenor.batterycharginganimation.AppData.service.AlarmService;
import com.zalnenor.batterycharginganimation.AppData.service.Preferences;
import com.zalnenor.batterycharginganimation.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    Application app = RuntimeEnvironment.getApplication();
    DBHelper db = new DBHelper(app);

    /**
     * ShadowMediaPlayer needs media info for a source before it can play it. Each tone's resource
     * address is therefore registered with a 500 ms duration and no preparation delay before any
     * player is created.
     */
    @Before
    public void registerTones() {
        for (int tone : AlarmService.tones) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + tone),
                    new ShadowMediaPlayer.MediaInfo(500, 0));
        }
    }

    SetAlarmActivity open() {
        // setup takes the activity from create through resume. Each call builds a new activity,
        // and the static fields then refer to the newest one.
        return Robolectric.buildActivity(SetAlarmActivity.class).setup().get();
    }

    static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    static void click(Dialog dialog, int id) {
        click(dialog.findViewById(id));
    }

    /**
     * Clicks a button of the newest AlertDialog, such as the save or delete confirmation.
     */
    static void answer(int button) {
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button));
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Row text is the type label and the value joined without a separator, as in "Charge drop
     * below  :  20%".
     */
    static String row(int position) {
        View row = SetAlarmActivity.alamr_list.getChildAt(position);
        return text(row, R.id.tyle_txt) + text(row, R.id.value_txt);
    }

    static String stored(int index, List list) {
        AlarmListClass alarm = (AlarmListClass) list.get(index);
        return alarm.type + " " + alarm.value + " " + alarm.onoff + " " + alarm.tone;
    }

    /**
     * Opens the first row's menu and calls its item listener directly with the chosen item.
     */
    static void menu(int item) {
        click(SetAlarmActivity.alamr_list.getChildAt(0).findViewById(R.id.menubtn));
        PopupMenu popupMenu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popupMenu).getOnMenuItemClickListener().onMenuItemClick(popupMenu.getMenu().findItem(item));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Extras follow the platform's units: level out of scale, and temperature in tenths of a
     * degree, so 425 means 42.5°C.
     */
    void battery(int level, int scale, int temp) {
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, scale).putExtra(BatteryManager.EXTRA_TEMPERATURE, temp));
        ShadowLooper.idleMainLooper();
    }

    AlarmService service() {
        // Only create runs, and that is where the battery receiver is registered.
        return Robolectric.buildService(AlarmService.class).create().get();
    }

    @Test
    public void listShowsAlarmsNewestFirstOrEmptyState() {
        open();
        assertEquals(View.VISIBLE, SetAlarmActivity.tv_alarm.getVisibility());
        assertEquals(View.GONE, SetAlarmActivity.alamr_list.getVisibility());
        db.addDataItem("charge_below", "20", "on", "Tone 1");
        db.addDataItem("temp_above", "42", "on", "Tone 2");
        db.addDataItem("temp_below", "36", "off", "Tone 3");
        // Rows come newest first, so the alarm added last is row 0. Fahrenheit is rounded: 36°C is
        // 96.8°F, shown as 97.
        open();
        assertEquals(View.GONE, SetAlarmActivity.tv_alarm.getVisibility());
        assertEquals("Temperature drops\n below  :  36\u00B0C / 97\u00B0F", row(0));
        assertEquals("Temperature rises\n above  :  42\u00B0C / 108\u00B0F", row(1));
        assertEquals("Charge drop below  :  20%", row(2));
    }

    @Test
    public void addAlarmStoresItAfterYesAndRestartsService() {
        SetAlarmActivity activity = open();
        click(activity.findViewById(R.id.add_btn));
        Dialog dialog = SetAlarmActivity.dialog;
        click(dialog, R.id.select_alarm_type);
        click(SetAlarmActivity.typeDialog, R.id.setchargebelow);
        click(dialog, R.id.select_time);
        click(ShadowDialog.getLatestDialog(), R.id.set30);
        click(dialog, R.id.save_btn);
        answer(DialogInterface.BUTTON_NEGATIVE);
        // Answering no keeps the edit dialog open and stores nothing.
        assertTrue(dialog.isShowing());
        assertEquals(0, db.getAllAlarmList().size());

        click(dialog, R.id.save_btn);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        // A new alarm is on and uses Tone 1 unless another tone is picked.
        assertEquals("charge_below 30 on Tone 1", stored(0, db.getAllAlarmList()));
        assertEquals("Charge drop below  :  30%", row(0));
        // Saving also stops and then starts AlarmService, and the shadow records each call in
        // order.
        assertEquals(AlarmService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(AlarmService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        click(activity.findViewById(R.id.add_btn));
        click(SetAlarmActivity.dialog, R.id.select_alarm_type);
        click(SetAlarmActivity.typeDialog, R.id.setfullcharge);
        click(SetAlarmActivity.dialog, R.id.save_btn);
        answer(DialogInterface.BUTTON_POSITIVE);
        // A full-charge alarm gets the value 100 without a value being picked.
        assertEquals("full 100 on Tone 1", stored(1, db.getAllAlarmList()));
    }

    @Test
    public void editFromRowMenuOpensFilledDialogAndUpdatesRow() {
        db.addDataItem("temp_above", "42", "off", "Tone 2");
        open();
        menu(R.id.Edit);
        Dialog dialog = SetAlarmActivity.dialog;
        View view = dialog.getWindow().getDecorView();
        // The edit dialog opens filled in from the stored row.
        assertEquals("Temperature rises above : ", text(view, R.id.alrmtypetextview));
        assertEquals("42\u00B0C / 108\u00B0F", text(view, R.id.select_temp_value));
        assertEquals("Tone 2", text(view, R.id.tonetextview));
        click(dialog, R.id.select_temp);
        click(ShadowDialog.getLatestDialog(), R.id.set48);
        click(dialog, R.id.save_btn);
        answer(DialogInterface.BUTTON_POSITIVE);
        // There is still one row, because saving an edit updates the alarm in place and keeps its
        // off state and tone. 48°C shows as 118°F (118.4 rounded).
        assertEquals(1, db.getAllAlarmList().size());
        assertEquals("temp_above 48 off Tone 2", stored(0, db.getAllAlarmList()));
        assertEquals("Temperature rises\n above  :  48\u00B0C / 118\u00B0F", row(0));
    }

    @Test
    public void deleteFromRowMenuAfterConfirmation() {
        db.addDataItem("full", "100", "on", "Tone 1");
        open();
        menu(R.id.Delete);
        // The menu item only asks. The row goes when the answer is yes, and an empty list brings
        // back the empty-state text.
        assertEquals(1, db.getAllAlarmList().size());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, db.getAllAlarmList().size());
        assertEquals(View.VISIBLE, SetAlarmActivity.tv_alarm.getVisibility());
    }

    @Test
    public void rowSwitchTurnsAlarmOffAndOn() {
        db.addDataItem("charge_below", "20", "on", "Tone 1");
        open();
        View switchButton = SetAlarmActivity.alamr_list.getChildAt(0).findViewById(R.id.switch_button);
        // Each switch click flips the stored on/off value.
        click(switchButton);
        assertEquals("charge_below 20 off Tone 1", stored(0, db.getAllAlarmList()));
        click(switchButton);
        assertEquals("charge_below 20 on Tone 1", stored(0, db.getAllAlarmList()));
    }

    @Test
    public void tonePickerPlaysTappedToneSetStoresItCloseStopsIt() {
        SetAlarmActivity activity = open();
        click(activity.findViewById(R.id.add_btn));
        click(SetAlarmActivity.dialog, R.id.select_tone);
        Dialog picker = ShadowDialog.getLatestDialog();
        View third = ((RecyclerView) picker.findViewById(R.id.rv)).getChildAt(2);
        // The third row is Tone 3, so tone3 plays. A second tap on the same row stops it, and a
        // third starts it again.
        click(third);
        assertTrue(SetAlarmActivity.mediaPlayer.isPlaying());
        assertEquals(R.raw.tone3, shadowOf(SetAlarmActivity.mediaPlayer).getSourceResId());
        shadowOf(SetAlarmActivity.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        click(third);
        assertFalse(SetAlarmActivity.mediaPlayer.isPlaying());
        click(third);
        assertTrue(SetAlarmActivity.mediaPlayer.isPlaying());
        click(picker, R.id.setbtn);
        assertEquals("Tone 3", SetAlarmActivity.tonetextview.getText().toString());
        // Set stores the tone's zero-based position: 2 for Tone 3.
        assertEquals(2, new Preferences(app).gettonenumber());

        click(SetAlarmActivity.dialog, R.id.select_tone);
        picker = ShadowDialog.getLatestDialog();
        click(((RecyclerView) picker.findViewById(R.id.rv)).getChildAt(0));
        assertTrue(SetAlarmActivity.mediaPlayer.isPlaying());
        // The close button dismisses the picker and leaves no player behind.
        click(picker, R.id.appCompatButton);
        assertNull(SetAlarmActivity.mediaPlayer);
        assertFalse(picker.isShowing());
    }

    @Test
    public void metAlarmRingsItsToneOnceAndOffAlarmStaysSilent() {
        // At 15% the level is below 20, so the first update rings tone4. At 14% the alarm is still
        // met, so the same player is kept, and the off alarm at 50 stays silent even though 15 is
        // below 50. Once switched on, that alarm was not met at the last update, so 13% rings
        // tone5.
        db.addDataItem("charge_below", "20", "on", "Tone 4");
        int off = db.addDataItem("charge_below", "50", "off", "Tone 5");
        AlarmService service = service();
        battery(15, 100, 300);
        MediaPlayer first = service.mediaPlayer;
        assertTrue(first.isPlaying());
        assertEquals(R.raw.tone4, shadowOf(first).getSourceResId());
        battery(14, 100, 300);
        assertSame(first, service.mediaPlayer);
        // the switch takes effect on the next update
        db.UpdateDATAItem(off, "charge_below", "50", "on", "Tone 5");
        battery(13, 100, 300);
        assertEquals(R.raw.tone5, shadowOf(service.mediaPlayer).getSourceResId());
    }

    @Test
    public void eachTypeComparesLevelInPercentOfScaleAndTemperatureInCelsius() {
        String[][] alarms = {{"charge_below", "30"}, {"charge_below", "20"}, {"charge_above", "10"}, {"charge_above", "20"},
                {"temp_above", "42"}, {"temp_above", "48"}, {"temp_below", "48"}, {"temp_below", "42"}, {"full", "100"}};
        for (String[] alarm : alarms) {
            db.addDataItem(alarm[0], alarm[1], "on", "Tone 1");
        }
        AlarmService service = service();
        // 40 of 200 is 20% and 425 is 42.5°C, which meets ids 1, 3, 5 and 7. 20 is below 30 but
        // not below 20, and above 10 but not above 20. 42.5 is above 42 but not above 48, and
        // below 48 but not below 42.
        battery(40, 200, 425);
        assertEquals(Arrays.asList("1", "3", "5", "7"), service.rung);
        // At 200 of 200 the level is 100, which is above 10 and above 20 and counts as full. The
        // temperature results stay the same.
        battery(200, 200, 425);
        assertEquals(Arrays.asList("3", "4", "5", "7", "9"), service.rung);
    }

    @Test
    public void alarmRingsAgainOnlyAfterItsConditionCleared() {
        // A tone name not in the list falls back to tone1.
        db.addDataItem("temp_above", "42", "on", "not a tone");
        AlarmService service = service();
        battery(50, 100, 430);
        MediaPlayer first = service.mediaPlayer;
        assertEquals(R.raw.tone1, shadowOf(first).getSourceResId());
        // 43.0°C meets the alarm and 40.0°C clears it, so meeting it again creates a new player.
        battery(50, 100, 400);
        battery(50, 100, 430);
        assertNotSame(first, service.mediaPlayer);
    }
}
