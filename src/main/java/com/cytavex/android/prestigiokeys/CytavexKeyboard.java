/*
 * Runs the soft keyboard: key presses from the view arrive in onKey and become text, shift changes
 * or keyboard swaps, while KeyboardHelper keeps the current keyboard, the shift state and the last
 * keyboard type that every path reads and writes. Language changes from the language key, the
 * popup list, the lang-change broadcast and change() all end in saveCurrentLang, which stores the
 * locale, passes it to the helper and, once a view exists, shows the letters keyboard. A
 * style-change broadcast rebuilds the whole view. onCreate must run first, since it sets the
 * static instance and the helper.
 */
package com.cytavex.android.prestigiokeys;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cytavex.android.inputcommon.SoftListener;
import com.cytavex.android.inputsql.InputModel;
import com.cytavex.android.inputsql.SqlSource;
import com.cytavex.android.prestigiokeys.KeyboardHelper.KEYBOARD_TYPE;
import com.cytavex.android.prestigiokeys.KeyboardHelper.SHIFT_TYPE;

import java.util.ArrayList;

/**
 * The input method service. KeyboardHelper holds every keyboard and the shift and keyboard-type
 * state; settings screens reach the running service through getSl.
 */
public class CytavexKeyboard extends InputMethodService implements MKeyboardView.OnKeyboardActionListener, SoftListener {
	/**
	 * Set in onCreate and cleared in onDestroy, so getSl returns null before the service starts
	 * and after it stops.
	 */
	private static CytavexKeyboard sl;
	private KeyboardHelper helper;
	/**
	 * Null until the first onCreateInputView, and replaced by a new view on each later call, so
	 * saveCurrentLang must check it and older references point to a view no longer shown.
	 */
	LatinKeyboardView mInputView;

