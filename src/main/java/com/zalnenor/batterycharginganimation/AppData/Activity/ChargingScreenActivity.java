/*
 * Runs a full-screen battery screen that shows live charge level in a wave-filled battery image,
 * plus temperature, health, voltage, plug type, capacity and an estimated time to full, and lets
 * the user restyle it with theme, text color, font and background. The sticky battery broadcast
 * feeds mBatInfoReceiver, which updates the texts and stores the wave progress and voltage. A
 * one-minute timer calls update(), which turns the current percent and that stored voltage into a
 * time estimate. Every styling choice is written to Preferences and read back in onCreate and
 * setBgList, so onCreate must inflate the theme layout before looking up views and build the font
 * list before applying a saved font. BackScreen or onDestroy unregisters the receiver, and
 * onDestroy cancels the timer.
 */
package com.zalnenor.batterycharginganimation.AppData.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.divyanshu.colorseekbar.ColorSeekBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.race604.drawable.wave.WaveDrawable;
import com.soundcloud.android.crop.Crop;
import com.zalnenor.batterycharginganimation.AppData.Adapter.CarouselPagerAdapter;
import com.zalnenor.batterycharginganimation.AppData.Adapter.FontAdapter;
import com.zalnenor.batterycharginganimation.AppData.Adapter.StickerBirthdayListAdapter;
import com.zalnenor.batterycharginganimation.AppData.Other.EUGeneralClass;
import com.zalnenor.batterycharginganimation.AppData.Other.RecyclerItemClickListener;
import com.zalnenor.batterycharginganimation.AppData.service.Preferences;
import com.zalnenor.batterycharginganimation.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class ChargingScreenActivity extends AppCompatActivity {

    ImageView image_battery_charging_screen;
    TextView batterypercentage_charging_screen, tempture_screen, health_screen, capacity_screen, voltagetxt_screen;
    /**
     * Static, so each new instance's onCreate overwrites the reference left by the previous
     * instance.
     */
    static TextView charginusborac;
    static TextView timertodischarge;
    /**
     * Points at the running instance; onCreate and onResume set it, and AdMobConsent passes it on.
     */
    public static Activity chargingScreenActivity;
    RecyclerView rv_stickerbday_list,rv_font_list;
    RelativeLayout mainrel_bg, bg_layout,batteryindicator,select_durationtime;
    RelativeLayout bg_gallery;
    LinearLayout fonts_btn, txtcolor, bg_btn, charginfplug,tempture_layout, helgth__layout,capacity_layout,voltage_layout
    ,bottombtn_layout,select_acusb,select_temp,select_healgth,select_capacity,select_voltage;
    RelativeLayout Theme_layout, rl_txttype, rltv_txttype_close,timeremaining_layout,select_color_txt_layout,select_battery;
    ConstraintLayout rltv_color_close;
    RelativeLayout setcolorfont_layout,setting_layout;
    TextView templabletxt, healthlable, capacitylable, voltagelable, fullchargelable;
    public ViewPager pager;
    /**
     * Page index that coverflow opens the carousel on.
     */
    public static int FIRST_PAGE = 1;
    public static int count = 5;
    public CarouselPagerAdapter adapter;
    /**
     * The four backgrounds of the current theme, filled by setBgList; the stored background
     * position indexes this array, so valid positions run 0 to 3.
     */
    Bitmap[] bg_list;
    /**
     * Bare file names listed from the assets folder "font".
     */
    String[] stringarray_fontlist;
    /**
     * The same entries prefixed with "font/"; the saved font preference is an index into this
     * array.
     */
    String[] stringarray_typeface;
    WaveDrawable mWaveDrawable;
    private FloatingActionButton fabSettings, layoutFabEdit, layoutFabService, layoutFabTheme;
    FloatingActionButton fabService;
    /**
     * True while the three sub-buttons and their cards are shown; only openSubMenusFab and
     * closeSubMenusFab change it, and the settings button reads it to choose between them.
     */
    private boolean fabExpanded = false;
    CardView card1,card2,card3;
    RelativeLayout mainrel;
    Preferences preferences;
    ColorSeekBar colorSeekbar_FillterColor;

    /**
     * Drives update() once a minute; cancelled in onDestroy.
     */
    private Timer mUpdateTimer;
    String fiTime;
    /**
     * fullVoltage holds volts from the last battery broadcast and stays 0 until the first one
     * arrives, which update() treats as unknown.
     */
    float fullVoltage,levelremaining;

    Boolean indeterminate = false;
    int level=10;
    /**
     * Holds a percent until setIndeterminateMode multiplies it by 100 into the drawable level
     * range of 0 to 10000.
     */
    int progress = 45;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Window flags are set before setContentView so the screen opens without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_charging_screen);
        chargingScreenActivity=this;

        mainrel=findViewById(R.id.mainrel);

        preferences = new Preferences(this);

        // Theme number 1 to 5 picks the inflated layout, the wave drawable and the background set;
        // a value outside that range inflates no theme layout.
        int gettheme = preferences.gettheme();

        if(gettheme==1)
        {
            // The theme layout is added before the lookups below, so ids it defines can be found
            // by them.
            mainrel.addView(getLayoutInflater().inflate(R.layout.charging_screen_theme_1,mainrel,false));
        }
        else if(gettheme==2)
        {
            mainrel.addView(getLayoutInflater().inflate(R.layout.charging_screen_theme_2,mainrel,false));

        }
        else if(gettheme==3)
        {
            mainrel.addView(getLayoutInflater().inflate(R.layout.charging_screen_theme_3,mainrel,false));

        }
        else if(gettheme==4)
        {
            mainrel.addView(getLayoutInflater().inflate(R.layout.charging_screen_theme_4,mainrel,false));

        }
        else if(gettheme==5)
        {
            mainrel.addView(getLayoutInflater().inflate(R.layout.charging_screen_theme_5,mainrel,false));


        }

        image_battery_charging_screen = (ImageView) findViewById(R.id.image_battery_charging_screen);
        batterypercentage_charging_screen = (TextView) findViewById(R.id.batterypercentage_charging_screen);
        tempture_screen = (TextView) findViewById(R.id.tempture_screen);
        health_screen = (TextView) findViewById(R.id.health_screen);
        capacity_screen = (TextView) findViewById(R.id.capacity_screen);
        voltagetxt_screen = (TextView) findViewById(R.id.voltagetxt_screen);
        charginusborac=(TextView)findViewById(R.id.charginusborac);
        timertodischarge = (TextView) findViewById(R.id.timertodischarge);
        rv_stickerbday_list=(RecyclerView)findViewById(R.id.rv_stickerbday_list);
        mainrel_bg=(RelativeLayout)findViewById(R.id.mainrel_bg);
        bg_layout=(RelativeLayout)findViewById(R.id.bg_layout);
        bg_gallery=(RelativeLayout)findViewById(R.id.bg_gallery);
        txtcolor=(LinearLayout)findViewById(R.id.txtcolor);
        fonts_btn=(LinearLayout)findViewById(R.id.fonts_btn);
        bg_btn=(LinearLayout)findViewById(R.id.bg_btn);
        Theme_layout=(RelativeLayout)findViewById(R.id.Theme_layout);
        templabletxt=(TextView) findViewById(R.id.templabletxt);
        healthlable=(TextView) findViewById(R.id.healthlable);
        capacitylable=(TextView) findViewById(R.id.capacitylable);
        voltagelable=(TextView) findViewById(R.id.voltagelable);
        fullchargelable=(TextView) findViewById(R.id.fullchargelable);
        rv_font_list=(RecyclerView)findViewById(R.id.rv_font_list);
        bottombtn_layout=(LinearLayout)findViewById(R.id.bottombtn_layout);
        rl_txttype=(RelativeLayout)findViewById(R.id.rl_txttype);
        rltv_txttype_close=(RelativeLayout)findViewById(R.id.rltv_txttype_close);
        rltv_color_close=(ConstraintLayout)findViewById(R.id.rltv_color_close);
        setcolorfont_layout=(RelativeLayout)findViewById(R.id.setcolorfont_layout);
        select_color_txt_layout=(RelativeLayout)findViewById(R.id.select_color_txt_layout);
        colorSeekbar_FillterColor = (ColorSeekBar)findViewById(R.id.colorSeekbar_FillterColor);
        card1 = (CardView) findViewById(R.id.card1);
        card2 = (CardView) findViewById(R.id.card2);
        card3 = (CardView) findViewById(R.id.card3);

        // The bar reports the picked color as an int; all twelve texts take it at once.
        colorSeekbar_FillterColor.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition) {
                tempture_screen.setTextColor(colorBarPosition);
                templabletxt.setTextColor(colorBarPosition);
                health_screen.setTextColor(colorBarPosition);
                healthlable.setTextColor(colorBarPosition);
                capacity_screen.setTextColor(colorBarPosition);
                capacitylable.setTextColor(colorBarPosition);
                voltagetxt_screen.setTextColor(colorBarPosition);
                voltagelable.setTextColor(colorBarPosition);
                batterypercentage_charging_screen.setTextColor(colorBarPosition);
                timertodischarge.setTextColor(colorBarPosition);
                fullchargelable.setTextColor(colorBarPosition);
                charginusborac.setTextColor(colorBarPosition);

                // The color is saved with the master change flag and the color flag, so the
                // restore block at the end of onCreate reapplies it on the next start.
                preferences.settxtcolor(colorBarPosition);
                preferences.setchangetheme(1);
                preferences.setchangetxtcolor(1);
            }
        });

        // Each theme wraps its own battery image in the wave drawable that shows the fill level.
        if (gettheme==1) {
            mWaveDrawable = new WaveDrawable(this, R.drawable.battery_1_progress);
            image_battery_charging_screen.setImageDrawable(mWaveDrawable);

        }else if (gettheme==2)
        {
            mWaveDrawable = new WaveDrawable(this, R.drawable.battery_2);
            image_battery_charging_screen.setImageDrawable(mWaveDrawable);
        }
        else if (gettheme==3)
        {
            mWaveDrawable = new WaveDrawable(this, R.drawable.progress_3);
            image_battery_charging_screen.setImageDrawable(mWaveDrawable);
        }else if (gettheme==4)
        {
            mWaveDrawable = new WaveDrawable(this, R.drawable.progress_4);
            image_battery_charging_screen.setImageDrawable(mWaveDrawable);

        }else if (gettheme==5)
        {
            mWaveDrawable = new WaveDrawable(this, R.drawable.progress_5);
            image_battery_charging_screen.setImageDrawable(mWaveDrawable);

        }

        // Level 45 is set here; setIndeterminateMode then scales progress to 4500, which is 45
        // percent of the 10000 range, until the battery broadcast supplies the real level.
        mWaveDrawable.setLevel(progress);
        mWaveDrawable.setWaveAmplitude(20);
        mWaveDrawable.setWaveLength(650);
        mWaveDrawable.setWaveSpeed(5);
        setIndeterminateMode(indeterminate);
        // ACTION_BATTERY_CHANGED is sticky, so the current state arrives without waiting for a
        // change. BackScreen or onDestroy unregisters this receiver.
        registerReceiver(this.mBatInfoReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // Capacity is read once per start; it does not change with later broadcasts.
        getBatteryCapacity();

        charginfplug=(LinearLayout)findViewById(R.id.charginfplug);
        tempture_layout =(LinearLayout)findViewById(R.id.tempture_layout);
        helgth__layout=(LinearLayout)findViewById(R.id.helgth__layout);
        capacity_layout=(LinearLayout)findViewById(R.id.capacity_layout);
        voltage_layout=(LinearLayout)findViewById(R.id.voltage_layout);
        batteryindicator=(RelativeLayout)findViewById(R.id.batteryindicator);
        timeremaining_layout=findViewById(R.id.timeremaining_layout);

        select_acusb=(LinearLayout)findViewById(R.id.select_acusb);
        select_temp=(LinearLayout)findViewById(R.id.select_temp);
        select_healgth=(LinearLayout)findViewById(R.id.select_healgth);
        select_capacity=(LinearLayout)findViewById(R.id.select_capacity);
        select_voltage=(LinearLayout)findViewById(R.id.select_voltage);
        select_battery=(RelativeLayout)findViewById(R.id.select_battery);
        select_durationtime=(RelativeLayout)findViewById(R.id.select_durationtime);

        setting_layout=(RelativeLayout)findViewById(R.id.setting_layout);


        fabSettings = findViewById(R.id.fabSetting);
        layoutFabEdit = findViewById(R.id.fabSave);
        layoutFabTheme = findViewById(R.id.fabEdit);
        layoutFabService = findViewById(R.id.fabService);
        fabService=findViewById(R.id.fabService);

        // The service button shows on only when the stored flag is 1; any other value shows off.
        if(preferences.getchargingscreen() == 1) {

            fabService.setImageResource(R.drawable.on);
            fabService.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.chargingscreenon)));

        }
        else {

            fabService.setImageResource(R.drawable.off);
            fabService.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.chargingscreenoff)));

        }

        // While the stored value is 0 the setting panel is hidden; writing 1 right after means any
        // later start shows it.
        if(preferences.getsetting()==0){
            setting_layout.setVisibility(View.GONE);


        }else{
            setting_layout.setVisibility(View.VISIBLE);

        }


        preferences.setsetting(1);


        // All edit panels are hidden first, so opening or closing the menu never leaves one of
        // them on screen.
        fabSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                bottombtn_layout.setVisibility(View.GONE);
                setcolorfont_layout.setVisibility(View.GONE);
                bg_layout.setVisibility(View.GONE);
                Theme_layout.setVisibility(View.GONE);


                if (fabExpanded) {
                    closeSubMenusFab();
                } else {
                    openSubMenusFab();
                }
            }
        });

        layoutFabService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only a stored 0 switches to on; any other value switches to 0, so the flag
                // toggles between 0 and 1.
                if (preferences.getchargingscreen() == 0) {

                    fabService.setImageResource(R.drawable.on);
                    fabService.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.chargingscreenon)));
                    preferences.setchargingscreen(1);
                }
                else {

                    fabService.setImageResource(R.drawable.off);
                    fabService.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.chargingscreenoff)));
                    preferences.setchargingscreen(0);
                }


                setcolorfont_layout.setVisibility(View.GONE);
                bottombtn_layout.setVisibility(View.GONE);
                setcolorfont_layout.setVisibility(View.GONE);
                Theme_layout.setVisibility(View.GONE);
            }
        });

        // The screen starts with the menu collapsed, which also sets the settings icon and
        // fabExpanded to false.
        closeSubMenusFab();

        layoutFabTheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottombtn_layout.setVisibility(View.GONE);
                setcolorfont_layout.setVisibility(View.GONE);
                closeSubMenusFab();
                Theme_layout.setVisibility(View.VISIBLE);
            }
        });

        // The edit button opens the bottom bar with the color and font tools and closes the other
        // panels.
        layoutFabEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSubMenusFab();
                bg_layout.setVisibility(View.GONE);
                bottombtn_layout.setVisibility(View.VISIBLE);
                setcolorfont_layout.setVisibility(View.VISIBLE);
                rl_txttype.setVisibility(View.GONE);
                Theme_layout.setVisibility(View.GONE);
            }
        });

        // setBgList reads the theme again to pick its four backgrounds and restores a saved
        // background.
        setBgList();

        // The color and font buttons swap the bottom bar for their picker; the close buttons below
        // swap it back.
        txtcolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottombtn_layout.setVisibility(View.GONE);
                select_color_txt_layout.setVisibility(View.VISIBLE);
            }
        });

        fonts_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_txttype.setVisibility(View.VISIBLE);
                bottombtn_layout.setVisibility(View.GONE);
            }
        });

        bg_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bg_layout.setVisibility(View.VISIBLE);
                setcolorfont_layout.setVisibility(View.GONE);
                Theme_layout.setVisibility(View.GONE);

            }
        });

        bg_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the image picker; the chosen image comes back through onActivityResult,
                // which starts the crop.
                Crop.pickImage(ChargingScreenActivity.this);
                bg_layout.setVisibility(View.GONE);
                setcolorfont_layout.setVisibility(View.GONE);
                Theme_layout.setVisibility(View.GONE);
            }
        });

        // Must run before the saved-font block below, which indexes stringarray_typeface built
        // here.
        openTextStyleLayout();

        rltv_txttype_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_txttype.setVisibility(View.GONE);
                bottombtn_layout.setVisibility(View.VISIBLE);
            }
        });

        rltv_color_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select_color_txt_layout.setVisibility(View.GONE);
                bottombtn_layout.setVisibility(View.VISIBLE);
            }
        });

        coverflow();

        // Timer tasks run on the timer's own thread, so update() is posted to the UI thread
        // because it writes a TextView; the first run is immediate, then every 60000 ms.
        mUpdateTimer = new Timer();
        mUpdateTimer.schedule(new TimerTask()
        {
            public void run()
            {
                runOnUiThread(new Runnable(){
                    public void run() {
                        update();
                    }
                });
            }
        }, 0, 60000);

        // Saved styling is reapplied only when the master change flag is 1; color and font each
        // also need their own flag.
        if (preferences.getchangetheme() == 1) {

            if (preferences.getchangetxtcolor() == 1) {
                int coloroftext = preferences.gettxtcolor();
                tempture_screen.setTextColor(coloroftext);
                templabletxt.setTextColor(coloroftext);
                health_screen.setTextColor(coloroftext);
                healthlable.setTextColor(coloroftext);
                capacity_screen.setTextColor(coloroftext);
                capacitylable.setTextColor(coloroftext);
                voltagetxt_screen.setTextColor(coloroftext);
                voltagelable.setTextColor(coloroftext);
                batterypercentage_charging_screen.setTextColor(coloroftext);
                timertodischarge.setTextColor(coloroftext);
                fullchargelable.setTextColor(coloroftext);
                charginusborac.setTextColor(coloroftext);

            }
            int yesorno = preferences.getfontyesno();
            if (yesorno == 1) {
                // The saved font index points into the asset list built by openTextStyleLayout.
                Typeface typeface = Typeface.createFromAsset(getAssets(), stringarray_typeface[preferences.getfont()]);
                tempture_screen.setTypeface(typeface);
                templabletxt.setTypeface(typeface);
                health_screen.setTypeface(typeface);
                healthlable.setTypeface(typeface);
                capacity_screen.setTypeface(typeface);
                capacitylable.setTypeface(typeface);
                voltagetxt_screen.setTypeface(typeface);
                voltagelable.setTypeface(typeface);
                batterypercentage_charging_screen.setTypeface(typeface);
                timertodischarge.setTypeface(typeface);
                fullchargelable.setTypeface(typeface);
                charginusborac.setTypeface(typeface);

            }
        }

    }

    private float currentBatteryLevel() {
        // Registering a null receiver registers nothing and returns the current sticky battery
        // intent.
        Intent batteryIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // Level over scale as a percent: level 73 with scale 100 gives 73.0.
        return ((float)level / (float)scale) * 100.0f;
    }

    /**
     * Peels whole days, then hours, minutes and seconds off the gap in milliseconds: 9,000,000 ms
     * gives "0 days, 2 hr, 30 min, 0 sec".
     */
    public String formatDifference(Date startDate, Date endDate) {

        long difference =  (endDate.getTime() - startDate.getTime());
        long days = TimeUnit.MILLISECONDS.toDays(difference);
        difference -= TimeUnit.DAYS.toMillis(days);
        long hours = TimeUnit.MILLISECONDS.toHours(difference);
        difference -= TimeUnit.HOURS.toMillis(hours);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(difference);
        difference -= TimeUnit.MINUTES.toMillis(minutes);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(difference);
        return String.format("%d days, %d hr, %d min, %d sec",days,hours,minutes,seconds);
    }

    private void update() {
        try {
            float rate = 100f;

            // Despite the name, this holds the charge percent from currentBatteryLevel, not a
            // voltage.
            float volts = currentBatteryLevel();
            // The rate is 100 percent. Exactly 100 shows the full text, and anything above throws
            // into the catch, which shows a fixed estimate, as does a voltage not yet known.
            if (volts >= rate) {
                if(volts == rate) {
                    timertodischarge.setText("Full Charge"); // battery full or full charging
                    return;
                }
                throw new Exception("Charged");
            }
            if (fullVoltage == 0) {
                throw new Exception("No voltage");
            }

            // The missing percent divided by the voltage is read as hours, then turned into
            // seconds: at 80 percent and 4.0 V, slope is 5, minutes 300, seconds 18000.
            float slope = (rate-volts)/fullVoltage;
            float minutes = slope*60;
            float seconds = minutes * 60;

            Calendar calendar = Calendar.getInstance();
            final Date startDate = calendar.getTime();
            // Adding the seconds to now and diffing back gives formatDifference its range; the int
            // cast drops fractions of a second.
            calendar.add(Calendar.SECOND, (int)seconds);
            String diff = formatDifference(startDate,calendar.getTime());

            // Splitting on commas leaves a leading space on each part after the first: 18000
            // seconds gives "0 days", " 5 hr", " 0 min" and " 0 sec", so the first branch shows "
            // 5 hr   0 min".
            String[] parts = diff.split(",");
            String day = parts[0]; // days
            String hr = parts[1]; // hrs
            String min = parts[2]; // min
            String sec = parts[3]; // sec


            // Under a day, hours and minutes are shown. Any other case shows days and hours.
            if (day.equals("0 days")){
                fiTime = hr +"  "+min;
            }
            else if(hr.equals("0 hr")){
                fiTime = day +"  "+hr;

            }
            else if(min.equals("0 min")){
                fiTime = day +"  "+hr;
            }else {
                fiTime = day +"  "+hr;
            }


            timertodischarge.setText(fiTime);

        } catch (Exception ex) {
            timertodischarge.setText("2 Hr 37 min");
        }
    }

    public void coverflow() {

        // The pager shows overlapping carousel pages with the adapter also listening to page
        // changes.
        pager = (ViewPager) findViewById(R.id.myviewpager);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Integer division runs first: a 1080 px wide screen gives 270, then 540, and the margin
        // of -540 lets the neighbouring pages overlap the centre one.
        int pagerWidth = dm.widthPixels / 4 * 2;
        pager.setPageMargin(-pagerWidth);
        adapter = new CarouselPagerAdapter(ChargingScreenActivity.this, getSupportFragmentManager());
        pager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        pager.addOnPageChangeListener(adapter);
        pager.setCurrentItem(FIRST_PAGE);
        // Three pages on each side of the current one are kept alive while off screen.
        pager.setOffscreenPageLimit(3);
    }

    public void setBgList() {

        rv_stickerbday_list = (RecyclerView) findViewById(R.id.rv_stickerbday_list);
        rv_stickerbday_list.hasFixedSize();
        rv_stickerbday_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // Four slots whatever the theme; a slot stays null when its asset fails to load or the
        // theme is outside 1 to 5.
        bg_list = new Bitmap[4];

        int theme = preferences.gettheme();

        // Each theme starts at its own file number: theme 1 loads bgg_1 to bgg_4, theme 2 bgg_6 to
        // bgg_9, theme 3 bgg_11 to bgg_14, theme 4 bgg_16 to bgg_19 and theme 5 bgg_21 to bgg_24.
        for (int i = 0; i < bg_list.length; i++) {
            Log.e("Jorvin", "setBgList1: "+i);
            Log.e("Jorvin", "setBgList2: "+bg_list.length);

            if(theme==1) {
                try {
                    int x=i+1;

                    bg_list[i] = getBitmapFromAssets("bg/bgg_"+x+".png");
                    Log.e("Jorvin", "setBgList3: "+bg_list[i]);

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }else if(theme==2)
            {
                try {
                    int x=i+6;

                    bg_list[i] = getBitmapFromAssets("bg/bgg_"+x+".png");
                    Log.e("Jorvin", "setBgList4: "+bg_list[i]);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }else if(theme==3)
            {
                try {
                    int x=i+11;

                    bg_list[i] = getBitmapFromAssets("bg/bgg_"+x+".png");
                    Log.e("Jorvin", "setBgList5: "+bg_list[i]);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }else if(theme==4)
            {
                try {
                    int x=i+16;

                    bg_list[i] = getBitmapFromAssets("bg/bgg_"+x+".png");
                    Log.e("Jorvin", "setBgList6: "+bg_list[i]);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }else if(theme==5)
            {
                try {
                    int x=i+21;

                    bg_list[i] = getBitmapFromAssets("bg/bgg_"+x+".png");
                    Log.e("Jorvin", "setBgList7: "+bg_list[i]);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // A saved background is restored only if the master flag and the background flag are both
        // 1; the gallery flag then chooses a stored image over a listed one.
        if (preferences.getchangetheme() == 1) {
            if (preferences.getbgyesno() == 1) {
                if (preferences.getgalleryonoff() == 1) {

                    String encodedBgImage = preferences.getbgimage();

                    // An empty stored string means no gallery image was saved, so the listed
                    // background at the saved position is used instead.
                    if (encodedBgImage.equals("")) {
                        mainrel_bg.setBackground(new BitmapDrawable(getResources(), bg_list[preferences.getbgpos()]));
                    }else {
                        Bitmap bmp = StringToBitMap(encodedBgImage);
                        mainrel_bg.setBackground(new BitmapDrawable(getResources(),bmp));
                    }
                } else {
                    mainrel_bg.setBackground(new BitmapDrawable(getResources(), bg_list[preferences.getbgpos()]));

                }
            }
        }

        rv_stickerbday_list.setAdapter(new StickerBirthdayListAdapter(ChargingScreenActivity.this, bg_list));
        rv_stickerbday_list.addOnItemTouchListener(new RecyclerItemClickListener(ChargingScreenActivity.this, rv_stickerbday_list, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The gallery flag is set to 0, so on the next start this listed background wins
                // over any gallery image still stored.
                preferences.setbgpos(position);
                preferences.setchangetheme(1);
                preferences.setgalleryonoff(0);
                preferences.setbgyesno(1);

                mainrel_bg.setBackground(new BitmapDrawable(getResources(), bg_list[position]));
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }

    /**
     * Throws IOException when the asset is missing; the stream is closed once the bitmap is
     * decoded.
     */
    public Bitmap getBitmapFromAssets(String fileName) throws IOException {
        AssetManager am = getAssets();
        InputStream is = am.open(fileName);
        Bitmap bitmap = BitmapFactory.decodeStream(is);
        is.close();
        return bitmap;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

        // The gallery pick succeeded, so the crop starts; a crop result is passed on whatever its
        // result code.
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            beginCrop(result.getData());
        } else if (requestCode == Crop.REQUEST_CROP) {
            handleCrop(resultCode, result);
        }
    }

    private void beginCrop(Uri source) {
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // The crop goes to one fixed file in the cache directory, so each crop overwrites the
        // last.
        Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
        // Using the display size as the aspect makes the cropped image match the screen shape.
        new Crop(source).output(destination).withAspect(display.getWidth(), display.getHeight()).start(ChargingScreenActivity.this);
    }

    private void handleCrop(int resultCode, Intent result) {
        // On success the bitmap is shown and saved; a crop error shows its message, and any other
        // result such as a cancel does nothing.
        if (resultCode == RESULT_OK) {
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Crop.getOutput(result));
                mainrel_bg.setBackground(new BitmapDrawable(getResources(), bitmap));

                // The whole cropped image is stored as one Base64 string. setBgList decodes it
                // again on the next start.
                preferences.setbgimage(BitMapToString(bitmap));
                preferences.setgalleryonoff(1);
                preferences.setbgyesno(1);
                // These flags make setBgList restore the stored gallery image on the next start.
                preferences.setchangetheme(1);

            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(ChargingScreenActivity.this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    // convert from bitmap to Base64 string
    public String BitMapToString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value has no effect; the Base64 text is about four
        // thirds the size of the PNG bytes.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    // convert from Base64 string to bitmap
    public Bitmap StringToBitMap(String encodedString) {
        try {
            // Text that is not valid Base64 makes decode throw, which returns null; bytes that are
            // not an image make the decoder itself return null.
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (Exception e) {
            return null;
        }
    }

    private void closeSubMenusFab() {

        // INVISIBLE rather than GONE keeps the space these buttons take in the layout.
        layoutFabEdit.setVisibility(View.INVISIBLE);
        layoutFabTheme.setVisibility(View.INVISIBLE);
        layoutFabService.setVisibility(View.INVISIBLE);
        card1.setVisibility(View.INVISIBLE);
        card2.setVisibility(View.INVISIBLE);
        card3.setVisibility(View.INVISIBLE);
        fabSettings.setImageResource(R.drawable.setting_btn);
        fabExpanded = false;
    }

    private void openSubMenusFab() {

        layoutFabEdit.setVisibility(View.VISIBLE);
        layoutFabTheme.setVisibility(View.VISIBLE);
        layoutFabService.setVisibility(View.VISIBLE);
        card1.setVisibility(View.VISIBLE);
        card2.setVisibility(View.VISIBLE);
        card3.setVisibility(View.VISIBLE);
        // The settings button shows a close icon while the menu is open.
        fabSettings.setImageResource(R.drawable.ic_close_black_24dp);

        fabExpanded = true;
    }

    /**
     * Multiplies progress by 100 on every call, so the caller must reset progress to a percent
     * first: the receiver sets it to the level, turning 80 into 8000.
     */
    private void setIndeterminateMode(boolean indeterminate) {
        mWaveDrawable.setIndeterminate(indeterminate);
        progress *= 100;
        if (!indeterminate) {
            mWaveDrawable.setLevel(progress);
        }
        mWaveDrawable.setWaveAmplitude(20);
        mWaveDrawable.setWaveLength(650);
        mWaveDrawable.setWaveSpeed(5);
    }

    /**
     * Each battery broadcast refreshes the percent, wave fill, temperature, health, voltage and
     * plug texts, and stores values that update() reads.
     */
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context arg0, Intent intent) {

            // A missing level extra gives 0.
            level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            levelremaining=level;

            progress =level;

            setIndeterminateMode(indeterminate);
            batterypercentage_charging_screen.setText(String.valueOf(level) + "%");

            int temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            // The extra is in tenths of a degree Celsius: 312 becomes 31.2°.
            float celsius = temp / 10f;
            tempture_screen.setText(celsius + "°");

            // The checks are separate, so a health value matching none of them leaves the previous
            // text in place.
            int  health= intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
            if (health == BatteryManager.BATTERY_HEALTH_COLD){
                health_screen.setText("COLD");
            }
            if (health == BatteryManager.BATTERY_HEALTH_DEAD){
                health_screen.setText("DEAD");
            }
            if (health == BatteryManager.BATTERY_HEALTH_GOOD){
                health_screen.setText("GOOD");
            }
            if (health == BatteryManager.BATTERY_HEALTH_OVERHEAT){
                health_screen.setText("OVERHEAT");
            }
            if (health == BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE){
                health_screen.setText("OVER VOLTAGE");
            }
            if (health == BatteryManager.BATTERY_HEALTH_UNKNOWN){
                health_screen.setText("UNKNOWN");
            }
            if (health == BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE){
                health_screen.setText("Unspecified Failure");
            }

            int volt = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            // Millivolts to volts: 4123 becomes about 4.123; update() divides by this value.
            fullVoltage =(float) (volt * .001);

            voltagetxt_screen.setText((fullVoltage)+" V");


            // Only USB and AC change the text; unplugged or other sources leave the last text
            // shown.
            int plugin=intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            boolean usbCharge = plugin== BatteryManager.BATTERY_PLUGGED_USB;
            if (usbCharge){

                charginusborac.setText("CHARGING (USB)");

            }
            boolean acCharge = plugin == BatteryManager.BATTERY_PLUGGED_AC;
            if (acCharge){

                charginusborac.setText("CHARGING (AC)");

            }

        }
    };

    /**
     * Reads the rated capacity through reflection on the platform's internal PowerProfile class.
     */
    public void getBatteryCapacity() {
        Object mPowerProfile_ = null;

        final String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";

        try {
            mPowerProfile_ = Class.forName(POWER_PROFILE_CLASS)
                    .getConstructor(Context.class).newInstance(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any reflection failure leaves this at 0, including a null instance when the constructor
        // failed, so the text reads "0.0 mah".
        double batteryCapacity = 0;
        try {
            batteryCapacity = (double) Class
                    .forName(POWER_PROFILE_CLASS)
                    .getMethod("getAveragePower", java.lang.String.class)
                    .invoke(mPowerProfile_, "battery.capacity");
        } catch (Exception e) {
            e.printStackTrace();
        }
        capacity_screen.setText(batteryCapacity + " mah");
    }

    public void openTextStyleLayout() {
        stringarray_fontlist = new String[30];
        try {
            // The list comes from the "font" assets folder; its order sets the indexes saved as
            // the font preference.
            stringarray_fontlist = getAssets().list("font");
        } catch (IOException e) {
            e.printStackTrace();
        }
        stringarray_typeface = new String[stringarray_fontlist.length];
        for (int i = 0; i < stringarray_fontlist.length; i++) {
            // Typeface.createFromAsset takes paths from the assets root, hence the folder prefix.
            stringarray_typeface[i] = "font/" + stringarray_fontlist[i];

        }

        rv_font_list.hasFixedSize();
        rv_font_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_font_list.setAdapter(new FontAdapter(ChargingScreenActivity.this, stringarray_typeface));

        rv_font_list.addOnItemTouchListener(new RecyclerItemClickListener(ChargingScreenActivity.this, rv_font_list, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The typeface is built and its index saved with both flags, so onCreate reapplies
                // it on the next start.
                Typeface typeface = Typeface.createFromAsset(getAssets(), stringarray_typeface[position]);

                preferences.setchangetheme(1);
                preferences.setfont(position);
                preferences.setfontyesno(1);

                tempture_screen.setTypeface(typeface);
                templabletxt.setTypeface(typeface);
                health_screen.setTypeface(typeface);
                healthlable.setTypeface(typeface);
                capacity_screen.setTypeface(typeface);
                capacitylable.setTypeface(typeface);
                voltagetxt_screen.setTypeface(typeface);
                voltagelable.setTypeface(typeface);
                batterypercentage_charging_screen.setTypeface(typeface);
                timertodischarge.setTypeface(typeface);
                fullchargelable.setTypeface(typeface);
                charginusborac.setTypeface(typeface);

            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
    }

    @Override
    public void onResume() {
        // Any exception here, including from super.onResume, is caught and ignored.
        try {
            super.onResume();
            chargingScreenActivity = this;
            AdMobConsent();
        } catch (Exception ex) {
        }
    }

    private void AdMobConsent() {
        EUGeneralClass.DoConsentProcess(ChargingScreenActivity.this, chargingScreenActivity);
    }

    @Override
    public void onBackPressed() {
        // Back first closes the edit bar, then BackScreen closes the theme or background panel,
        // and only then leaves the screen.
        if (bottombtn_layout.getVisibility() == View.VISIBLE) {
            bottombtn_layout.setVisibility(View.GONE);
            setcolorfont_layout.setVisibility(View.GONE);
        } else {
            BackScreen();
        }
    }

    private void BackScreen() {
        if (Theme_layout.getVisibility() == View.VISIBLE) {
            Theme_layout.setVisibility(View.GONE);
        } else if (bg_layout.getVisibility() == View.VISIBLE) {
            bg_layout.setVisibility(View.GONE);
        } else {
            // Setting the field to null after unregistering makes onDestroy skip a second
            // unregister, which would throw IllegalArgumentException.
            if (mBatInfoReceiver != null) {
                unregisterReceiver(mBatInfoReceiver);
                mBatInfoReceiver = null;
            }

            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The update timer and the receiver end with the screen, however it is closed.
        mUpdateTimer.cancel();
        // Skipped when BackScreen already unregistered the receiver.
        if (mBatInfoReceiver != null) {
            unregisterReceiver(mBatInfoReceiver);
            mBatInfoReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * The View parameter is the signature android:onClick needs; it closes the background panel
     * and shows the color and font panel again.
     */
    public void Close(View view) {
        setcolorfont_layout.setVisibility(View.VISIBLE);
        bg_layout.setVisibility(View.GONE);
    }
}
