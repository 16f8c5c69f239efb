/*
 * Drives the charging screen activity under Robolectric and checks what it shows and what it
 * stores. Each test feeds battery state through a sticky battery-changed broadcast, builds the
 * activity through its full lifecycle and clicks views by id. It then reads back text colours,
 * typefaces, drawables and background pixels. A Preferences object built on the same application
 * reads what the activity wrote, and several tests rebuild the activity to show that a choice
 * survives a restart. Private members (the update method, the update timer and the wave drawable's
 * wrapped drawable) are reached by reflection where no public view shows the result.
 */
package com.zalnenor.batterycharginganimation.AppData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.race604.drawable.wave.WaveDrawable;
import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;
import com.zalnenor.batterycharginganimation.AppData.Activity.ChargingScreenActivity;
import com.zalnenor.batterycharginganimation.AppData.service.Preferences;
import com.zalnenor.batterycharginganimation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class ChargingScreenTest {

    /**
     * Every text view that the colour and font choices are expected to restyle. assertTexts checks
     * each one, so a layout view that should follow the theme must be listed here too.
     */
    static final int[] TEXTS = {R.id.tempture_screen, R.id.templabletxt, R.id.health_screen, R.id.healthlable, R.id.capacity_screen,
            R.id.capacitylable, R.id.voltagetxt_screen, R.id.voltagelable, R.id.batterypercentage_charging_screen, R.id.timertodischarge,
            R.id.fullchargelable, R.id.charginusborac};
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Reads and writes the same stored settings the activity uses, so tests can preset values
     * before start() and inspect them after clicks.
     */
    Preferences prefs = new Preferences(app);

    /**
     * The broadcast is sticky, so an activity started afterwards gets these values as soon as it
     * registers. Temperature is fixed at 312 tenths of a degree (shown as 31.2°) and health at
     * good. Idling the main looper delivers the broadcast to an activity that is already running.
     */
    void battery(int level, int scale, int mv, int plugged) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, scale).putExtra(BatteryManager.EXTRA_VOLTAGE, mv).putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312).putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD));
        ShadowLooper.idleMainLooper();
    }

    ChargingScreenActivity start() {
        return start(new Intent(app, ChargingScreenActivity.class));
    }

    /**
     * setup() runs create, start, post-create, resume and visible, so listeners and the first
     * battery read are in place when it returns.
     */
    ChargingScreenActivity start(Intent intent) {
        return Robolectric.buildActivity(ChargingScreenActivity.class, intent).setup().get();
    }

    /**
     * Views are clicked in the order given. The order matters because later ids often sit in
     * panels that earlier clicks open. The looper is idled once at the end to run posted work.
     */
    static void click(Activity a, int... ids) {
        for (int id : ids) {
            a.findViewById(id).performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Down time and event time are both now, and each call sends one event, so a tap needs a down
     * followed by an up.
     */
    static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /**
     * Touches the list itself at the row's centre instead of clicking the row, so the list's own
     * touch handling sees a complete down-up gesture. The row must already be laid out, because
     * getChildAt indexes attached children only.
     */
    static void tapRow(RecyclerView list, int position) {
        View row = list.getChildAt(position);
        touch(list, MotionEvent.ACTION_DOWN, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
        touch(list, MotionEvent.ACTION_UP, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
    }

    /**
     * Returns the family name Robolectric recorded when the typeface was created, such as
     * "font/X.ttf" for a typeface built from that asset path. Returns null when the view has no
     * typeface.
     */
    static String font(View text) {
        Typeface typeface = ((TextView) text).getTypeface();
        return typeface == null ? null : ((ShadowLegacyTypeface) Shadow.extract(typeface)).getFontDescription().getFamilyName();
    }

    /**
     * A null font skips the typeface check, so only the colour is compared.
     */
    static void assertTexts(Activity a, int colour, String font) {
        for (int id : TEXTS) {
            assertEquals(colour, ((TextView) a.findViewById(id)).getCurrentTextColor());
            if (font != null) {
                assertEquals(font, font(a.findViewById(id)));
            }
        }
    }

    /**
     * Compares top-left pixels instead of bitmaps, because the activity and the test decode
     * separate copies of the same asset. Throws ClassCastException if the drawable is not a
     * BitmapDrawable.
     */
    static int pixel(Drawable d) {
        return ((BitmapDrawable) d).getBitmap().getPixel(0, 0);
    }

    static int background(Activity a) {
        return pixel(a.findViewById(R.id.mainrel_bg).getBackground());
    }

    /**
     * Decodes preset n from assets/bg/bgg_n.png and returns its top-left pixel, for comparison
     * with pixel().
     */
    int preset(int n) throws Exception {
        return BitmapFactory.decodeStream(app.getAssets().open("bg/bgg_" + n + ".png")).getPixel(0, 0);
    }

    /**
     * Serialises a view tree as its ids in depth-first order. For example, parent 5 with children
     * 7 and 9 gives "5,7,9,", so two inflations of one layout give equal strings.
     */
    static String ids(View v) {
        StringBuilder s = new StringBuilder(v.getId() + ",");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s.append(ids(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    /**
     * Calls the private update method directly instead of waiting for the activity's timer, then
     * returns the time-left text it wrote.
     */
    static String update(ChargingScreenActivity a) throws Exception {
        Method update = ChargingScreenActivity.class.getDeclaredMethod("update");
        update.setAccessible(true);
        update.invoke(a);
        return text(a, R.id.timertodischarge);
    }

    @Test
    public void showsBatteryDetails() throws Exception {
        // Battery at 100 of 100 on USB at 4200 mV, which the screen shows as "4.2 V".
        battery(100, 100, 4200, BatteryManager.BATTERY_PLUGGED_USB);
        ChargingScreenActivity a = start();
        assertEquals("100%", text(a, R.id.batterypercentage_charging_screen));
        assertEquals("31.2\u00B0", text(a, R.id.tempture_screen));
        assertEquals("GOOD", text(a, R.id.health_screen));
        assertEquals("4.2 V", text(a, R.id.voltagetxt_screen));
        assertEquals("CHARGING (USB)", text(a, R.id.charginusborac));
        assertEquals("1000.0 mah", text(a, R.id.capacity_screen));
        // The time-left text is filled in asynchronously. This loop polls up to 200 times at 10
        // ms, about two seconds, before asserting.
        for (int i = 0; i < 200 && text(a, R.id.timertodischarge).isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Full Charge", text(a, R.id.timertodischarge));
        // A second broadcast to the running activity must update the level and charger type
        // without a restart.
        battery(50, 100, 4200, BatteryManager.BATTERY_PLUGGED_AC);
        assertEquals("50%", text(a, R.id.batterypercentage_charging_screen));
        assertEquals("CHARGING (AC)", text(a, R.id.charginusborac));
    }

    @Test
    public void settingsButtonOpensAndClosesMenuAndSettingsShowOnceSettingIsStored() {
        // On the first start the settings panel stays hidden and the stored setting flag becomes
        // 1. The second start sees the flag and shows the panel.
        ChargingScreenActivity a = start();
        assertEquals(View.GONE, a.findViewById(R.id.setting_layout).getVisibility());
        assertEquals(1, prefs.getsetting());
        a = start();
        assertEquals(View.VISIBLE, a.findViewById(R.id.setting_layout).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.fabSave).getVisibility());
        // fabSetting toggles the menu. The first click reveals the save button and the card, and
        // the second click hides the service button again.
        click(a, R.id.fabSetting);
        assertEquals(View.VISIBLE, a.findViewById(R.id.fabSave).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.card3).getVisibility());
        click(a, R.id.fabSetting);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.fabService).getVisibility());
    }

    @Test
    public void carouselShowsFiveThemesAndTappingOneReopensOnIt() throws Exception {
        ChargingScreenActivity a = start();
        // Opening the editor builds one fragment per theme page. Each page's image is identified
        // by the resource it was created from.
        click(a, R.id.fabSetting, R.id.fabEdit);
        Set<Integer> shown = new HashSet<>();
        ImageView third = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            ImageView page = f.getView().findViewById(R.id.pagerImg);
            shown.add(shadowOf(page.getDrawable()).getCreatedFromResId());
            // The "position" argument is zero-based, so position 2 is the third page, and tapping
            // it stores theme 3.
            third = f.getArguments().getInt("position") == 2 ? page : third;
        }
        assertEquals(new HashSet<>(Arrays.asList(R.drawable.theme_1, R.drawable.theme_2, R.drawable.theme_3, R.drawable.theme_4,
                R.drawable.theme_5)), shown);
        third.performClick();
        assertTrue(a.isFinishing());
        assertEquals(3, prefs.gettheme());
        // The activity finishes and launches itself again. The new instance is built from that
        // launched intent, so it reads the new theme.
        ChargingScreenActivity b = start(shadowOf(app).getNextStartedActivity());
        View theme = ((ViewGroup) b.findViewById(R.id.mainrel)).getChildAt(0);
        // The first child of mainrel must have the same id tree as a fresh inflation of the theme
        // 3 layout.
        assertEquals(ids(b.getLayoutInflater().inflate(R.layout.charging_screen_theme_3, null)), ids(theme));
        // The battery image is a WaveDrawable. Its private mDrawable field holds the progress
        // drawable, which must match the theme.
        Field wrapped = WaveDrawable.class.getDeclaredField("mDrawable");
        wrapped.setAccessible(true);
        Drawable battery = ((ImageView) b.findViewById(R.id.image_battery_charging_screen)).getDrawable();
        assertEquals(R.drawable.progress_3, shadowOf((Drawable) wrapped.get(battery)).getCreatedFromResId());
    }

    @Test
    public void colourPickedOnTheBarRecoloursTextsAndIsRestored() {
        ChargingScreenActivity a = start();
        click(a, R.id.fabSetting, R.id.fabSave, R.id.txtcolor);
        // A down event at the bar's left edge picks red. Red must reach every listed text at once,
        // and again after a restart.
        touch(a.findViewById(R.id.colorSeekbar_FillterColor), MotionEvent.ACTION_DOWN, 0, 5);
        assertTexts(a, Color.RED, null);
        assertTexts(start(), Color.RED, null);
    }

    @Test
    public void fontListShowsAssetFontsAndPickedFontIsRestored() throws Exception {
        ChargingScreenActivity a = start();
        click(a, R.id.fabSetting, R.id.fabSave, R.id.fonts_btn);
        RecyclerView list = a.findViewById(R.id.rv_font_list);
        // There is one row per file in assets/font, and the counts match only because every row is
        // laid out. Each row previews itself in its own font, so row 2 carries "font/" plus the
        // third file name.
        String[] fonts = app.getAssets().list("font");
        assertEquals(fonts.length, list.getChildCount());
        assertEquals("font/" + fonts[2], font(list.getChildAt(2)));
        tapRow(list, 2);
        // Picking a font leaves the colour at white and sets that font on every listed text.
        assertTexts(a, Color.WHITE, "font/" + fonts[2]);
        assertTexts(start(), Color.WHITE, "font/" + fonts[2]);
    }

    @Test
    public void backgroundListShowsThemePresetsAndPickedOneIsRestored() throws Exception {
        // Theme 4 offers four rows whose top-left pixels must match assets bgg_16 to bgg_19, in
        // order.
        prefs.settheme(4);
        ChargingScreenActivity a = start();
        click(a, R.id.fabSetting, R.id.fabSave, R.id.bg_btn);
        RecyclerView list = a.findViewById(R.id.rv_stickerbday_list);
        assertEquals(4, list.getChildCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(preset(16 + i), pixel(((ImageView) list.getChildAt(i)).getDrawable()));
        }
        // Row 1 is bgg_17. It becomes the mainrel_bg background at once and is still there after a
        // restart.
        tapRow(list, 1);
        assertEquals(preset(17), background(a));
        // Closing the background panel returns to the colour and font panel instead of leaving
        // both hidden.
        click(a, R.id.bg_close);
        assertEquals(View.GONE, a.findViewById(R.id.bg_layout).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.setcolorfont_layout).getVisibility());
        assertEquals(preset(17), background(start()));
    }

    @Test
    public void galleryPickIsCroppedToTheDisplayAndBecomesTheBackground() throws Exception {
        ChargingScreenActivity a = start();
        // The gallery button asks for an image with ACTION_GET_CONTENT under the crop library's
        // pick request code.
        click(a, R.id.fabSetting, R.id.fabSave, R.id.bg_btn, R.id.bg_gallery);
        ShadowActivity shadow = shadowOf(a);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Crop.REQUEST_PICK, pick.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/7");
        // Returning a picked uri must start the crop activity on that uri. Its aspect must equal
        // the display's width and height, so the crop matches the screen's shape.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(Crop.REQUEST_CROP, crop.requestCode);
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(picked, crop.intent.getData());
        assertEquals(a.getWindowManager().getDefaultDisplay().getWidth(), crop.intent.getIntExtra("aspect_x", 0));
        assertEquals(a.getWindowManager().getDefaultDisplay().getHeight(), crop.intent.getIntExtra("aspect_y", 0));

        // The crop result carries back the output uri named in the request. The background is
        // decoded from that uri, and Robolectric's bitmap description records the source.
        Uri out = crop.intent.getParcelableExtra("output");
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("output", out));
        Bitmap shown = ((BitmapDrawable) a.findViewById(R.id.mainrel_bg).getBackground()).getBitmap();
        assertTrue(shadowOf(shown).getDescription().contains(out.toString()));
        // A restart must show the same bitmap, so the cropped image is stored and reloaded.
        assertTrue(shown.sameAs(((BitmapDrawable) start().findViewById(R.id.mainrel_bg).getBackground()).getBitmap()));

        // A crop error carries its exception in the "error" extra, and the exception's message is
        // shown as a toast.
        shadow.receiveResult(crop.intent, Crop.RESULT_ERROR, new Intent().putExtra("error", new RuntimeException("Bad image")));
        assertEquals("Bad image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serviceSwitchFlipsWithIconAndColourAndIsKept() {
        ChargingScreenActivity a = start();
        // Each click flips the stored chargingscreen flag between 0 and 1 and swaps the icon and
        // tint to match. A restart reads the flag and shows the matching icon.
        FloatingActionButton fab = a.findViewById(R.id.fabService);
        assertEquals(R.drawable.off, shadowOf(fab.getDrawable()).getCreatedFromResId());
        fab.performClick();
        assertEquals(1, prefs.getchargingscreen());
        assertEquals(R.drawable.on, shadowOf(fab.getDrawable()).getCreatedFromResId());
        assertEquals(app.getColor(R.color.chargingscreenon), fab.getBackgroundTintList().getDefaultColor());
        fab = start().findViewById(R.id.fabService);
        assertEquals(R.drawable.on, shadowOf(fab.getDrawable()).getCreatedFromResId());
        fab.performClick();
        assertEquals(0, prefs.getchargingscreen());
        assertEquals(R.drawable.off, shadowOf(fab.getDrawable()).getCreatedFromResId());
        assertEquals(app.getColor(R.color.chargingscreenoff), fab.getBackgroundTintList().getDefaultColor());
    }

    @Test
    public void backClosesTheOpenPanelFirstThenLeavesAndStopsTheUpdates() throws Exception {
        // Built with a controller so the test can destroy the activity afterwards.
        ActivityController<ChargingScreenActivity> c = Robolectric.buildActivity(ChargingScreenActivity.class).setup();
        ChargingScreenActivity a = c.get();
        click(a, R.id.fabSetting, R.id.fabSave);
        // Back closes panels one at a time before it finishes. First it closes the bottom buttons
        // and the colour/font panel, then the theme panel. Only when nothing is open does it
        // finish the activity.
        a.onBackPressed();
        assertEquals(View.GONE, a.findViewById(R.id.bottombtn_layout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.setcolorfont_layout).getVisibility());
        assertFalse(a.isFinishing());
        click(a, R.id.fabSetting, R.id.fabEdit);
        a.onBackPressed();
        assertEquals(View.GONE, a.findViewById(R.id.Theme_layout).getVisibility());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
        // Destroying the activity must cancel the update timer. java.util.Timer throws
        // IllegalStateException when a task is scheduled on a cancelled timer, and that exception
        // is what the test checks for.
        c.destroy();
        Field timer = ChargingScreenActivity.class.getDeclaredField("mUpdateTimer");
        timer.setAccessible(true);
        assertThrows(IllegalStateException.class, () -> ((Timer) timer.get(a)).schedule(new TimerTask() {
            public void run() {
            }
        }, 0));
    }

    @Test
    public void storedColourAndFontReturnOnlyWhenMarkedChanged() {
        // The colour, the font and their change flags are not enough on their own. Without the
        // theme-change flag, the screen keeps white text and its default font.
        prefs.settxtcolor(Color.RED);
        prefs.setchangetxtcolor(1);
        prefs.setfont(1);
        prefs.setfontyesno(1);
        ChargingScreenActivity a = start();
        assertTexts(a, Color.WHITE, null);
        assertNotEquals("font/DejaVuSansMono-Bold.ttf", font(a.findViewById(R.id.tempture_screen)));
        // Once the theme-change flag is set, font 1 is applied as DejaVuSansMono-Bold. The colour
        // flag at 0 keeps the texts white.
        prefs.setchangetheme(1);
        prefs.setchangetxtcolor(0);
        assertTexts(start(), Color.WHITE, "font/DejaVuSansMono-Bold.ttf");
    }

    @Test
    public void storedBackgroundReturnsOnlyWhenMarkedAndEmptyGalleryImageFallsBackToPreset() throws Exception {
        // Stores preset position 2 with the gallery flag on but no gallery image. Without the
        // theme-change flag, no bitmap background is set.
        prefs.setbgpos(2);
        prefs.setgalleryonoff(1);
        prefs.setbgyesno(1);
        assertFalse(start().findViewById(R.id.mainrel_bg).getBackground() instanceof BitmapDrawable);
        // With the flag set, the missing gallery image falls back to position 2, which shows asset
        // bgg_3. Positions are zero-based against one-based file names.
        prefs.setchangetheme(1);
        assertEquals(preset(3), background(start()));
        // Clearing bgyesno drops the stored background even though the theme-change flag is still
        // set.
        prefs.setbgyesno(0);
        assertFalse(start().findViewById(R.id.mainrel_bg).getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void formatDifferenceSplitsUnitsAndUpdateShowsHoursUnderADayElseDays() throws Exception {
        // 90061000 ms is 86400000 + 3600000 + 60000 + 1000, which is one each of days, hours,
        // minutes and seconds.
        assertEquals("1 days, 1 hr, 1 min, 1 sec", start().formatDifference(new Date(0), new Date(90061000)));
        battery(50, 100, 5000, BatteryManager.BATTERY_PLUGGED_AC);
        ChargingScreenActivity a = start();
        // Under a day the text shows hours and minutes. At level 0 and 2000 mV the estimate passes
        // a day and the text switches to days and hours. Level 150 over scale 100 gives the "Hr"
        // form, and zero voltage at 50% gives the same text as the step before.
        assertEquals(" 10 hr   0 min", update(a));
        battery(0, 100, 2000, BatteryManager.BATTERY_PLUGGED_AC);
        assertEquals("2 days   2 hr", update(a));
        battery(150, 100, 5000, BatteryManager.BATTERY_PLUGGED_AC);
        assertEquals("2 Hr 37 min", update(a));
        battery(50, 100, 0, BatteryManager.BATTERY_PLUGGED_AC);
        assertEquals("2 Hr 37 min", update(a));
    }
}
