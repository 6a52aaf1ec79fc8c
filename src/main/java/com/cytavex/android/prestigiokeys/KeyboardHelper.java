/*
 * Keeps the keyboard layouts and the shift and keyboard-type state for the input method, shared
 * through a lazily created singleton and static fields. init builds the phone, symbols and
 * shifted-symbols layouts and then the letter layout through getKeyboard. getKeyboard picks an XML
 * layout from the input language, the stored mode flag and the screen orientation, and each call
 * replaces mQwertyKeyboard and the language code. getKeyboardByType maps a KEYBOARD_TYPE back to
 * one of these static layouts, so it returns null for any layout not yet built and init needs to
 * run first. onFinishInput restores the starting state.
 */
package com.cytavex.android.prestigiokeys;

import android.content.Context;
import android.content.res.Configuration;

public class KeyboardHelper {
	public static final String TAG = KeyboardHelper.class.getSimpleName();
	/**
	 * Only stored and read in this class; RELEASED is both the starting value and the value
	 * onFinishInput restores.
	 */
	public static enum SHIFT_TYPE{
		NO_SHIFT, ONE_SHIFT, LONG_SHIFT, RELEASED
	}
	/**
	 * NONE stands for the letter layout in getKeyboardByType and is also the reset value of
	 * lastKeyboardType.
	 */
	public static enum KEYBOARD_TYPE{
		NUMBER, SYMBOL, SYMBOL_SHIFTED, NONE
	}

	private SHIFT_TYPE currentShiftType = SHIFT_TYPE.RELEASED;
	private KEYBOARD_TYPE lastKeyboardType = KEYBOARD_TYPE.NONE;
	/**
	 * Static, so every instance and caller sees the same layouts; this class only clears
	 * mCurrentKeyboard and never assigns it a layout.
	 */
	public static LatinKeyboard mQwertyKeyboard, mCurrentKeyboard, mSymbolsKeyboard, mSymbolsShiftedKeyboard, mPhoneKeyboard;
	public static volatile KeyboardHelper instance;
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static KeyboardHelper getInstance(){
		if (instance == null){
			instance = new KeyboardHelper();
		}
		return instance;
	}

	/**
	 * The three non-letter layouts carry their KEYBOARD_TYPE, which getKeyboardByType relies on
	 * when it maps each type back to them.
	 */
	public void init(Context ctx){
		mPhoneKeyboard = new LatinKeyboard(ctx, R.xml.phone_keys, KEYBOARD_TYPE.NUMBER);
		mSymbolsKeyboard = new LatinKeyboard(ctx, R.xml.symbols, KEYBOARD_TYPE.SYMBOL);
		mSymbolsShiftedKeyboard = new LatinKeyboard(ctx, R.xml.symbols_shift, KEYBOARD_TYPE.SYMBOL_SHIFTED);
		// Passing null makes getKeyboard read the stored input language; the result is dropped
		// because the call already stores the layout in mQwertyKeyboard.
		getKeyboard(null, ctx);
	}

	public void setCurrentShiftType(SHIFT_TYPE shift_type){
		currentShiftType = shift_type;
	}

	public SHIFT_TYPE getCurrentShiftType(){
		return currentShiftType;
	}

	public void setLastKeyboardType(KEYBOARD_TYPE type){
		lastKeyboardType = type;
	}

