/*
 * Tests typing through onKey: the shift states, the switch between letters and symbols, shift on
 * the symbols keyboards, deletion, and the phone keyboard chosen for number, phone and date
 * fields.
 */
package com.cytavex.android.prestigiokeys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.inputmethodservice.Keyboard;
import android.text.InputType;

import org.junit.Test;

public class TypingTest extends KeyboardTestCase {

	@Test
	public void typesTextFromKeyCodes() {
		startKeyboard();
		// The one-shot shift capitalises only the h; the mode key goes to symbols for 42! and
		// back, and delete removes the x, leaving the letters keyboard shown.
		type(Keyboard.KEYCODE_SHIFT);
		type("hello ");
		type(Keyboard.KEYCODE_MODE_CHANGE);
		type("42!");
		type(Keyboard.KEYCODE_MODE_CHANGE);
		type("x");
		type(Keyboard.KEYCODE_DELETE);
		assertEquals("Hello 42!", text());
		assertSame(KeyboardHelper.mQwertyKeyboard, service.mInputView.getKeyboard());
	}

	@Test
	public void shiftGivesOneCapitalThenCapsLockThenOff() {
		startKeyboard();
		type(Keyboard.KEYCODE_SHIFT);
		type("ab");
		assertFalse(service.mInputView.isShifted());
		// From RELEASED the first press starts a one-shot and the second makes it caps lock, so c
		// and d come out upper case; the next press turns it off for e.
		type(Keyboard.KEYCODE_SHIFT, Keyboard.KEYCODE_SHIFT);
		type("cd");
		assertTrue(service.mInputView.isShifted());
		type(Keyboard.KEYCODE_SHIFT);
		type("e");
		assertEquals("AbCDe", text());
		assertFalse(service.mInputView.isShifted());
	}

	@Test
	public void shiftOnSymbolsSwapsTheSymbolKeyboards() {
		startKeyboard();
		type(Keyboard.KEYCODE_MODE_CHANGE, Keyboard.KEYCODE_SHIFT);
		assertSame(KeyboardHelper.mSymbolsShiftedKeyboard, service.mInputView.getKeyboard());
		type("€");
		type(Keyboard.KEYCODE_SHIFT);
		assertSame(KeyboardHelper.mSymbolsKeyboard, service.mInputView.getKeyboard());
		type("!");
		assertEquals("€!", text());
	}

	@Test
	public void numberPhoneAndDateFieldsOpenThePhoneKeyboard() {
		for (int inputType : new int[] {InputType.TYPE_CLASS_NUMBER, InputType.TYPE_CLASS_PHONE, InputType.TYPE_CLASS_DATETIME}) {
			startKeyboard(inputType);
			// Each of the three classes maps to NUMBER, which shows the phone keyboard.
			assertSame(KeyboardHelper.mPhoneKeyboard, service.mInputView.getKeyboard());
		}
		type("12");
		assertEquals("12", text());
	}
}
