/*
 * Keeps alarm records in one SQLite table whose columns are all text apart from an autoincrement
 * row ID. Callers insert a row and get its new ID back, then update or delete by that ID, clear
 * the whole table, or read rows back as AlarmListClass objects. Each call opens the database
 * through the helper itself. Both read methods build one object per cursor row in the shared
 * alarmListClass field and return a raw List.
 */
package com.zalnenor.batterycharginganimation.AppData.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zalnenor.batterycharginganimation.AppData.Other.AlarmListClass;

import java.util.ArrayList;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper
{
	// Database Info	

	private static final String Database_name = "SetAlarmDatabase.db";
	private static final String Table_name = "Alarm_data";
	String KEY_ROW_ID = "ID";	
	String KEY_alarm_type = "Alarm_type";
	String KEY_alarm_value = "alarm_value";	
	String KEY_alarm_onoff = "alarm_onoff";
	String KEY_alarm_tone = "alarm_tone";
	
	
	String CREATE_EVENT_TABLE = "create table "+Table_name+" ("
			+ KEY_ROW_ID + " integer primary key autoincrement, "
			+ KEY_alarm_type + " TEXT, "
			+ KEY_alarm_value + " TEXT, "
			+ KEY_alarm_onoff + " TEXT, "
			+ KEY_alarm_tone + " TEXT);";

	AlarmListClass alarmListClass;
	Context mContext;

	public DBHelper(Context context)
	{
		// Schema version 2. The helper compares it with the version stored on the device and calls
		// onUpgrade when the stored one is older.
		super(context, Database_name, null, 2);
		mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		db.execSQL(CREATE_EVENT_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// An upgrade drops the table with every stored alarm and creates it again empty.
		db.execSQL("DROP TABLE IF EXISTS "+Table_name);
		onCreate(db);
	}
	
	public int addDataItem(String alarm_type, String alarm_value,
						  String alarm_onoff, String alarm_tone )
	{
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_alarm_type, alarm_type);
		values.put(KEY_alarm_value, alarm_value);
		values.put(KEY_alarm_onoff, alarm_onoff);
		values.put(KEY_alarm_tone, alarm_tone);

		// insert returns the new row ID, or -1 if the insert fails. The ID is narrowed from long
		// to int.
		int id = (int) db.insert(Table_name, null, values);
		return id;
	}


	public void UpdateDATAItem(int Table_ID, String alarm_type, String alarm_value,
						   String alarm_onoff, String alarm_tone )
	{

		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_alarm_type, alarm_type);
		values.put(KEY_alarm_value, alarm_value);
		values.put(KEY_alarm_onoff, alarm_onoff);
		values.put(KEY_alarm_tone, alarm_tone);

		// The ID is wrapped in quotes, so ID 5 gives the clause ID='5'.
		String id =   "'" + Table_ID + "'";
		db.update(Table_name,values,KEY_ROW_ID+"="+id, null);
	}

	public void DeleteDataItem(int Table_ID)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		// Here the ID goes in unquoted, so ID 5 gives ID=5. If no row matches, nothing is removed.
		db.delete(Table_name, KEY_ROW_ID + "=" + Table_ID, null);
	}

	public void deleteAllAlarmData()
	{
		SQLiteDatabase db = this.getWritableDatabase();
		// Removes every row but keeps the table. SQLite does not reset the AUTOINCREMENT counter
		// on a delete, so new IDs carry on from the highest one used.
		db.execSQL("delete from "+ Table_name);
	}
	
	/**
	 * Reads every row in table order into a new AlarmListClass. The integer row ID is turned into
	 * a string. An empty table only logs and returns an empty list.
	 */
	public List getAllAlarmList()
    {
        SQLiteDatabase db = this.getReadableDatabase();
		List listitem = new ArrayList();
		Cursor cur = null;
		cur = db.rawQuery( "SELECT * FROM "+Table_name,null);
		if( cur != null )
		{
			if( cur.getCount() <=0 )
			{
				Log.e("Cursor ::", "Cursor null...");
			}
			else if (cur.moveToFirst()) {
				do {
					// The field is overwritten for each row, so after the call it refers to the
					// last row read.
					alarmListClass = new AlarmListClass();
					alarmListClass.row_id = String.valueOf(cur.getInt(cur.getColumnIndex(KEY_ROW_ID)));
					alarmListClass.type = cur.getString(cur.getColumnIndex(KEY_alarm_type));
					alarmListClass.value = cur.getString(cur.getColumnIndex(KEY_alarm_value));
					alarmListClass.onoff = cur.getString(cur.getColumnIndex(KEY_alarm_onoff));
					alarmListClass.tone = cur.getString(cur.getColumnIndex(KEY_alarm_tone));
					listitem.add(alarmListClass);
				}
				while (cur.moveToNext());
			}
			// The cursor is closed only after every row has been copied out.
			cur.close();
        }
		return listitem;
    }

	/**
	 * Returns only rows whose on/off column exactly equals onoff; no match gives an empty
	 * list.
	 */
	public List getAlarmList(String onoff)
	{
		SQLiteDatabase db = this.getReadableDatabase();
		List listitem = new ArrayList();
		Cursor cur = null;
		// bound as a parameter; a null value is matched as the text "null"
		cur = db.rawQuery( "SELECT * FROM "+Table_name +" WHERE "+ KEY_alarm_onoff+"=?",
				new String[]{String.valueOf(onoff)});
		if( cur != null )
		{
			if( cur.getCount() <=0 )
			{
				Log.e("Cursor ::", "Cursor null...");
			}
			else if (cur.moveToFirst()) {
				do {
					alarmListClass = new AlarmListClass();
					alarmListClass.row_id = String.valueOf(cur.getInt(cur.getColumnIndex(KEY_ROW_ID)));
					alarmListClass.type = cur.getString(cur.getColumnIndex(KEY_alarm_type));
					alarmListClass.value = cur.getString(cur.getColumnIndex(KEY_alarm_value));
					alarmListClass.onoff = cur.getString(cur.getColumnIndex(KEY_alarm_onoff));
					alarmListClass.tone = cur.getString(cur.getColumnIndex(KEY_alarm_tone));
					listitem.add(alarmListClass);
				}
				while (cur.moveToNext());
			}
			cur.close();
		}
		return listitem;
	}
	
}
