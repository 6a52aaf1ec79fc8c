/*
 * A keyboard view that turns long presses on certain key codes into actions of its own: the cancel
 * key sends an options code, one code starts voice input, and the mode-change key opens the
 * settings screen. All other keys keep the default long-press handling. setSubtypeOnSpaceKey
 * updates the language label and redraws the keys.
 */
package com.cytavex.android.prestigiokeys;

import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.util.AttributeSet;
import android.view.View;

public class LatinKeyboardView extends MKeyboardView implements View.OnClickListener  {

	/**
	 * Sent to the action listener when the cancel key is long-pressed.
	 */
	static final int KEYCODE_OPTIONS = -100;
	Context mContext;

	public LatinKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	/**
	 * The defStyle argument is not used; the style number stored in Preferences is passed on
	 * instead.
	 */
	public LatinKeyboardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, Preferences.getCurrentStyle(context));	
		mContext = context;
	}

	/**
	 * Returns true for every code handled here, including 204, which takes the long press without
	 * doing anything.
	 */
	@Override
	protected boolean onLongPress(Keyboard.Key key) {
		boolean result = true;
		if (key.codes[0] == Keyboard.KEYCODE_CANCEL) {
			getOnKeyboardActionListener().onKey(KEYCODE_OPTIONS, null);
		}
		//register long click for #P
		else if (key.codes[0] == 204){
			//do nothing
		}
		//register long click for voiceInput key
		else if(key.codes[0] == 176){
			getOnKeyboardActionListener().startVoiceinput();
		}
		//register long click for settingsKey
		else if(key.codes[0] == Keyboard.KEYCODE_MODE_CHANGE){
			Intent dialogIntent = new Intent(getContext(), ImePreferences.class);
			// Starting an activity from a Context that is not an Activity requires
			// FLAG_ACTIVITY_NEW_TASK.
			dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().startActivity(dialogIntent);
		}else{
			result = super.onLongPress(key);
		}

		return result;
	}
	/**
	 * The current keyboard must be a LatinKeyboard or the cast throws; invalidateAllKeys redraws
	 * so the new label appears.
	 */
	void setSubtypeOnSpaceKey(final CharSequence locale){		
		final LatinKeyboard keyboard = (LatinKeyboard)getKeyboard();
		keyboard.setLangChangeLabel(locale);
		invalidateAllKeys();
	}

}