	public KEYBOARD_TYPE getLastKeyboardType(){
		return lastKeyboardType;
	}
	/**
	 * A type whose layout is still unbuilt gives null, and a null argument throws
	 * NullPointerException at the switch.
	 */
	public LatinKeyboard getKeyboardByType(KEYBOARD_TYPE keyboard) {
		LatinKeyboard keyboard_ = null;
		switch(keyboard){
		case SYMBOL: keyboard_ = mSymbolsKeyboard; break;
		case SYMBOL_SHIFTED: keyboard_ = mSymbolsShiftedKeyboard; break;
		case NUMBER: keyboard_ = mPhoneKeyboard; break;
		case NONE: keyboard_ = mQwertyKeyboard; break;
		}
		return keyboard_;
	}
	/**
	 * Upper-case code set by getKeyboard, and several locales share one: "nl" and "nl_BE" both
	 * give "NL", and "sr" and "sr_lat" both give "SR".
	 */
	private String language;
	public void setLanguage(String language){
		this.language = language;
	}
	public String getLanguage(){
		return this.language;
	}
	/**
	 * A null locale falls back to the stored preference. With mode on in landscape only Russian
	 * gets its own mode layout and everything else gets the English one. Otherwise each known code
	 * loads its layout, and some codes borrow another layout: "fi" loads qwerty_sv but sets "FI",
	 * "sl" loads qwerty_hr and sets "SL", and "nn" loads qwerty_da and sets "NN". Any unknown
	 * code, such as "ja", gets qwerty and "EN".
	 */
	public LatinKeyboard getKeyboard(CharSequence locale, Context ctx){
		if (locale == null){
			locale = Preferences.getInputLang(ctx);
			// The stored value can be null before the application has set defaultInputLang;
			// writing "en" back lets later reads find it.
			if (locale == null){
				locale = "en";
				Preferences.setInputLang(locale.toString(), ctx);
			}

		}
		boolean modeOn = Preferences.isModeOn(ctx);
		if (modeOn && ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			if (locale == "en"){
				mQwertyKeyboard = new LatinKeyboard(ctx, R.xml.qwerty_mod1);
				language = "EN";
			}
			else if (locale.equals("ru")) {
				mQwertyKeyboard = new LatinKeyboard(ctx, R.xml.qwerty_mod_ru);
				language = "RU";
			}
			else{
				mQwertyKeyboard = new LatinKeyboard(ctx, R.xml.qwerty_mod1);	
				language = "EN";
			}
		}
		else{
			if (locale == "en"){
				mQwertyKeyboard = new LatinKeyboard(ctx, R.xml.qwerty);
				language = "EN";
			}
			else if (locale.equals("ru")) {
				language = "RU";
				mQwertyKeyboard = new LatinKeyboard(ctx, R.xml.qwerty_ru);
			}
			else if (locale.equals("ar")) {
				mQwertyKeyboard = new LatinKeyboard(ctx, R.xml.qwerty_ar);
				language = "AR";
			}
			else if (locale.equals("cs")) {
				mQwertyKeyboard = new LatinKeyboard(ctx, R.xml.qwerty_cs);
				language = "CS";
			}
			else if (locale.equals("de")) {
				mQwertyKeyboard = new LatinKeyboard(ctx, R.xml.qwerty_de);
				language = "DE";
			}
			else if (locale.equals("es")) {
				mQwertyKeyboard = new LatinKeyboard(ctx, R.xml.qwerty_es);
				language = "ES";
			}
			else if (locale.equals("fr")) {
				mQwertyKeyboard = new LatinKeyboard(ctx, R.xml.qwerty_fr);
				language = "FR";
			}
			else if (locale.equals("hr")) {
				mQwertyKeyboard = new LatinKeyboard(ctx, R.xml.qwerty_hr);
				language = "HR";
			}
			else if (locale.equals("it")) {
				mQwertyKeyboard = new LatinKeyboard(ctx, R.xml.qwerty_it);
				language = "IT";
			}
			else if (locale.equals("lv")) {
				mQwertyKeyboard = new LatinKeyboard(ctx, R.xml.qwerty_lv);
				language = "LV";
			}
			else if (locale.equals("lt")) {
				mQwertyKeyboard = new LatinKeyboard(ctx, R.xml.qwerty_lt);
				language = "LT";
			}else if (locale.equals("hu")) {
				mQwertyKeyboard = new LatinKeyboard(ctx, R.xml.qwerty_hu);
				language = "HU";
			}
			else if (locale.equals("nl")) {
				mQwertyKeyboard = new LatinKeyboard(ctx, R.xml.qwerty_nl);
				language = "NL";
			}
			else if (locale.equals("nl_BE")) {
				mQwertyKeyboard = new LatinKeyboard(ctx, R.xml.qwerty_nl_be);
				language = "NL";
			}
			else if (locale.equals("pl")) {
				mQwertyKeyboard = new LatinKeyboard(ctx, R.xml.qwerty_pl);
				language = "PL";
			}
			else if (locale.equals("pt")) {
				mQwertyKeyboard = new LatinKeyboard(ctx, R.xml.qwerty_pt);
				language = "PT";
			}
			else if (locale.equals("ro")) {
				mQwertyKeyboard = new LatinKeyboard(ctx, R.xml.qwerty_ro);
				language = "RO";
			}
			else if (locale.equals("sk")) {
				mQwertyKeyboard = new LatinKeyboard(ctx, R.xml.qwerty_sk);
				language = "SK";
			}
			else if (locale.equals("sl")) {
				mQwertyKeyboard = new LatinKeyboard(ctx, R.xml.qwerty_hr);
				language = "SL";
			}
			else if (locale.equals("sr_lat")) {
				mQwertyKeyboard = new LatinKeyboard(ctx, R.xml.qwerty_sr_lat);
				language = "SR";
			}

			else if (locale.equals("tr")) {
				mQwertyKeyboard = new LatinKeyboard(ctx, R.xml.qwerty_tr);
				language = "TR";
			}
			else if (locale.equals("el")) {
				mQwertyKeyboard = new LatinKeyboard(ctx, R.xml.qwerty_el);
				language = "EL";
			}
			else if (locale.equals("bg")) {
				mQwertyKeyboard = new LatinKeyboard(ctx, R.xml.qwerty_bg);
				language = "BG";
			}else if (locale.equals("sr")) {
				mQwertyKeyboard = new LatinKeyboard(ctx, R.xml.qwerty_sr);
				language = "SR";
			}
			else if (locale.equals("uk")) {
				mQwertyKeyboard = new LatinKeyboard(ctx, R.xml.qwerty_uk);
				language = "UK";
			}else if (locale.equals("fa")) {
				mQwertyKeyboard = new LatinKeyboard(ctx, R.xml.qwerty_fa);
				language = "FA";
			}else if (locale.equals("sv")) {
				mQwertyKeyboard = new LatinKeyboard(ctx, R.xml.qwerty_sv);
				language = "SV";
			}else if (locale.equals("et")) {
				mQwertyKeyboard = new LatinKeyboard(ctx, R.xml.qwerty_et);
				language = "ET";
			}else if (locale.equals("fi")) {
				mQwertyKeyboard = new LatinKeyboard(ctx, R.xml.qwerty_sv);
				language = "FI";
			}
			else if (locale.equals("da")) {
				mQwertyKeyboard = new LatinKeyboard(ctx, R.xml.qwerty_da);
				language = "DA";
			}
			else if (locale.equals("nn")) {
				mQwertyKeyboard = new LatinKeyboard(ctx, R.xml.qwerty_da);
				language = "NN";
			}
			else{
				mQwertyKeyboard = new LatinKeyboard(ctx, R.xml.qwerty);
				language = "EN";
			}
		}
		return mQwertyKeyboard;
	}

	/**
	 * Layouts built by init stay in place; only the per-input state is reset.
	 */
	public void onFinishInput() {
		this.currentShiftType = SHIFT_TYPE.RELEASED;
		this.lastKeyboardType = KEYBOARD_TYPE.NONE;
		mCurrentKeyboard = null;
	}

}
