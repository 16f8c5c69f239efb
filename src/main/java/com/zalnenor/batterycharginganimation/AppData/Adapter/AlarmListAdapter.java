/*
 * Binds alarm records (AlarmListClass) to list rows showing a type label, a threshold and an
 * on/off switch. Each row can change or remove its record through DBHelper. A row's switch and
 * menu button carry the row position as a view tag, and the listeners read that tag back to find
 * the record in alarmclass. Toggling the switch rewrites the record as "on" or "off" and keeps its
 * other fields. The popup menu either passes the record to SetAlarmActivity.editdialog, or deletes
 * it after a confirmation dialog and restarts SetAlarmActivity through its static setAlarmActivity
 * reference.
 */
package com.zalnenor.batterycharginganimation.AppData.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.zalnenor.batterycharginganimation.AppData.Activity.SetAlarmActivity;
import com.zalnenor.batterycharginganimation.AppData.Database.DBHelper;
import com.zalnenor.batterycharginganimation.AppData.Other.AlarmListClass;
import com.zalnenor.batterycharginganimation.R;

import java.util.ArrayList;

public class AlarmListAdapter extends BaseAdapter {
    Activity activity;
    /**
     * The constructor replaces this list with the caller's list object, so later changes to that
     * list show here after notifyDataSetChanged.
     */
    ArrayList<AlarmListClass> alarmclass = new ArrayList<>();
    /**
     * Static, so every new adapter replaces it with an inflater from its own activity.
     */
    static LayoutInflater mLayoutInflater;
    Animation push_animation ;
    /**
     * menuPosition and switchPosition are filled from view tags inside listeners, and each tap
     * overwrites the value left by the previous one.
     */
    int menuPosition,switchPosition,i;
    DBHelper db;

    public AlarmListAdapter(Activity activityLaunch,ArrayList<AlarmListClass> alarmclass) {
        this.activity = activityLaunch;
        this.alarmclass = alarmclass;
        mLayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return alarmclass.size();
    }

