/*
 * Manages a list of battery alarms and the dialogs that create and edit them. onCreate loads the
 * rows from DBHelper and shows them newest first through AlarmListAdapter. The add button or
 * editdialog opens one editor, and its type, charge, temperature and tone choosers write into
 * shared static fields and views. Saving turns the visible type label back into a type key and
 * value, asks for confirmation, writes through db and reloads the list with restartActivity.
 * Because almost all state is static, each chooser must run before the helpers that touch its
 * views, and the editor refers back to whichever activity instance last ran onCreate or onResume.
 */
package com.zalnenor.batterycharginganimation.AppData.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnenor.batterycharginganimation.AppData.Adapter.AlarmListAdapter;
import com.zalnenor.batterycharginganimation.AppData.Database.DBHelper;
import com.zalnenor.batterycharginganimation.AppData.Other.AlarmListClass;
import com.zalnenor.batterycharginganimation.AppData.Other.EUGeneralClass;
import com.zalnenor.batterycharginganimation.AppData.service.Preferences;
import com.zalnenor.batterycharginganimation.AppData.service.Utils;
import com.zalnenor.batterycharginganimation.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Most members are static so that the dialogs, the list adapter and editdialog can reach them
 * without an instance. They keep their values for as long as the class stays loaded, across
 * openings of the screen.
 */
public class SetAlarmActivity extends AppCompatActivity {
    public static ImageView add_btn = null;
    public static Dialog dialog = null;
    public static TextView alrmtypetextview = null;
    public static ImageView set_full = null;
    public static ImageView set_c_belo = null;
    public static ImageView set_c_above = null;
    public static ImageView set_temp_above = null;
    public static ImageView set_temp_below = null;
    public static ImageView set_value_5 = null;
    public static ImageView set_value_10 = null;
    public static ImageView set_value_20 = null;
    public static ImageView set_value_30 = null;
    public static ImageView set_value_40 = null;
    public static ImageView set_value_50 = null;
    public static ImageView set_value_60 = null;
    public static ImageView set_value_70 = null;
    public static ImageView set_value_80 = null;
    public static ImageView set_value_90 = null;
    public static ImageView set_value_95 = null;
    public static ImageView set_temp_0 = null;
    public static ImageView set_temp_6 = null;
    public static ImageView set_temp_12 = null;
    public static ImageView set_temp_18 = null;
    public static ImageView set_temp_24 = null;
    public static ImageView set_temp_30 = null;
    public static ImageView set_temp_36 = null;
    public static ImageView set_temp_42 = null;
    public static ImageView set_temp_48 = null;
    public static ImageView set_temp_54 = null;
    public static ImageView set_temp_60 = null;
    public static TextView select_number_value = null;
    public static TextView select_temp_value = null;
    public static RelativeLayout select_time = null;
    public static RelativeLayout select_temp = null;
    public static RelativeLayout select_tone = null;
    public static TextView tonetextview = null;
    /**
     * Current charge percent and temperature step, held as the strings the choosers and the
     * database use. Being static, a choice carries over: picking 40% and then opening a new alarm
     * starts the charge chooser with the 40% row marked.
     */
    public static String valueofcharge = "20", valueoftemp = "30";
    /**
     * Set to true once a tone is confirmed in the tone dialog; nothing in this class reads it.
     */
    public static Boolean toneSet = false;
    public static Preferences preferences = null;
    public static DBHelper db = null;
    /**
     * Holds the rows shown in the list; each reload replaces it with a newly read list instead of
     * refilling it.
     */
    public static ArrayList<AlarmListClass> AlarmList = new ArrayList<>();
    public static ListView alamr_list = null;
    public static Dialog typeDialog = null;
    /**
     * The activity whose views restartActivity refreshes after a save. onCreate and onResume
     * reassign it so it tracks the instance on screen.
     */
    public static Activity setAlarmActivity = null;
    /**
     * "on" while the editor is changing an existing row, "off" for a new alarm. It decides whether
     * saving adds a row or updates the row idEdit.
     */
    public static String editonoff = "off";
    /**
     * Values of the row being edited. editdialog copies them in, and both the prefill in
     * opendialog and Update_Dialog_view read them.
     */
    public static String idEdit = null, typeEdit = null, valueEdit = null, onofEdit = null, toneEdit = null;
    public static TextView tv_alarm;
    public static ImageView ic_no_data;
    /**
     * Press animation that onCreate loads and the add button plays.
     */
    Animation push_animation;

