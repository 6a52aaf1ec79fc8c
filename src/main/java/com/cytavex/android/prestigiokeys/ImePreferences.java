/*
 * Settings activity whose headers come from the headers resource; isValidFragment admits only the
 * three named fragment classes, so a fragment name for any other class passed in an intent is
 * refused.
 */
package com.cytavex.android.prestigiokeys;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;

import com.cytavex.android.inputcommon.MSettingsFragment;
import com.cytavex.android.inputcommon.StyleSettingsFragment;

import java.util.List;

/**
 * Settings headers: general settings, input languages, style and the style gallery.
 */
public class ImePreferences extends PreferenceActivity {

	@Override
	public void onBuildHeaders(List<Header> target) {
		loadHeadersFromResource(R.xml.headers, target);
	}

	@Override
	protected boolean isValidFragment(String fragmentName) {
		return Settings.class.getName().equals(fragmentName)
				|| MSettingsFragment.class.getName().equals(fragmentName)
				|| StyleSettingsFragment.class.getName().equals(fragmentName);
	}

	/**
	 * General settings, loaded from the ime_preferences resource; the preview, vibration and sound
	 * flags the keyboard reads are set here.
	 */
	public static class Settings extends PreferenceFragment {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.ime_preferences);
		}
	}
}