	/**
	 * Switches to the locale in the "new_lang" extra; if the extra is missing, null is passed on
	 * to saveCurrentLang.
	 */
	private final BroadcastReceiver langReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			saveCurrentLang(intent.getStringExtra("new_lang"), context);
		}
	};

	/**
	 * Builds and installs a fresh view, so a new style shows on the running keyboard; the keyboard
	 * type shown is kept, because onCreateInputView reads the last type.
	 */
	private final BroadcastReceiver styleReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			setInputView(onCreateInputView());
		}
	};

	public static CytavexKeyboard getSl() {
		return sl;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sl = this;
		// The helper must be set before initKeyboard, which calls into it.
		helper = KeyboardHelper.getInstance();
		initKeyboard(this);
		// Both receivers are unregistered in onDestroy, so each needs its registration here.
		registerReceiver(langReceiver, new IntentFilter("com.cytavex.android.prestigiokeys.LANG_CHANGE"));
		registerReceiver(styleReceiver, new IntentFilter("com.cytavex.android.prestigiokeys.STYLE_CHANGE"));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(langReceiver);
		unregisterReceiver(styleReceiver);
		sl = null;
		super.onDestroy();
	}

	@Override
	public View onCreateInputView() {
		mInputView = new LatinKeyboardView(this, null, 0);
		mInputView.setOnKeyboardActionListener(this);
		// Shows the keyboard of the last type, so a rebuilt view keeps letters, symbols or phone
		// as they were.
		showKeyboard(helper.getKeyboardByType(helper.getLastKeyboardType()));
		return mInputView;
	}

	@Override
	public void onStartInput(EditorInfo attribute, boolean restarting) {
		super.onStartInput(attribute, restarting);
		helper.getKeyboard(null, this);
		// Only the class bits of inputType are compared; e.g. TYPE_CLASS_NUMBER with
		// TYPE_NUMBER_FLAG_DECIMAL masks to TYPE_CLASS_NUMBER and picks the NUMBER keyboard.
		switch (attribute.inputType & InputType.TYPE_MASK_CLASS) {
		case InputType.TYPE_CLASS_NUMBER:
		case InputType.TYPE_CLASS_PHONE:
		case InputType.TYPE_CLASS_DATETIME:
			helper.setLastKeyboardType(KEYBOARD_TYPE.NUMBER);
			break;
		default:
			// Text and every other class fall back to the letters keyboard type.
			helper.setLastKeyboardType(KEYBOARD_TYPE.NONE);
		}
	}

	@Override
	public void onStartInputView(EditorInfo attribute, boolean restarting) {
		super.onStartInputView(attribute, restarting);
		// The preview setting is read on each view start, so a change made in settings applies
		// from the next field on.
		mInputView.setPreviewEnabled(Preferences.isShowPreview(this));
		showKeyboard(helper.getKeyboardByType(helper.getLastKeyboardType()));
	}

	@Override
	public void onFinishInput() {
		super.onFinishInput();
		helper.onFinishInput();
	}

	/**
	 * Every keyboard switch goes through here, so the helper's current keyboard and last type, the
	 * view's keyboard, its shift indicator and the space-key language stay in step; setting only
	 * some of these would leave them disagreeing.
	 */
	private void showKeyboard(LatinKeyboard keyboard) {
		KeyboardHelper.mCurrentKeyboard = keyboard;
		helper.setLastKeyboardType(keyboard.type);
		mInputView.setKeyboard(keyboard);
		mInputView.setShifted(isShifted());
		mInputView.setSubtypeOnSpaceKey(helper.getLanguage());
	}

	private boolean isShifted() {
		SHIFT_TYPE shift = helper.getCurrentShiftType();
		// One-shot and caps lock both count as shifted; RELEASED and NO_SHIFT do not.
		return shift == SHIFT_TYPE.ONE_SHIFT || shift == SHIFT_TYPE.LONG_SHIFT;
	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		switch (primaryCode) {
		case Keyboard.KEYCODE_SHIFT:
			handleShift();
			break;
		case Keyboard.KEYCODE_DELETE:
			// Removes one character before the cursor and none after it.
			getCurrentInputConnection().deleteSurroundingText(1, 0);
			break;
		case Keyboard.KEYCODE_MODE_CHANGE:
			// Toggles from NONE to SYMBOL, and from any other type (SYMBOL, SYMBOL_SHIFTED or
			// NUMBER) back to the letters keyboard.
			showKeyboard(helper.getKeyboardByType(helper.getLastKeyboardType() == KEYBOARD_TYPE.NONE ? KEYBOARD_TYPE.SYMBOL : KEYBOARD_TYPE.NONE));
			break;
		case Keyboard.KEYCODE_CANCEL:
			nextLang();
			break;
		case LatinKeyboardView.KEYCODE_OPTIONS:
			showLangPopup();
			break;
		case 10:
			// sendKeyChar lets the framework treat '\n' as the Enter key instead of committing it
			// as text.
			sendKeyChar('\n');
			break;
		case 176:
			// the mic key acts on a long press only
			break;
		default:
			boolean shifted = isShifted();
			// The code is cast to a char and upper-cased when shifted; e.g. code 97 with ONE_SHIFT
			// commits "A".
			getCurrentInputConnection().commitText(String.valueOf((char) (shifted ? Character.toUpperCase(primaryCode) : primaryCode)), 1);
			// A one-shot shift is used up by the first character, while caps lock (LONG_SHIFT)
			// stays on.
			if (helper.getCurrentShiftType() == SHIFT_TYPE.ONE_SHIFT) {
				helper.setCurrentShiftType(SHIFT_TYPE.RELEASED);
				mInputView.setShifted(false);
			}
		}
	}

	/**
	 * On the symbols keyboards shift swaps them; on letters one tap gives one capital, a second
	 * caps lock, a third turns it off.
	 */
	private void handleShift() {
		// The letter cycle runs RELEASED or NO_SHIFT to ONE_SHIFT, then LONG_SHIFT, then NO_SHIFT;
		// the symbols branch returns early and leaves the shift state alone.
		KEYBOARD_TYPE type = helper.getLastKeyboardType();
		if (type == KEYBOARD_TYPE.SYMBOL || type == KEYBOARD_TYPE.SYMBOL_SHIFTED) {
			showKeyboard(helper.getKeyboardByType(type == KEYBOARD_TYPE.SYMBOL ? KEYBOARD_TYPE.SYMBOL_SHIFTED : KEYBOARD_TYPE.SYMBOL));
			return;
		}
		switch (helper.getCurrentShiftType()) {
		case ONE_SHIFT:
			helper.setCurrentShiftType(SHIFT_TYPE.LONG_SHIFT);
			break;
		case LONG_SHIFT:
			helper.setCurrentShiftType(SHIFT_TYPE.NO_SHIFT);
			break;
		default:
			helper.setCurrentShiftType(SHIFT_TYPE.ONE_SHIFT);
		}
		// Only the view's shift indicator changes; the keyboard itself stays.
		mInputView.setShifted(isShifted());
	}

	/**
	 * Moves to the next enabled language in table order, wrapping; "en" when none is enabled.
	 */
	private void nextLang() {
		ArrayList<InputModel> inps = SqlSource.getInstance(this).getEnabelLang();
		String lang = Preferences.getInputLang(this);
		// The loop keeps the last match: with en, ru, de enabled and current ru at index 1, next
		// is 2 (de); from de, (2 + 1) % 3 = 0 gives en. A locale not in the list leaves next at 0,
		// and an empty list skips the loop, so the modulo never divides by zero.
		int next = 0;
		for (int i = 0; i < inps.size(); i++) {
			if (inps.get(i).getLocale().equals(lang))
				next = (i + 1) % inps.size();
		}
		saveCurrentLang(inps.isEmpty() ? "en" : inps.get(next).getLocale(), this);
	}

	private void showLangPopup() {
		// Lists MAdapter's rows; a tap saves that row's locale and closes the dialog.
		View v = LayoutInflater.from(this).inflate(R.layout.lang_popup, null);
		final Dialog dialog = new Dialog(this);
		final MAdapter adapter = new MAdapter(this);
		ListView list = (ListView) v.findViewById(R.id.lang_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				saveCurrentLang(adapter.getLocale(position), CytavexKeyboard.this);
				dialog.dismiss();
			}
		});
		dialog.setContentView(v);
		// The popup belongs to the keyboard's window, as an input method has no activity.
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// The token comes from the keyboard view, which must be attached to a window for the token
		// to be set.
		lp.token = mInputView.getWindowToken();
		lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
		dialog.getWindow().setAttributes(lp);
		dialog.show();
	}

	@Override
	public void change() {
		// Keeps the stored language if it is still enabled, otherwise takes the first enabled row,
		// or "en" when none is; each path saves again, so the keyboard is reloaded even when the
		// language stays the same.
		String lang = Preferences.getInputLang(this);
		ArrayList<InputModel> inps = SqlSource.getInstance(this).getEnabelLang();
		for (InputModel inp : inps) {
			if (inp.getLocale().equals(lang)) {
				saveCurrentLang(lang, this);
				return;
			}
		}
		saveCurrentLang(inps.isEmpty() ? "en" : inps.get(0).getLocale(), this);
	}

	@Override
	public void initKeyboard(final Context ctx) {
		helper.init(ctx);
	}

	@Override
	public void saveCurrentLang(String str, Context ctx) {
		// The preference is written before the helper is called, and the letters keyboard is then
		// shown, so a language change leaves symbols or phone mode.
		Preferences.setInputLang(str, ctx);
		helper.getKeyboard(str, ctx);
		// Before any view exists, only the preference and the helper are updated.
		if (mInputView != null)
			showKeyboard(helper.getKeyboardByType(KEYBOARD_TYPE.NONE));
	}

	@Override
	public void startVoiceinput() {
		recStart();
	}

	@Override
	public void recStart() {
		// A new recognizer is made on each call; only the first entry of the final results is
		// committed, and errors and partial results are passed over.
		SpeechRecognizer recognizer = SpeechRecognizer.createSpeechRecognizer(this);
		recognizer.setRecognitionListener(new RecognitionListener() {
			@Override
			public void onResults(Bundle results) {
				ArrayList<String> words = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
				if (words != null && !words.isEmpty())
					getCurrentInputConnection().commitText(words.get(0), 1);
			}

			@Override
			public void onReadyForSpeech(Bundle params) {
			}

			@Override
			public void onBeginningOfSpeech() {
			}

			@Override
			public void onRmsChanged(float rmsdB) {
			}

			@Override
			public void onBufferReceived(byte[] buffer) {
			}

			@Override
			public void onEndOfSpeech() {
			}

			@Override
			public void onError(int error) {
			}

			@Override
			public void onPartialResults(Bundle partialResults) {
			}

			@Override
			public void onEvent(int eventType, Bundle params) {
			}
		});
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		// Recognition is asked for in the stored input locale.
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Preferences.getInputLang(this));
		recognizer.startListening(intent);
	}

	@Override
	public void onPress(int primaryCode) {
		// Feedback fires on press, not on release: a 20 ms vibration and the standard click sound,
		// each behind its own setting.
		if (Preferences.isVibrate(this))
			((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(20);
		if (Preferences.isPlay(this))
			((AudioManager) getSystemService(AUDIO_SERVICE)).playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD);
	}

	@Override
	public void onRelease(int primaryCode) {
	}

	@Override
	public void onText(CharSequence text) {
		// Text of multi-character keys is committed whole, with the cursor placed after it.
		getCurrentInputConnection().commitText(text, 1);
	}

	@Override
	public void swipeLeft() {
	}

	@Override
	public void swipeRight() {
	}

	@Override
	public void swipeDown() {
	}

	@Override
	public void swipeUp() {
	}
}
