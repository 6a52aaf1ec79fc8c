/*
 * Base for keyboard tests: each test starts with fresh singletons, then builds a text field and a
 * service, binds them as the system does and drives the service through onKey. type and key find
 * keys by their first code on the keyboard shown, and text reads back what the field holds.
 */
package com.cytavex.android.prestigiokeys;

import android.inputmethodservice.Keyboard;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import com.cytavex.android.inputsql.SqlSource;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Binds the keyboard service to a text field as the system does, and clears the process-wide
 * singletons that outlive one test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class KeyboardTestCase {
	EditText field;
	CytavexKeyboard service;

	@Before
	public void resetSingletons() throws Exception {
		// Both singletons keep state across tests in one process; SqlSource's field is private, so
		// reflection clears it.
		KeyboardHelper.instance = null;
		Field instance = SqlSource.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	CytavexKeyboard startKeyboard(int inputType) {
		field = new EditText(RuntimeEnvironment.getApplication());
		field.setInputType(inputType);
		EditorInfo editorInfo = new EditorInfo();
		InputConnection ic = field.onCreateInputConnection(editorInfo);
		// Order matters: input must be bound and started before the view is built, since
		// onStartInput sets the keyboard type that onCreateInputView shows.
		service = Robolectric.setupService(CytavexKeyboard.class);
		InputMethod im = (InputMethod) service.onCreateInputMethodInterface();
		im.bindInput(new InputBinding(ic, null, 0, 0));
		im.startInput(ic, editorInfo);
		service.setInputView(service.onCreateInputView());
		service.onStartInputView(editorInfo, false);
		return service;
	}

	CytavexKeyboard startKeyboard() {
		return startKeyboard(InputType.TYPE_CLASS_TEXT);
	}

	void type(int... codes) {
		for (int code : codes)
			service.onKey(code, null);
	}

	/** Presses the keys of the keyboard shown that carry these characters. */
	void type(String letters) {
		for (int i = 0; i < letters.length(); i++)
			type(key(service.mInputView.getKeyboard(), letters.charAt(i)).codes[0]);
	}

	String text() {
		return field.getText().toString();
	}

	static Keyboard.Key key(Keyboard keyboard, int code) {
		for (Keyboard.Key key : keyboard.getKeys())
			if (key.codes[0] == code)
				return key;
		return null;
	}
}
