/*
 * Turns a locale code such as "nl_BE" into a language display name.
 */
package com.cytavex.android.inputcommon;

import java.util.Locale;

public class InputMethodUtils {
	/**
	 * Splits on "_" into at most three parts (language, country, variant), and renders the name in
	 * a Locale built from the whole code.
	 */
	public static String takeLacale(String s1){
		String[] text = s1.split("_", 3);
		Locale loc = new Locale(s1);
		if(text.length==1){
			Locale nloc = new Locale(text[0]);
			return nloc.getDisplayLanguage(loc);
		}else if(text.length==2){
			Locale nloc = new Locale(text[0], text[1]);
			return nloc.getDisplayLanguage(loc);
		}else if(text.length==3){
			Locale nloc = new Locale(text[0], text[1], text[2]);
			return nloc.getDisplayLanguage(loc);
		}else return null;
	}
}
