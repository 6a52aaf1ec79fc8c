/*
 * Static getters and setters over the default SharedPreferences, and every setter writes with a
 * synchronous commit. When a key is unset, the defaults are: vibrate true, play false, autolang
 * true, key preview true, mode off, style 5, and defaultInputLang for the input language. setStyle
 * also sends a STYLE_CHANGE broadcast after saving. The nested Application subclass sets the
 * shared default language and context when the process starts.
 */
package com.cytavex.android.prestigiokeys;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Preferences {
	public static final String PREF_WHICH_INPUT_LANG = "PREF_WHICH_INPUT_LANG";
	public static final String PREF_VIBRATE = "PREF_VIBRATE";
	public static final String PREF_PLAY = "PREF_PLAY";
	public static final String PREF_AUTOLANG = "PREF_AUTOLANG";
	public static final String PREF_WHICH_STYLE = "PREF_WHICH_STYLE";
	public static final String PREF_SHOWKEY_PREVIEW = "PREF_SHOWKEY_PREVIEW";
	public static final String PREF_MODE_ON = "PREF_MODE_ON";
	/**
	 * Set to the application in CytavexKeysApplication.onCreate; the methods here use the Context
	 * passed to them instead.
	 */
	static Context ctx;
	/**
	 * Set only in CytavexKeysApplication.onCreate. Before that, getInputLang returns null for an
	 * unset key, which is why callers check for null.
	 */
	static String defaultInputLang;

	/**
	 * commit writes to storage before returning, so a getInputLang call right after sees the new
	 * value.
	 */
	public static void setInputLang(String which_lang, Context ctx){
		SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(ctx).edit();
		e.putString(PREF_WHICH_INPUT_LANG, which_lang);
		e.commit();		
	}

	public static String getInputLang(Context ctx){
		return PreferenceManager.getDefaultSharedPreferences(ctx).getString(PREF_WHICH_INPUT_LANG, defaultInputLang);
	}

	public static void setVibrate(boolean vibrate, Context ctx){
		SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(ctx).edit();
		e.putBoolean(PREF_VIBRATE, vibrate);
		e.commit();
	}

	public static boolean isVibrate(Context ctx){
		return PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean(PREF_VIBRATE, true);
	}

	public static void setPlay(boolean play, Context ctx){
		SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(ctx).edit();
		e.putBoolean(PREF_PLAY, play);
		e.commit();
	}

	public static boolean isPlay(Context ctx){
		return PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean(PREF_PLAY, false);
	}

	public static void setAutolang(boolean autolang, Context mContext){
		SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
		e.putBoolean(PREF_AUTOLANG, autolang);
		e.commit();
	}

	public static boolean isAutolang(Context ctx){
		return PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean(PREF_AUTOLANG, true);
	}

	public static void setStyle(int style, Context ctx){
		SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(ctx).edit();
		e.putInt(PREF_WHICH_STYLE, style);
		e.commit();
		// Sent after commit, so a receiver that reads the style gets the new value.
		ctx.sendBroadcast(new Intent("com.cytavex.android.prestigiokeys.STYLE_CHANGE"));
	}

	/**
	 * 5 is returned both when the key is unset and when reading throws NullPointerException, for
	 * example with a null ctx.
	 */
	public static int getCurrentStyle(Context ctx){
		int whichStyle = 5;
		try{
			whichStyle = PreferenceManager.getDefaultSharedPreferences(ctx).getInt(PREF_WHICH_STYLE, 5);
		}catch (NullPointerException e) {}
		return whichStyle;
	}

	public static void setshowKeyPreview(boolean showPreview, Context ctx){
		SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(ctx).edit();
		e.putBoolean(PREF_SHOWKEY_PREVIEW, showPreview);
		e.commit();

	}

	public static boolean isShowPreview(Context mContext){
		return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(PREF_SHOWKEY_PREVIEW, true);
	}

	public static void setModeOn(boolean modeOn, Context ctx){
		SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(ctx).edit();
		e.putBoolean(PREF_MODE_ON, modeOn);
		e.commit();
	}

	public static boolean isModeOn(Context mContext){
		return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(PREF_MODE_ON, false);
	}

	/**
	 * Application.onCreate runs before any activity, service or receiver is created, so
	 * defaultInputLang is "en" by the time the input method first reads it.
	 */
	static public class CytavexKeysApplication extends Application {
		@Override
		public void onCreate() {
			super.onCreate();
			ctx = this;
			defaultInputLang = "en";
		}
	}

}
