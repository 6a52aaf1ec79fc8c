/*
 * Builds a preference screen with one checkbox per row of the lang table, after seeding the table
 * from the locale string array. Each box starts checked unless the row's flag is "0" and is not
 * persisted to shared preferences. Toggling a box writes the flag through the shared SqlSource,
 * updates the in-memory model, and broadcasts LANG_CHANGE with a new_lang extra. That extra holds
 * the locale just enabled or, after disabling, the first locale still enabled, or "en" if none
 * remain. On destroy the listener from CytavexKeyboard.getSl(), if present, gets change().
 */
package com.cytavex.android.inputcommon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.cytavex.android.inputsql.InputModel;
import com.cytavex.android.inputsql.SqlSource;
import com.cytavex.android.prestigiokeys.CytavexKeyboard;
import com.cytavex.android.prestigiokeys.R;

import java.util.List;
import java.util.Locale;

public class MSettingsFragment extends PreferenceFragment{
	
	/**
	 * Loaded from resources once and then kept for the rest of the process.
	 */
	static String[] locales;
    SqlSource ss;
    List<InputModel> inpList ;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Context context = getActivity();
		setPreferenceScreen(getPreferenceManager().createPreferenceScreen(context));
		
		if(ss==null){
			ss = new SqlSource(context);
		}
		ss.open();
		addToSql(context);
		// getAllData opens and closes the database itself, after the seeding above has run.
		inpList = ss.getAllData();
		ss.close();
		for(int i = 0; i<inpList.size(); i++){
			final int position = i;
			final CheckBoxPreference chek = new CheckBoxPreference(context);
			InputModel inp = inpList.get(i);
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

            String lang;
            String name;
            lang = InputMethodUtils.takeLacale(inp.getLocale());
            // Upper-cases the first character, e.g. "français" becomes "Français".
            name = String.valueOf(lang.toUpperCase().charAt(0))+lang.substring(1);

            // Two codes get a suffix so their titles differ from related entries.
            if(inp.getLocale().equals("sr_lat")){
                name +=" (Latin)";
            }else if(inp.getLocale().equals("nl_BE")){
                name += " ("+new Locale("be", "BE").getDisplayCountry()+")";
            }
            chek.setTitle(name);
			chek.setKey(inp.getEnabel());
			chek.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener(){
				@Override
				public boolean onPreferenceChange(Preference arg0, Object arg1) {
					// Reads the model by captured position, so a later toggle sees the flag
					// written here.
					InputModel selected = inpList.get(position);
					Intent intent = new Intent("com.cytavex.android.prestigiokeys.LANG_CHANGE");
					// Enabling returns true; disabling unchecks the box itself and returns false
					// so the framework does not apply the change again.
					if(selected.getEnabel().equals("0")){
						SqlSource.getInstance(getActivity()).updateEnabel(selected.getLocale(), true);
						chek.setChecked(true);
						selected.setEnabeled("1");
						intent.putExtra("new_lang", selected.getLocale());
						getActivity().sendBroadcast(intent);
						return true;
					}else {
						SqlSource.getInstance(getActivity()).updateEnabel(selected.getLocale(), false);
						chek.setChecked(false);
						selected.setEnabeled("0");
						// Queries after the update above, so the locale just disabled is excluded.
						List<InputModel> inps = ss.getEnabelLang();
						if(inps==null || inps.size()==0){
							intent.putExtra("new_lang", "en");
							getActivity().sendBroadcast(intent);
						}else{
							intent.putExtra("new_lang", inps.get(0).getLocale());
							getActivity().sendBroadcast(intent);
						}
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
        if(sl!=null)
		    sl.change();
		super.onDestroy();
	}
	
	/**
	 * Does nothing when the row count equals the number of locales. Otherwise it offers every
	 * locale to addLang, with only "en" enabled, and addLang skips locales already stored. For
	 * example, with 30 locales and 28 rows, only the 2 missing codes are inserted, and the
	 * existing rows keep their flags.
	 */
	public static void addToSql(Context ctx){
		if(locales==null)
			locales = ctx.getResources().getStringArray(R.array.locale);
		if(SqlSource.getInstance(ctx).getCount()==locales.length) {
			return;
		}else{
				for(int i = 0; i<locales.length; i++){
					InputModel inp = new InputModel();
					inp.setLocale(locales[i]);
					if(inp.getLocale().equals("en")){
						inp.setEnabeled("1");
					}else {
						inp.setEnabeled("0");
					}
					SqlSource.getInstance(ctx).addLang(inp);
				}
			}
	}

}
