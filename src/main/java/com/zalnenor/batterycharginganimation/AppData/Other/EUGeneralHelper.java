/*
 * An Application subclass that holds only shared static values: a font file name and four string
 * keys.
 */
package com.zalnenor.batterycharginganimation.AppData.Other;

import android.app.Application;

public class EUGeneralHelper extends Application
{
	
	/**
	 * Not final, so any code can reassign it.
	 */
	public static String roboto_font_path = "Roboto-Regular.ttf"; 
	
	public static final String GOOGLE_PLAY_STORE_USER_KEY = "GOOGLE_PLAY_STORE_USER_ONLY";
	public static final String REMOVE_ADS_KEY = "REMOVE_ADS";
	public static final String EEA_USER_KEY = "EEA_USER";
	public static final String ADS_CONSENT_SET_KEY = "ADS_CONSENT_SET";
    
}
