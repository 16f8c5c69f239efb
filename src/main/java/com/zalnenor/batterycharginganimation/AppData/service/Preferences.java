/*
 * Wraps the private SharedPreferences file named "Preferences" with a setter and a getter for each
 * setting, each on its own key. Every instance opens the same file, so a value written through one
 * instance is read by any other; this is how the activities and ChargingService share settings.
 * Setters use apply, so the new value is visible in memory at once while the disk write happens
 * later. Missing keys read as 0, except theme (1) and bgimage (the empty string).
 */
package com.zalnenor.batterycharginganimation.AppData.service;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in SharedPreferences. Each getter returns what its setter stored.
 */
public class Preferences {
    SharedPreferences sp;

    public Preferences(Context context) {
        sp = context.getSharedPreferences("Preferences", Context.MODE_PRIVATE);
    }

    private void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void setpermison_ckeck(String value) { sp.edit().putString("permison_ckeck", value).apply(); }
    /**
     * Grid position from ChargingAnimationActivity, an index into its animations array.
     */
    public void setAnimnumber(int value) { put("Animnumber", value); }
    public int getAnimnumber() { return sp.getInt("Animnumber", 0); }
    /**
     * ChargingService uses this as both the width and the height of the overlay, in pixels.
     */
    public void setsize(int value) { put("size", value); }
    public int getsize() { return sp.getInt("size", 0); }
    /**
     * Passed to setImageAlpha, so 0 is transparent and 255 opaque.
     */
    public void setopacity(int value) { put("opacity", value); }
    public int getopacity() { return sp.getInt("opacity", 0); }
    /**
     * Degrees of rotation applied to the overlay view.
     */
    public void setrotation(int value) { put("rotation", value); }
    public int getrotation() { return sp.getInt("rotation", 0); }
    public void setsetting(int value) { put("setting", value); }
    public int getsetting() { return sp.getInt("setting", 0); }
    // Theme 1 until one is chosen: ChargingScreenActivity needs 1 to 5.
    public void settheme(int value) { put("theme", value); }
    public int gettheme() { return sp.getInt("theme", 1); }
    public void setchangetheme(int value) { put("changetheme", value); }
    public int getchangetheme() { return sp.getInt("changetheme", 0); }
    public void setgalleryonoff(int value) { put("galleryonoff", value); }
    public int getgalleryonoff() { return sp.getInt("galleryonoff", 0); }
    public void setchangetxtcolor(int value) { put("changetxtcolor", value); }
    public int getchangetxtcolor() { return sp.getInt("changetxtcolor", 0); }
    public void settxtcolor(int value) { put("txtcolor", value); }
    public int gettxtcolor() { return sp.getInt("txtcolor", 0); }
    public void setfontyesno(int value) { put("fontyesno", value); }
    public int getfontyesno() { return sp.getInt("fontyesno", 0); }
    public void setfont(int value) { put("font", value); }
    public int getfont() { return sp.getInt("font", 0); }
    public void setbgyesno(int value) { put("bgyesno", value); }
    public int getbgyesno() { return sp.getInt("bgyesno", 0); }
    public void setbgpos(int value) { put("bgpos", value); }
    public int getbgpos() { return sp.getInt("bgpos", 0); }
    public void setbgimage(String value) { sp.edit().putString("bgimage", value).apply(); }
    public String getbgimage() { return sp.getString("bgimage", ""); }
    public void setchargingscreen(int value) { put("chargingscreen", value); }
    /**
     * ChargingService opens the charging screen only when this is 1.
     */
    public int getchargingscreen() { return sp.getInt("chargingscreen", 0); }
    public void settonenumber(int value) { put("tonenumber", value); }
    /**
     * Zero-based position in the tone picker: choosing "Tone 3" stores 2.
     */
    public int gettonenumber() { return sp.getInt("tonenumber", 0); }
    public void toneStop(boolean value) { sp.edit().putBoolean("toneStop", value).apply(); }
}
