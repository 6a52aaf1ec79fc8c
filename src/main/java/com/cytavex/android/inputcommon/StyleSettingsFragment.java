/*
 * Lists a fixed set of style names as non-persisted checkboxes that act as a single-choice group.
 * The box whose zero-based index equals the stored style minus one starts checked. Tapping an
 * unchecked box stores index plus one through Preferences.setStyle, and setUnchecked then checks
 * only that box. Tapping the checked box changes nothing.
 */
package com.cytavex.android.inputcommon;

import android.content.Context;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.cytavex.android.prestigiokeys.Preferences;

import java.util.ArrayList;

public class StyleSettingsFragment extends PreferenceFragment{

	ArrayList<CheckBoxPreference> checks;
	String[] styles;
	
	
	public StyleSettingsFragment() {
		styles = new String[]{"Default", "Rubi", "Transy", "Amazing", "Fly", "Winstyle (blue)", "Winstyle (orange)", "Winstyle (violet)", "Winstyle (green)", "Winstyle(red)"};
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		final Context context = getActivity();
		
		setPreferenceScreen(getPreferenceManager().createPreferenceScreen(context));
		
		checks = new ArrayList<CheckBoxPreference>();

        for(int i = 0; i<styles.length; i++){
        	final CheckBoxPreference chek = new CheckBoxPreference(context);
        	if(styles[i]!=null){
        		chek.setTitle(styles[i]);
        	}else{
        		chek.setTitle("*not create");
        	}
        	chek.setPersistent(false);
        	if((Preferences.getCurrentStyle(getActivity())-1)==i)
        		chek.setChecked(true);
        	// The key carries the index, parsed back in the listener; e.g. "Fly" has key "4" and
        	// stores style 5.
        	String key = ""+i;
        	chek.setKey(key);
        	chek.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener(){
				@Override
				public boolean onPreferenceChange(Preference arg0, Object arg1) {
                    if(!chek.isChecked()) {
                        int index = Integer.parseInt(chek.getKey());
                        Preferences.setStyle(index + 1, context);
                        setUnchecked(index);
                    }
					// Always false, so the framework never toggles a box; setUnchecked sets every
					// state.
					return false;
				}
			});
        	checks.add(chek);
        	getPreferenceScreen().addPreference(chek);
        }
	}
	
	/**
	 * Walks the list in step with the keys, since boxes were added in index order.
	 */
	private void setUnchecked(int index){
		for(int i = 0; i<checks.size(); i++){
			CheckBoxPreference chek = checks.get(i);
			if(index!=i){
				chek.setChecked(false);
			}else chek.setChecked(true);
		}
	}
	
}
