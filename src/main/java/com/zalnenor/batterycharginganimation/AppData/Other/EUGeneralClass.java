/*
 * Network and hashing helpers. isOnline asks the system ConnectivityManager for the active network
 * and mirrors its answer in a static flag. md5 returns a lower-case hex digest of a string.
 */
package com.zalnenor.batterycharginganimation.AppData.Other;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EUGeneralClass
{
	private static Context mContext;
	// class variables
	public static boolean is_online = false;// to check internet connection


	public EUGeneralClass(Context mContext)
	{
		// The context goes into a static field, so each new instance replaces it for the whole
		// class.
		EUGeneralClass.mContext = mContext;
	}

	public static boolean isOnline(Context mContext)
	{
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();		
		// Every condition must hold. A missing active network yields false before any further call
		// is made on it.
		if (netInfo != null && netInfo.isConnectedOrConnecting() && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected())
		{
			// The static flag keeps the result of the most recent check for other code to read.
			is_online = true;
			return true;
		}
		else
		{
			is_online = false;
			return false;
		}
	}


	/**
	 *  Computes the upper-case MD5 hash of the device's Android ID; the result is not used.
	 */
	public static void DoConsentProcess(Context mContext , Activity mActivity)
	{
		String android_id = Settings.Secure.getString( mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		String android_id_md5 = md5(android_id).toUpperCase();
	}



	/**
	 * Hashes the string's bytes in the platform default charset. The result is 32 hex characters,
	 * two per digest byte. If MD5 is unavailable it returns an empty string, and a null input
	 * throws.
	 */
	public final static String md5(final String s)
	{
		final String MD5 = "MD5";
		try
		{
			// Create MD5 Hash
			MessageDigest digest = java.security.MessageDigest.getInstance(MD5);
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();

			// Create Hex String
			StringBuffer hexString = new StringBuffer();
			for (byte aMessageDigest : messageDigest)
			{
				// The mask makes the byte unsigned and the loop pads it to two digits, so byte -1
				// gives "ff" and byte 5 gives "05".
				String h = Integer.toHexString(0xFF & aMessageDigest);
				while (h.length() < 2)
					h = "0" + h;
				hexString.append(h);
			}
			return hexString.toString();

		}
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}
		return "";
	}

}