    /**
     * Reassigned on every getView call; it holds only the item being bound at that moment.
     */
    AlarmListClass alarmItem;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its child views cached in a ViewHolder tag. A recycled row
        // reuses the cached views without searching for them again.
        if (convertView == null) {

            convertView = mLayoutInflater.inflate(R.layout.alarm_list_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tyle_txt = convertView.findViewById(R.id.tyle_txt);
            viewHolder.value_txt = convertView.findViewById(R.id.value_txt);
            viewHolder.menubtn = convertView.findViewById(R.id.menubtn);
            viewHolder.switchButton = convertView.findViewById(R.id.switch_button);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        alarmItem = getItem(position);
        final String type = alarmItem.type;
        final String value= alarmItem.value;

        // A recycled row still carries the previous row's listener; drop it before setting the state
        viewHolder.switchButton.setOnCheckedChangeListener(null);
        // Only an onoff of exactly "on" checks the switch; any other value unchecks it.
        if (alarmItem.onoff.equals("on")){
            viewHolder.switchButton.setChecked(true);
        }else {
            viewHolder.switchButton.setChecked(false);
        }

        // Five type strings are recognised. "charge_below" with value "20" shows "Charge drop
        // below" and "  :  20%". Any other type leaves the texts from the row this view last
        // showed.
        if (type.equals("full")){
            viewHolder.tyle_txt.setText("On full charge");
            viewHolder.value_txt.setText("");
        }

        if (type.equals("charge_below")){
            viewHolder.tyle_txt.setText("Charge drop below");
            viewHolder.value_txt.setText("  :  "+value+"%");
        }

        if (type.equals("charge_above")){
            viewHolder.tyle_txt.setText("Charge rises above");
            viewHolder.value_txt.setText("  :  "+value+"%");
        }
        if (type.equals("temp_above")){
            viewHolder.tyle_txt.setText("Temperature rises\n above");
            settempture(value,viewHolder);
        }
        if (type.equals("temp_below")){
            viewHolder.tyle_txt.setText("Temperature drops\n below");
            settempture(value,viewHolder);
        }

        push_animation = AnimationUtils.loadAnimation(activity, R.anim.viewpush);

        // Tags are set again on every bind because a recycled view may now show a different
        // position.
        viewHolder.menubtn.setTag(position);
        viewHolder.switchButton.setTag(position);

        // A new DBHelper is created on each call. The listeners and deleteDialog use whichever one
        // was created last.
        db=new DBHelper(activity);

        viewHolder.switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // row_id goes through Integer.parseInt, so it must hold digits or a
                // NumberFormatException is thrown.
                switchPosition=(int) compoundButton.getTag();

                int rowid = Integer.parseInt(alarmclass.get(switchPosition).row_id);
                String type = alarmclass.get(switchPosition).type;
                String value= alarmclass.get(switchPosition).value;
                String tone = alarmclass.get(switchPosition).tone;


                if (b){
                    // The stored type, value and tone are passed back unchanged, so only the
                    // on/off field changes.
                    db.UpdateDATAItem(rowid,type,value,"on", tone);
                    Toast.makeText(activity, "Alarm On", Toast.LENGTH_SHORT).show();
                }else {
                    db.UpdateDATAItem(rowid,type,value,"off", tone);
                    Toast.makeText(activity, "Alarm Off", Toast.LENGTH_SHORT).show();
                }
            }
        });

        viewHolder.menubtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // menuPosition is shared by all rows and holds the position of the menu button
                // tapped most recently.
                menuPosition=(int) v.getTag();

                final PopupMenu popupMenu = new PopupMenu(activity, v);
                MenuInflater inflater = popupMenu.getMenuInflater();
                inflater.inflate(R.menu.main_menu, popupMenu.getMenu());

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.Edit:
                                // Passes every field of the tapped record to the static
                                // editdialog, together with the static activity reference held by
                                // SetAlarmActivity.
                                SetAlarmActivity.editdialog(SetAlarmActivity.setAlarmActivity,alarmclass.get(menuPosition).row_id,alarmclass.get(menuPosition).type,alarmclass.get(menuPosition).value,alarmclass.get(menuPosition).onoff,alarmclass.get(menuPosition).tone);
                                break;


                            case R.id.Delete:
                                final int rowid = Integer.parseInt(alarmclass.get(menuPosition).row_id);
                                deleteDialog(rowid);
                                break;
                        }
                        return false;
                    }
                });
                popupMenu.show();
            }
        });
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for every row. Records are found by list position and by their stored row_id
        // instead.
        return 0;
    }

    static class ViewHolder {
        TextView tyle_txt,value_txt ;
        ImageView menubtn;
        SwitchCompat switchButton;
    }

    @Override
    public AlarmListClass getItem(int position) {
        return alarmclass.get(position);
    }

    /**
     * "YES" deletes the record with this rowid, notifies the list and then calls
     * SetAlarmActivity.restartActivity. "NO" closes the dialog and changes nothing.
     */
    public void deleteDialog(final int rowid) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("Are you sure you want to Delete this item ?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                db.DeleteDataItem(rowid);
                notifyDataSetChanged();
                SetAlarmActivity.restartActivity(SetAlarmActivity.setAlarmActivity);
            }
        });

        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();
    }

    /**
     * Labels the eleven temperature steps from 0 to 60 °C, 6 degrees apart, with rounded
     * Fahrenheit values. For example, "30" gives 30 × 9/5 + 32 = 86, and "6" gives 42.8, shown as
     * 43. Any other value leaves value_txt unchanged.
     */
    public void settempture(String value,ViewHolder viewHolder) {

        if (value.equals("0")){
            viewHolder.value_txt.setText("  :  0\u00B0C / 32\u00B0F");
        }
        else if (value.equals("6")){
            viewHolder.value_txt.setText("  :  6\u00B0C / 43\u00B0F");
        }
        else if (value.equals("12")){
            viewHolder.value_txt.setText("  :  12\u00B0C / 54\u00B0F");
        }
        else if (value.equals("18")){
            viewHolder.value_txt.setText("  :  18\u00B0C / 64\u00B0F");
        }
        else if (value.equals("24")){
            viewHolder.value_txt.setText("  :  24\u00B0C / 75\u00B0F");
        }
        else if (value.equals("30")){
            viewHolder.value_txt.setText("  :  30\u00B0C / 86\u00B0F");
        }
        else if (value.equals("36")){
            viewHolder.value_txt.setText("  :  36\u00B0C / 97\u00B0F");
        }
        else if (value.equals("42")){
            viewHolder.value_txt.setText("  :  42\u00B0C / 108\u00B0F");
        }
        else if (value.equals("48")){
            viewHolder.value_txt.setText("  :  48\u00B0C / 118\u00B0F");
        }
        else if (value.equals("54")){
            viewHolder.value_txt.setText(" : 54\u00B0C / 129\u00B0F");
        }
        else if (value.equals("60")){
            viewHolder.value_txt.setText(" : 60\u00B0C / 140\u00B0F");
        }

    }

}