    /**
     * Lets a view in the layout act like the back key; it goes through onBackPressed and so also
     * through BackScreen.
     */
    public void Back(View view) {
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView so the first layout pass already covers
        // the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_set_alarm);

        push_animation = AnimationUtils.loadAnimation(this, R.anim.viewpush);
        // Stored before any dialog can open, since the confirm dialogs refresh the list through
        // this reference.
        setAlarmActivity = SetAlarmActivity.this;

        add_btn = findViewById(R.id.add_btn);
        alamr_list = findViewById(R.id.alamr_list);
        tv_alarm = findViewById(R.id.tv_alarm);
        ic_no_data = findViewById(R.id.ic_no_data);

        // Shared by the confirm dialogs, which write new and changed alarms through it.
        db = new DBHelper(this);

        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(push_animation);
                // Reset here so the add button always starts a fresh alarm, even after an edit was
                // opened and cancelled, instead of updating the old row.
                editonoff = "off";
                opendialog(SetAlarmActivity.this);
            }
        });


        // Empties the old list object before the field is pointed at the freshly read one.
        AlarmList.clear();
        AlarmList = (ArrayList<AlarmListClass>) db.getAllAlarmList();
        Collections.reverse(AlarmList); // latest item show first using this
        Log.e("TAG", "onCreate: " + AlarmList.size());

        // With no rows, the empty message and image replace the list; otherwise the list is shown
        // and they are hidden. restartActivity repeats this same check after each save.
        if (AlarmList.size() == 0) {
            tv_alarm.setVisibility(View.VISIBLE);
            ic_no_data.setVisibility(View.VISIBLE);
            alamr_list.setVisibility(View.GONE);
        } else {
            tv_alarm.setVisibility(View.GONE);
            ic_no_data.setVisibility(View.GONE);
            alamr_list.setVisibility(View.VISIBLE);
        }

        // A new adapter is built over the freshly read list rather than updating an existing one.
        AlarmListAdapter alarmListAdapter = new AlarmListAdapter(this, AlarmList);
        alamr_list.setAdapter(alarmListAdapter);


    }

    /**
     * Builds the alarm editor, binds its views into the static fields, prefills it in edit mode
     * and wires each row to its chooser. The dialog is kept in the static dialog field so the
     * confirm dialogs can close it after a save.
     */
    public static void opendialog(Activity activity) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.set_alarm);
        // Not cancelable, so the editor closes only through Cancel or a confirmed save.
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        RelativeLayout select_alarm_type = dialog.findViewById(R.id.select_alarm_type);
        alrmtypetextview = dialog.findViewById(R.id.alrmtypetextview);
        select_number_value = dialog.findViewById(R.id.select_number_value);
        select_temp_value = dialog.findViewById(R.id.select_temp_value);
        tonetextview = dialog.findViewById(R.id.tonetextview);
        select_time = dialog.findViewById(R.id.select_time);
        select_temp = dialog.findViewById(R.id.select_temp);
        select_tone = dialog.findViewById(R.id.select_tone);
        RelativeLayout save_btn = dialog.findViewById(R.id.save_btn);
        RelativeLayout cancel_btn = dialog.findViewById(R.id.cancel_btn);
        // Edit mode prefills the dialog from the values editdialog stored. typelist runs first
        // because it creates typeDialog and binds set_full, set_c_belo and the other check icons;
        // without it those fields are null or still point at an older chooser.
        if (editonoff.equals("on")) {
            typelist(activity);
            if (typeEdit.equals("full")) {
                alrmtypetextview.setText("Set on full charge");
                set_full.setVisibility(View.VISIBLE);
                select_tone.setVisibility(View.VISIBLE);
                select_time.setVisibility(View.GONE);
                select_temp.setVisibility(View.GONE);
                // Full charge has no threshold and the save path stores "100" for it, so the
                // charge text is simply cleared.
                select_number_value.setText("");
                tonetextview.setText(toneEdit);
            } else if (typeEdit.equals("charge_below")) {
                set_c_belo.setVisibility(View.VISIBLE);
                select_tone.setVisibility(View.VISIBLE);
                select_time.setVisibility(View.VISIBLE);
                select_temp.setVisibility(View.GONE);
                alrmtypetextview.setText("Charge drop below : ");
                select_number_value.setText(valueEdit + "%");
                tonetextview.setText(toneEdit);
                // Loading the stored value into valueofcharge means a save with no change writes
                // it back, and the charge chooser marks that row when opened. For example,
                // valueEdit "40" shows "40%" and saves "40".
                valueofcharge = valueEdit;
            } else if (typeEdit.equals("charge_above")) {
                set_c_above.setVisibility(View.VISIBLE);
                select_time.setVisibility(View.VISIBLE);
                select_temp.setVisibility(View.GONE);
                select_tone.setVisibility(View.VISIBLE);
                alrmtypetextview.setText("Charge rises above : ");
                select_number_value.setText(valueEdit + "%");
                tonetextview.setText(toneEdit);
                valueofcharge = valueEdit;
            } else if (typeEdit.equals("temp_above")) {
                set_temp_above.setVisibility(View.VISIBLE);
                select_time.setVisibility(View.GONE);
                select_temp.setVisibility(View.VISIBLE);
                select_tone.setVisibility(View.VISIBLE);
                alrmtypetextview.setText("Temperature rises above : ");
                // settempture writes only the bare °C / °F text, while the temperature chooser
                // prefixes it with "Currently set to : ".
                settempture(valueEdit);
                tonetextview.setText(toneEdit);
                valueoftemp = valueEdit;
            } else if (typeEdit.equals("temp_below")) {
                set_temp_below.setVisibility(View.VISIBLE);
                select_time.setVisibility(View.GONE);
                select_temp.setVisibility(View.VISIBLE);
                select_tone.setVisibility(View.VISIBLE);
                alrmtypetextview.setText("Temperature drops below : ");
                settempture(valueEdit);
                tonetextview.setText(toneEdit);
                valueoftemp = valueEdit;
            }
            // typelist showed the type chooser while binding its views; edit mode closes it at
            // once because the type is already known.
            typeDialog.dismiss();
        }
        // Each row opens its own chooser dialog on top of the editor, passing the same activity as
        // the window context.
        select_alarm_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                typelist(activity);
            }
        });
        select_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                valuelist(activity);
            }
        });
        select_temp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tempvaluelist(activity);
            }
        });
        select_tone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddTone(activity);
            }
        });

        // Closes the editor without writing; editonoff and the chosen values stay as they are in
        // the static fields.
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The alarm type is recovered from the label text that typelist or the edit
                // prefill wrote, so each string here must match those labels exactly. A label
                // change in one place without the other leaves type as the raw label text and
                // value as the visible text.
                String type = alrmtypetextview.getText().toString();
                String value = select_number_value.getText().toString();
                // A new alarm is always stored as on; an edit keeps onofEdit instead.
                String onoff = "on";
                String tone = tonetextview.getText().toString();


                // Worked case: with the label "Charge drop below : " and valueofcharge "40", type
                // becomes "charge_below" and value becomes "40". For full charge the value is
                // fixed at "100" whatever the charge text shows.
                if (type.contains("Set on full charge")) {
                    type = "full";
                    value = "100";
                } else if (type.contains("Charge drop below : ")) {
                    type = "charge_below";
                    value = valueofcharge;
                } else if (type.contains("Charge rises above : ")) {
                    type = "charge_above";
                    value = valueofcharge;
                } else if (type.contains("Temperature rises above : ")) {
                    type = "temp_above";
                    value = valueoftemp;
                } else if (type.contains("Temperature drops below : ")) {
                    type = "temp_below";
                    value = valueoftemp;
                }

                // editonoff picks between updating the row idEdit and adding a new row; both paths
                // ask for confirmation before writing.
                if (editonoff.equals("on")) {
                    Update_Dialog_view(type, value, onofEdit, activity, tone);
                } else {
                    Dialog_view(type, value, onoff, activity, tone);
                }
            }
        });
        dialog.show();
    }

    /**
     * Asks for confirmation. On YES it adds the alarm, refreshes the list, calls the Utils alarm
     * methods and closes the editor. NO closes only this question and leaves the editor open with
     * its choices.
     */
    static public void Dialog_view(String type, String value, String onOff, Activity activity, String tone) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
        builder1.setMessage("Are you sure you want to Set this Alarm ?");
        builder1.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The row is written before the list reload, so the reload reads it back.
                db.addDataItem(type, value, onOff, tone);
                // Uses setAlarmActivity rather than activity, so the list of the instance that
                // registered itself is refreshed.
                restartActivity(setAlarmActivity);
                Toast.makeText(activity, "Alarm Set", Toast.LENGTH_SHORT).show();
                // Utils.stopAlarm runs before Utils.startAlarm, and both run after the new row is
                // written.
                Utils.stopAlarm(activity);
                Utils.startAlarm(activity);
                // Closes the editor through the static field, which holds the dialog that
                // opendialog opened last.
                SetAlarmActivity.dialog.dismiss();
            }
        });
        builder1.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder1.show();
    }

    /**
     * Same flow as Dialog_view, but it rewrites the row with id idEdit instead of adding one.
     */
    static public void Update_Dialog_view(String type, String value, String onOff, Activity activity, String tone) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
        builder1.setMessage("Are you sure you want to Update this Alarm ?");
        builder1.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // idEdit must hold a decimal integer; otherwise parseInt throws
                // NumberFormatException and nothing is updated.
                db.UpdateDATAItem(Integer.parseInt(idEdit), type, value, onOff, tone);
                // Both restartActivity calls read the table again and set a new adapter on the
                // same static list view, so the list shows the updated row.
                restartActivity(setAlarmActivity);
                // Edit mode ends only after a confirmed update; after a cancelled edit it stays on
                // until the add button resets it.
                editonoff = "off";
                restartActivity(activity);
                Toast.makeText(activity, "Alarm Update", Toast.LENGTH_SHORT).show();
                SetAlarmActivity.dialog.dismiss();
            }
        });
        builder1.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder1.show();
    }

    /**
     * Builds the type chooser, binds its check icons into the static fields that notselect and the
     * edit prefill use, and shows it. Each row marks its own icon, writes the label the save
     * handler later matches, shows the value row that type needs and closes the chooser.
     */
    public static void typelist(Activity activity) {
        typeDialog = new Dialog(activity);
        typeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        typeDialog.setContentView(R.layout.choose_type);
        // Not cancelable, so it closes only when a type row is tapped.
        typeDialog.setCancelable(false);
        typeDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        typeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        RelativeLayout setfullcharge = typeDialog.findViewById(R.id.setfullcharge);
        RelativeLayout setchargebelow = typeDialog.findViewById(R.id.setchargebelow);
        RelativeLayout setchargeabove = typeDialog.findViewById(R.id.setchargeabove);
        RelativeLayout settempabove = typeDialog.findViewById(R.id.settempabove);
        RelativeLayout settempdropbelow = typeDialog.findViewById(R.id.settempdropbelow);
        set_full = typeDialog.findViewById(R.id.set_full);
        set_c_belo = typeDialog.findViewById(R.id.set_c_belo);
        set_c_above = typeDialog.findViewById(R.id.set_c_above);
        set_temp_above = typeDialog.findViewById(R.id.set_temp_above);
        set_temp_below = typeDialog.findViewById(R.id.set_temp_below);

        // Full charge needs no threshold, so both the charge row and the temperature row are
        // hidden and only the tone row stays.
        setfullcharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notselect();
                set_full.setVisibility(View.VISIBLE);
                alrmtypetextview.setText("Set on full charge");
                select_time.setVisibility(View.GONE);
                select_temp.setVisibility(View.GONE);
                select_tone.setVisibility(View.VISIBLE);
                typeDialog.dismiss();
            }
        });
        // Charge types show the charge row, which opens valuelist, and hide the temperature row.
        setchargebelow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notselect();
                set_c_belo.setVisibility(View.VISIBLE);
                alrmtypetextview.setText("Charge drop below : ");
                select_time.setVisibility(View.VISIBLE);
                select_temp.setVisibility(View.GONE);
                select_tone.setVisibility(View.VISIBLE);
                typeDialog.dismiss();
            }
        });
        setchargeabove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notselect();
                set_c_above.setVisibility(View.VISIBLE);
                alrmtypetextview.setText("Charge rises above : ");
                select_time.setVisibility(View.VISIBLE);
                select_temp.setVisibility(View.GONE);
                select_tone.setVisibility(View.VISIBLE);
                typeDialog.dismiss();
            }
        });
        // Temperature types show the temperature row, which opens Tempvaluelist, and hide the
        // charge row.
        settempabove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notselect();
                set_temp_above.setVisibility(View.VISIBLE);
                alrmtypetextview.setText("Temperature rises above : ");
                select_time.setVisibility(View.GONE);
                select_temp.setVisibility(View.VISIBLE);
                select_tone.setVisibility(View.VISIBLE);
                typeDialog.dismiss();
            }
        });
        settempdropbelow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notselect();
                set_temp_below.setVisibility(View.VISIBLE);
                alrmtypetextview.setText("Temperature drops below : ");
                select_time.setVisibility(View.GONE);
                select_temp.setVisibility(View.VISIBLE);
                select_tone.setVisibility(View.VISIBLE);
                typeDialog.dismiss();
            }
        });
        typeDialog.show();
    }

    /**
     * Hides every type check icon. typelist must have run first, or these fields are null.
     */
    public static void notselect() {
        set_full.setVisibility(View.GONE);
        set_c_belo.setVisibility(View.GONE);
        set_c_above.setVisibility(View.GONE);
        set_temp_above.setVisibility(View.GONE);
        set_temp_below.setVisibility(View.GONE);

    }

    /**
     * Hides every charge check icon. valuelist must have bound these fields first, or they are
     * null.
     */
    public static void notselectvalue() {
        set_value_5.setVisibility(View.GONE);
        set_value_10.setVisibility(View.GONE);
        set_value_20.setVisibility(View.GONE);
        set_value_30.setVisibility(View.GONE);
        set_value_40.setVisibility(View.GONE);
        set_value_50.setVisibility(View.GONE);
        set_value_60.setVisibility(View.GONE);
        set_value_70.setVisibility(View.GONE);
        set_value_80.setVisibility(View.GONE);
        set_value_90.setVisibility(View.GONE);
        set_value_95.setVisibility(View.GONE);

    }

    /**
     * Hides every temperature check icon. Tempvaluelist must have bound these fields first, or
     * they are null.
     */
    public static void notselecttemp() {
        set_temp_0.setVisibility(View.GONE);
        set_temp_6.setVisibility(View.GONE);
        set_temp_12.setVisibility(View.GONE);
        set_temp_18.setVisibility(View.GONE);
        set_temp_24.setVisibility(View.GONE);
        set_temp_30.setVisibility(View.GONE);
        set_temp_36.setVisibility(View.GONE);
        set_temp_42.setVisibility(View.GONE);
        set_temp_48.setVisibility(View.GONE);
        set_temp_54.setVisibility(View.GONE);
        set_temp_60.setVisibility(View.GONE);

    }

    /**
     * Shows the charge percent chooser with the row that matches valueofcharge marked. A tap marks
     * that row, writes "Currently set to : N%" into the editor and stores N in valueofcharge.
     */
    public static void valuelist(Activity activity) {
        // This local dialog hides the static editor field, so dismiss in the handlers closes only
        // the chooser. Unlike the other choosers it keeps the default title and stays cancelable.
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.choose_value);

        RelativeLayout set5 = dialog.findViewById(R.id.set5);
        RelativeLayout set10 = dialog.findViewById(R.id.set10);
        RelativeLayout set20 = dialog.findViewById(R.id.set20);
        RelativeLayout set30 = dialog.findViewById(R.id.set30);
        RelativeLayout set40 = dialog.findViewById(R.id.set40);
        RelativeLayout set50 = dialog.findViewById(R.id.set50);
        RelativeLayout set60 = dialog.findViewById(R.id.set60);
        RelativeLayout set70 = dialog.findViewById(R.id.set70);
        RelativeLayout set80 = dialog.findViewById(R.id.set80);
        RelativeLayout set90 = dialog.findViewById(R.id.set90);
        RelativeLayout set95 = dialog.findViewById(R.id.set95);
        set_value_5 = dialog.findViewById(R.id.set_value_5);
        set_value_10 = dialog.findViewById(R.id.set_value_10);
        set_value_20 = dialog.findViewById(R.id.set_value_20);
        set_value_30 = dialog.findViewById(R.id.set_value_30);
        set_value_40 = dialog.findViewById(R.id.set_value_40);
        set_value_50 = dialog.findViewById(R.id.set_value_50);
        set_value_60 = dialog.findViewById(R.id.set_value_60);
        set_value_70 = dialog.findViewById(R.id.set_value_70);
        set_value_80 = dialog.findViewById(R.id.set_value_80);
        set_value_90 = dialog.findViewById(R.id.set_value_90);
        set_value_95 = dialog.findViewById(R.id.set_value_95);


        // All icons are hidden first and then at most one is shown; a valueofcharge outside the
        // eleven steps leaves none marked.
        notselectvalue();
        if (valueofcharge.equals("5")) {
            set_value_5.setVisibility(View.VISIBLE);
        } else if (valueofcharge.equals("10")) {
            set_value_10.setVisibility(View.VISIBLE);
        } else if (valueofcharge.equals("20")) {
            set_value_20.setVisibility(View.VISIBLE);
        } else if (valueofcharge.equals("30")) {
            set_value_30.setVisibility(View.VISIBLE);
        } else if (valueofcharge.equals("40")) {
            set_value_40.setVisibility(View.VISIBLE);
        } else if (valueofcharge.equals("50")) {
            set_value_50.setVisibility(View.VISIBLE);
        } else if (valueofcharge.equals("60")) {
            set_value_60.setVisibility(View.VISIBLE);
        } else if (valueofcharge.equals("70")) {
            set_value_70.setVisibility(View.VISIBLE);
        } else if (valueofcharge.equals("80")) {
            set_value_80.setVisibility(View.VISIBLE);
        } else if (valueofcharge.equals("90")) {
            set_value_90.setVisibility(View.VISIBLE);
        } else if (valueofcharge.equals("95")) {
            set_value_95.setVisibility(View.VISIBLE);
        }

        set5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notselectvalue();
                set_value_5.setVisibility(View.VISIBLE);
                // The editor text keeps the prefix, while valueofcharge keeps only the number that
                // the save handler stores.
                select_number_value.setText("Currently set to : 5%");
                valueofcharge = "5";
                dialog.dismiss();
            }
        });
        set10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notselectvalue();
                set_value_10.setVisibility(View.VISIBLE);
                select_number_value.setText("Currently set to : 10%");
                valueofcharge = "10";
                dialog.dismiss();
            }
        });
        set20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notselectvalue();
                set_value_20.setVisibility(View.VISIBLE);
                select_number_value.setText("Currently set to : 20%");
                valueofcharge = "20";
                dialog.dismiss();
            }
        });
        set30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notselectvalue();
                set_value_30.setVisibility(View.VISIBLE);
                select_number_value.setText("Currently set to : 30%");
                valueofcharge = "30";
                dialog.dismiss();
            }
        });
        set40.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notselectvalue();
                set_value_40.setVisibility(View.VISIBLE);
                select_number_value.setText("Currently set to : 40%");
                valueofcharge = "40";
                dialog.dismiss();
            }
        });
        set50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notselectvalue();
                set_value_50.setVisibility(View.VISIBLE);
                select_number_value.setText("Currently set to : 50%");
                valueofcharge = "50";
                dialog.dismiss();
            }
        });
        set60.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notselectvalue();
                set_value_60.setVisibility(View.VISIBLE);
                select_number_value.setText("Currently set to : 60%");
                valueofcharge = "60";
                dialog.dismiss();
            }
        });
        set70.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notselectvalue();
                set_value_70.setVisibility(View.VISIBLE);
                select_number_value.setText("Currently set to : 70%");
                valueofcharge = "70";
                dialog.dismiss();
            }
        });
        set80.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notselectvalue();
                set_value_80.setVisibility(View.VISIBLE);
                select_number_value.setText("Currently set to : 80%");
                valueofcharge = "80";
                dialog.dismiss();
            }
        });
        set90.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notselectvalue();
                set_value_90.setVisibility(View.VISIBLE);
                select_number_value.setText("Currently set to : 90%");
                valueofcharge = "90";
                dialog.dismiss();
            }
        });
        set95.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notselectvalue();
                set_value_95.setVisibility(View.VISIBLE);
                select_number_value.setText("Currently set to : 95%");
                valueofcharge = "95";
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Shows the temperature chooser with the row that matches valueoftemp marked. A tap writes the
     * °C / °F text into the editor and stores the Celsius step in valueoftemp.
     */
    public static void Tempvaluelist(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.choose_temp_value);
        // Not cancelable, so it closes only after a step is picked. As in valuelist, the local
        // dialog hides the static editor field.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        RelativeLayout set0 = dialog.findViewById(R.id.set0);
        RelativeLayout set6 = dialog.findViewById(R.id.set6);
        RelativeLayout set12 = dialog.findViewById(R.id.set12);
        RelativeLayout set18 = dialog.findViewById(R.id.set18);
        RelativeLayout set24 = dialog.findViewById(R.id.set24);
        RelativeLayout set30 = dialog.findViewById(R.id.set30);
        RelativeLayout set36 = dialog.findViewById(R.id.set36);
        RelativeLayout set42 = dialog.findViewById(R.id.set42);
        RelativeLayout set48 = dialog.findViewById(R.id.set48);
        RelativeLayout set54 = dialog.findViewById(R.id.set54);
        RelativeLayout set60 = dialog.findViewById(R.id.set60);
        set_temp_0 = dialog.findViewById(R.id.set_temp_0);
        set_temp_6 = dialog.findViewById(R.id.set_temp_6);
        set_temp_12 = dialog.findViewById(R.id.set_temp_12);
        set_temp_18 = dialog.findViewById(R.id.set_temp_18);
        set_temp_24 = dialog.findViewById(R.id.set_temp_24);
        set_temp_30 = dialog.findViewById(R.id.set_temp_30);
        set_temp_36 = dialog.findViewById(R.id.set_temp_36);
        set_temp_42 = dialog.findViewById(R.id.set_temp_42);
        set_temp_48 = dialog.findViewById(R.id.set_temp_48);
        set_temp_54 = dialog.findViewById(R.id.set_temp_54);
        set_temp_60 = dialog.findViewById(R.id.set_temp_60);

        notselecttemp();
        if (valueoftemp.equals("0")) {
            set_temp_0.setVisibility(View.VISIBLE);

        } else if (valueoftemp.equals("6")) {
            set_temp_6.setVisibility(View.VISIBLE);

        } else if (valueoftemp.equals("12")) {
            set_temp_12.setVisibility(View.VISIBLE);
        } else if (valueoftemp.equals("18")) {
            set_temp_18.setVisibility(View.VISIBLE);
        } else if (valueoftemp.equals("24")) {
            set_temp_24.setVisibility(View.VISIBLE);
        } else if (valueoftemp.equals("30")) {
            set_temp_30.setVisibility(View.VISIBLE);
        } else if (valueoftemp.equals("36")) {
            set_temp_36.setVisibility(View.VISIBLE);
        } else if (valueoftemp.equals("42")) {
            set_temp_42.setVisibility(View.VISIBLE);
        } else if (valueoftemp.equals("48")) {
            set_temp_48.setVisibility(View.VISIBLE);
        } else if (valueoftemp.equals("54")) {
            set_temp_54.setVisibility(View.VISIBLE);
        } else if (valueoftemp.equals("60")) {
            set_temp_60.setVisibility(View.VISIBLE);
        } else {
            // A value outside the eleven steps marks the 24 row, but valueoftemp itself stays
            // unchanged until a row is tapped.
            set_temp_24.setVisibility(View.VISIBLE);
        }

        set0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notselecttemp();
                set_temp_0.setVisibility(View.VISIBLE);
                // Only the Celsius number, such as "0", is stored, while the text shows both
                // scales.
                select_temp_value.setText("Currently set to : 0°C / 32°F");
                valueoftemp = "0";
                dialog.dismiss();
            }
        });
        set6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notselecttemp();
                set_temp_6.setVisibility(View.VISIBLE);
                select_temp_value.setText("Currently set to : 6°C / 43°F");
                valueoftemp = "6";
                dialog.dismiss();
            }
        });
        set12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notselecttemp();
                set_temp_12.setVisibility(View.VISIBLE);
                select_temp_value.setText("Currently set to : 12°C / 54°F");
                valueoftemp = "12";
                dialog.dismiss();
            }
        });
        set18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notselecttemp();
                set_temp_18.setVisibility(View.VISIBLE);
                select_temp_value.setText("Currently set to : 18°C / 64°F");
                valueoftemp = "18";
                dialog.dismiss();
            }
        });
        set24.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notselecttemp();
                set_temp_24.setVisibility(View.VISIBLE);
                select_temp_value.setText("Currently set to : 24°C / 75°F");
                valueoftemp = "24";
                dialog.dismiss();
            }
        });
        set30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notselecttemp();
                set_temp_30.setVisibility(View.VISIBLE);
                select_temp_value.setText("Currently set to : 30°C / 86°F");
                valueoftemp = "30";
                dialog.dismiss();
            }
        });
        set36.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notselecttemp();
                set_temp_36.setVisibility(View.VISIBLE);
                select_temp_value.setText("Currently set to : 36°C / 97°F");
                valueoftemp = "36";
                dialog.dismiss();
            }
        });
        set42.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notselecttemp();
                set_temp_42.setVisibility(View.VISIBLE);
                select_temp_value.setText("Currently set to : 42°C / 108°F");
                valueoftemp = "42";
                dialog.dismiss();
            }
        });
        set48.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notselecttemp();
                set_temp_48.setVisibility(View.VISIBLE);
                select_temp_value.setText("Currently set to : 48°C / 118°F");
                valueoftemp = "48";
                dialog.dismiss();
            }
        });
        set54.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notselecttemp();
                set_temp_54.setVisibility(View.VISIBLE);
                select_temp_value.setText("Currently set to : 54°C / 129°F");
                valueoftemp = "54";
                dialog.dismiss();
            }
        });
        set60.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notselecttemp();
                set_temp_60.setVisibility(View.VISIBLE);
                select_temp_value.setText("Currently set to : 60°C / 140°F");
                valueoftemp = "60";
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Does not recreate the activity. It reads all alarms again, reverses them so the latest comes
     * first, switches between the empty message and the list, and sets a new adapter. It uses the
     * static views bound in onCreate, so onCreate must have run before any call.
     */
    public static void restartActivity(Activity activity) {
        // A fresh DBHelper is built on the given activity instead of reusing db.
        DBHelper helper = new DBHelper(activity);
        AlarmList.clear();
        AlarmList = (ArrayList<AlarmListClass>) helper.getAllAlarmList();
        Collections.reverse(AlarmList);
        if (AlarmList.size() == 0) {
            tv_alarm.setVisibility(View.VISIBLE);
            ic_no_data.setVisibility(View.VISIBLE);
            alamr_list.setVisibility(View.GONE);
        } else {
            tv_alarm.setVisibility(View.GONE);
            ic_no_data.setVisibility(View.GONE);
            alamr_list.setVisibility(View.VISIBLE);
        }

        AlarmListAdapter alarmListAdapter = new AlarmListAdapter(activity, AlarmList);
        alamr_list.setAdapter(alarmListAdapter);


    }

    /**
     * Entry point for editing. It stores the row's id, type, value, on/off state and tone in the
     * static fields and opens the editor in edit mode, where opendialog prefills from them and
     * saving updates that id.
     */
    public static void editdialog(Activity activity, String id, String type, String value, String onof, String tone) {
        editonoff = "on";
        idEdit = id;
        typeEdit = type;
        valueEdit = value;
        onofEdit = onof;
        toneEdit = tone;
        opendialog(activity);
    }

    /**
     * Maps a stored °C step to the temperature row's text, e.g. "42" gives "42°C / 108°F". Any
     * other value leaves the text unchanged.
     */
    public static void settempture(String temp) {
        if (temp.equals("0")) {
            select_temp_value.setText("0°C / 32°F");
        } else if (temp.equals("6")) {
            select_temp_value.setText("6°C / 43°F");
        } else if (temp.equals("12")) {
            select_temp_value.setText("12°C / 54°F");
        } else if (temp.equals("18")) {
            select_temp_value.setText("18°C / 64°F");
        } else if (temp.equals("24")) {
            select_temp_value.setText("24°C / 75°F");
        } else if (temp.equals("30")) {
            select_temp_value.setText("30°C / 86°F");
        } else if (temp.equals("36")) {
            select_temp_value.setText("36°C / 97°F");
        } else if (temp.equals("42")) {
            select_temp_value.setText("42°C / 108°F");
        } else if (temp.equals("48")) {
            select_temp_value.setText("48°C / 118°F");
        } else if (temp.equals("54")) {
            select_temp_value.setText("54°C / 129°F");
        } else if (temp.equals("60")) {
            select_temp_value.setText("60°C / 140°F");
        }
    }

    /* * Show Tone * */
    public static int tonenumber = 0;
    /**
     * Adapter of the tone dialog opened last; the Close and Set handlers call stopPlayer on it.
     */
    public static AudioItemAdapter audioItemAdapter = null;
    /**
     * Shared preview player, null whenever no preview exists. The adapter creates, pauses, resumes
     * and releases it.
     */
    public static MediaPlayer mediaPlayer = null;
    /**
     * Handler that receives the adapter's delayed message; each new adapter replaces it.
     */
    public static Handler uiUpdateHandler = null;
    /**
     * The what code of the adapter's delayed message.
     */
    public static final int MSG_UPDATE_SEEK_BAR = 1845;
    /**
     * Display names for the tone rows, indexed by row position. It needs at least as many entries
     * as the list built in AddTone, or binding a row throws ArrayIndexOutOfBoundsException.
     */
    public static String[] toneNameList = {
            "Tone 1",
            "Tone 2",
            "Tone 3",
            "Tone 4",
            "Tone 5",
            "Tone 6",
            "Tone 7",
    };

    /**
     * Shows the tone chooser. It loads the saved tone index from Preferences, lists the seven raw
     * tones in a RecyclerView and lets a tap preview one. Set saves the tapped index only while a
     * preview player exists; Close saves nothing.
     */
    public static void AddTone(Activity activity) {

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.addtone);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button setbtn = dialog.findViewById(R.id.setbtn);
        Button appCompatButton = dialog.findViewById(R.id.appCompatButton);
        appCompatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing stops any preview and releases its player.
                if (mediaPlayer != null) {
                    audioItemAdapter.stopPlayer();
                }
                dialog.dismiss();
            }
        });

        // Kept in the static field so the Set handler can save through it.
        preferences = new Preferences(activity);
        // Loaded before the adapter is built, so the bind step can mark the saved row.
        tonenumber = preferences.gettonenumber();
        RecyclerView recyclerView = dialog.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        final List<AudioItem> audioItems = new ArrayList<>();
        // The loop body runs once, adding the seven tones in the same order as toneNameList.
        for (int i = 0; i < 1; i++) {
            audioItems.add(new AudioItem(R.raw.tone1));
            audioItems.add(new AudioItem(R.raw.tone2));
            audioItems.add(new AudioItem(R.raw.tone3));
            audioItems.add(new AudioItem(R.raw.tone4));
            audioItems.add(new AudioItem(R.raw.tone5));
            audioItems.add(new AudioItem(R.raw.tone6));
            audioItems.add(new AudioItem(R.raw.tone7));
        }
        // Building the adapter also replaces uiUpdateHandler.
        audioItemAdapter = new AudioItemAdapter(audioItems, activity);
        recyclerView.setAdapter(audioItemAdapter);


        setbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index is saved only while a preview player exists, that is, after a row was
                // tapped and before its preview was released. Otherwise the dialog just closes and
                // the saved tone stays as it was.
                if (mediaPlayer != null) {
                    audioItemAdapter.stopPlayer();
                    preferences.settonenumber(tonenumber);
                    preferences.toneStop(false);
                    toneSet = true;
                    // Row positions start at 0 and the labels start at 1: tonenumber 2 shows "Tone
                    // 3", which matches toneNameList[2].
                    tonetextview.setText("Tone " + (tonenumber + 1));

                }
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    private static void setAdapters() {}


    /**
     * Wraps the raw resource id of one tone row.
     */
    private static class AudioItem {
        final int audioResId;

        private AudioItem(int audioResId) {
            this.audioResId = audioResId;
        }
    }

    /**
     * Lists the tone rows and plays a looping preview of the tapped one through the static
     * mediaPlayer. playingPosition and playingHolder track the row that owns the preview, so its
     * check icon follows the play state as rows are tapped, rebound and recycled.
     */
    public static class AudioItemAdapter extends RecyclerView.Adapter<AudioItemAdapter.AudioItemsViewHolder> implements Handler.Callback {
        private List<AudioItem> audioItems;
        Activity act;

        AudioItemAdapter(List<AudioItem> audioItems, Activity act) {
            this.audioItems = audioItems;
            this.act = act;
            // Handler(Callback) uses the Looper of the thread that runs the constructor, here the
            // UI thread that builds the dialog.
            uiUpdateHandler = new Handler(this);
        }

        @Override
        public AudioItemsViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            return new AudioItemsViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sounditem, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(final AudioItemsViewHolder holder, int position) {
            // Rebinding the playing row reattaches playingHolder to its new view and shows the
            // icon by play state. Every other row has its icon hidden first.
            if (position == playingPosition) {
                playingHolder = holder;
                updatePlayingView();
            } else {
                updateNonPlayingView(holder);
            }
            holder.tvIndex.setText(toneNameList[position]);

            // The row of the saved tone has its check icon shown when bound.
            if (position == tonenumber) {
                holder.checkdon.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return audioItems.size();
        }

        /**
         * -1 means no row owns the preview; releaseMediaPlayer sets it back to -1.
         */
        private int playingPosition = -1;

        @Override
        public void onViewRecycled(AudioItemsViewHolder holder) {
            super.onViewRecycled(holder);
            // When the playing row's view is recycled, its icon is cleared and the reference
            // dropped, so a reused view is not updated. Playback goes on, and the row gets its
            // holder back when it is bound again.
            if (playingPosition == holder.getAdapterPosition()) {
                updateNonPlayingView(playingHolder);
                playingHolder = null;
            }
        }

        class AudioItemsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView tvIndex;
            ImageView checkdon;
            RelativeLayout mainrel;

            AudioItemsViewHolder(View itemView) {
                super(itemView);
                tvIndex = itemView.findViewById(R.id.tvIndex);
                mainrel = itemView.findViewById(R.id.mainrel);
                checkdon = itemView.findViewById(R.id.checkdon);
                mainrel.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // The tapped row becomes the selected tone at once, whether or not its preview
                // plays.
                tonenumber = getAdapterPosition();

                // A tap on another row releases the old player, clearing the old row's icon, and
                // starts the new tone. The toggle branch expects mediaPlayer to be non-null
                // whenever playingPosition equals the tapped row; releaseMediaPlayer keeps this by
                // resetting playingPosition whenever it clears the player.
                if (getAdapterPosition() != playingPosition) {
                    playingPosition = getAdapterPosition();
                    if (mediaPlayer != null) {
                        if (playingHolder != null) {
                            updateNonPlayingView(playingHolder);
                        }
                        mediaPlayer.release();
                    }
                    // Set before startMediaPlayer and updatePlayingView, which reads
                    // playingHolder.
                    playingHolder = this;
                    startMediaPlayer(audioItems.get(playingPosition).audioResId);
                } else {
                    // A tap on the row already playing toggles it between paused and playing.
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    } else {
                        // Resuming also sets looping again.
                        mediaPlayer.start();
                        mediaPlayer.setLooping(true);
                    }
                }
                // Runs on both paths, so the icon matches the new play state.
                updatePlayingView();
            }
        }

        /**
         * Cancels the pending delayed message only for the row that owns the preview, then hides
         * that row's check icon.
         */
        private void updateNonPlayingView(AudioItemsViewHolder holder) {
            if (holder == playingHolder) {
                uiUpdateHandler.removeMessages(MSG_UPDATE_SEEK_BAR);
            }
            holder.checkdon.setVisibility(View.GONE);
        }

        private AudioItemsViewHolder playingHolder;

        /**
         * Needs both mediaPlayer and playingHolder to be non-null. While playing it posts the
         * delayed message 100 ms ahead and shows the icon; while paused it removes any pending
         * message and hides the icon.
         */
        private void updatePlayingView() {


            if (mediaPlayer.isPlaying()) {
                uiUpdateHandler.sendEmptyMessageDelayed(MSG_UPDATE_SEEK_BAR, 100);
                playingHolder.checkdon.setVisibility(View.VISIBLE);
            } else {
                uiUpdateHandler.removeMessages(MSG_UPDATE_SEEK_BAR);
                playingHolder.checkdon.setVisibility(View.GONE);
            }

        }

        /**
         * Releases the preview only when a player exists; otherwise it does nothing.
         */
        public void stopPlayer() {
            if (mediaPlayer != null) {
                releaseMediaPlayer();
            }
        }

        /**
         * The delayed message is consumed here with no further work, so nothing posts it again;
         * any other what returns false.
         */
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case MSG_UPDATE_SEEK_BAR:
                    return true;
            }
            return false;
        }

        private void startMediaPlayer(int audioResId) {
            // MediaPlayer.create returns a prepared player, so start can follow directly.
            mediaPlayer = MediaPlayer.create(act, audioResId);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    releaseMediaPlayer();
                }
            });
            mediaPlayer.start();
            // With looping on, the end of the tone restarts playback instead of completing it.
            mediaPlayer.setLooping(true);
        }

        /**
         * The icon is cleared while playingHolder still points at the row. Then the player is
         * released, the static field is cleared so other code sees no preview, and playingPosition
         * is reset so the next tap on any row starts a new player.
         */
        private void releaseMediaPlayer() {
            if (playingHolder != null) {
                updateNonPlayingView(playingHolder);
            }
            mediaPlayer.release();
            mediaPlayer = null;
            playingPosition = -1;
        }
    }

    /**
     * Registers this instance in setAlarmActivity each time the screen returns to the foreground,
     * then runs the consent step. Any exception thrown by either is caught and dropped.
     */
    @Override
    public void onResume() {
        try {
            super.onResume();
            setAlarmActivity = SetAlarmActivity.this;
            AdMobConsent();
        } catch (Exception e) {
        }
    }

    /**
     * Passes both this activity and the stored static reference to
     * EUGeneralClass.DoConsentProcess.
     */
    private void AdMobConsent() {
        EUGeneralClass.DoConsentProcess(this, setAlarmActivity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * After the default back handling, BackScreen calls finish on this activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BackScreen();
    }

    private void BackScreen() {
        finish();
    }


}
