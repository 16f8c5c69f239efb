/*
 * A plain holder for one alarm row, with every column kept as a string that starts empty.
 */
package com.zalnenor.batterycharginganimation.AppData.Other;

public class AlarmListClass {
	public  String row_id = "";
	public  String type = "";
	public  String value = "";
	public  String onoff = "";
	public  String tone = "";
	
}
