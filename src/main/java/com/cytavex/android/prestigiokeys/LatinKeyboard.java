package com.cytavex.android.prestigiokeys;

import android.content.Context;
import android.inputmethodservice.Keyboard;

public class LatinKeyboard extends Keyboard {
	/**
	 * Tells which KeyboardHelper slot this layout fills; showKeyboard records it as the last
	 * keyboard type.
	 */
	final KeyboardHelper.KEYBOARD_TYPE type;

	public LatinKeyboard(Context context, int xmlLayoutResId) {
		// Defaults to the letter keyboard type.
		this(context, xmlLayoutResId, KeyboardHelper.KEYBOARD_TYPE.NONE);
	}

	public LatinKeyboard(Context context, int xmlLayoutResId, KeyboardHelper.KEYBOARD_TYPE type) {
		super(context, xmlLayoutResId);
		this.type = type;
	}

	/**
	 * Labels the language key (KEYCODE_CANCEL); a layout without one is left as it is.
	 */
	void setLangChangeLabel(CharSequence label) {
		for (Key key : getKeys()) {
			// Only each key's first code is compared.
			if (key.codes[0] == KEYCODE_CANCEL)
				key.label = label;
		}
	}
}
