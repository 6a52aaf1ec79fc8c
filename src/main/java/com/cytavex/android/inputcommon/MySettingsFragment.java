/*
 * Builds a settings screen with one checkbox per language row in the SQL language table, after
 * first seeding that table from a locale resource array. Each checkbox starts from the row's
 * stored enable flag. Toggling one writes the flag to the database and to the in-memory model, and
 * resets the keyboard's current language through the SoftListener when one exists. When the
 * fragment is destroyed, that listener is told through change().
 */
package com.cytavex.android.inputcommon;

import android.content.Context;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.cytavex.android.inputsql.InputModel;
import com.cytavex.android.inputsql.SqlSource;
import com.cytavex.android.prestigiokeys.R;
import com.cytavex.android.prestigiokeys.CytavexKeyboard;

import java.util.ArrayList;
import java.util.List;

public class MySettingsFragment extends PreferenceFragment {

	/**
	 * Rows loaded once in onCreate; each listener finds its row here by position, so the list
	 * order must match the order the checkboxes were added.
	 */
	List <InputModel> inpList;
	SqlSource ss;
	/**
	 * Static cache of the locale resource array, read on the first addToSql call and kept for the
	 * life of the process.
	 */
	static String [] locales;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Context context = getActivity();
		setPreferenceScreen(getPreferenceManager().createPreferenceScreen(context));

		if(ss == null){
			ss = new SqlSource(context);
		}
		// The source must be open for both the seeding and the read below, and is closed once the
		// list is loaded.
		ss.open();
		
		addToSql (context, ss);

		inpList = ss.getAllData();
			
		ss.close();

		for (int i = 0; i < inpList.size(); i++) {
			final CheckBoxPreference chek = new CheckBoxPreference(context);
			InputModel inp = inpList.get(i);

			// Not persistent, so the checked state comes only from the database flag, never from
			// shared preferences.
			chek.setPersistent(false);
			

			if(inp.getEnabel().equals("0")){
				if(chek.isChecked()){
					chek.setChecked(false);
				}
			}else{
				if(!chek.isChecked()){
					chek.setChecked(true);
				}
			}

			
			// The position is captured so the listener reaches the same row in inpList later.
			final int index = i;
			final String lang = InputMethodUtils.takeLacale(inp.getLocale());
			// Upper-cases only the first character, so a name "abc" is shown as "Abc".
			String name = String.valueOf(lang.toUpperCase().charAt(0))+lang.substring(1);
			if(inp.getLocale().equals("sr_lat")){
				name += " (Latin)";
			}
			chek.setTitle(name);
			chek.setKey(inp.getEnabel());
			
			chek.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					ss.open();

					InputModel inp = inpList.get(index);

					// The branch is chosen by the model's stored flag, not by newValue, so each
					// change flips the row between "0" and "1".
					if(inp.getEnabel().equals("0")){
						
						ss.updateEnabel(inp.getLocale(), true);
						chek.setChecked(true);
						inp.setEnabeled("1");
						SoftListener l = CytavexKeyboard.getSl();
						if(l != null){
							l.saveCurrentLang(inp.getLocale(), context);
						}
						ss.close();
						return true;
						
					}else{
						
						ss.updateEnabel(inp.getLocale(), false);
						chek.setChecked(false);
						inp.setEnabeled("0");
						SoftListener l = CytavexKeyboard.getSl();
						if(l != null){
							// fall back to the first still enabled language, or English
							ArrayList<InputModel> inps = ss.getEnabelLang();
							if(inps != null && inps.size() != 0){
								l.saveCurrentLang(inps.get(0).getLocale(), context);
							}else{
								l.saveCurrentLang("en", context);
							}
						}
						ss.close();
						// False stops the framework from applying the new value; the box was
						// already unchecked by hand above.
						return false;
						
					}
					
				}
			});

			getPreferenceScreen().addPreference(chek);
		}
	}
	
	 @Override
	public void onDestroy() {
		SoftListener sl = CytavexKeyboard.getSl();
		if(sl != null){
			 // Lets the keyboard's listener, if any, react before the fragment is torn down.
			 sl.change();
		}
		
		super.onDestroy();
	}
	 
	 // Fills the language table from the locale array when its row count differs; only English starts enabled.
	 public static void addToSql (Context ctx, SqlSource ss){
		// A new source made here is not opened, so callers are expected to pass an already opened
		// one, as onCreate does.
		if(ss == null){
			ss = new SqlSource(ctx);
		}
			
			if(locales == null){
				locales = ctx.getResources().getStringArray(R.array.locale);
			}
			
			// Returns early when the row count equals the array length; otherwise one row is
			// appended per locale, and rows already present are left alone.
			if (ss.getCount() == locales.length) {
				return;
			}
			for (int i = 0; i < locales.length; i++) {
				InputModel inp = new InputModel();
				inp.setLocale(locales[i]);
				if (inp.getLocale().equals("en")) {
					inp.setEnabeled("1");
					
				} else {
					
					inp.setEnabeled("0");
				}
				
				ss.addLang(inp);
				
			}
	 }
}
