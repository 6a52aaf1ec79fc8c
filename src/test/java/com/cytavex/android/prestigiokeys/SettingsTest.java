/*
 * Tests the settings entry and the general settings: a long press on the symbols key starts
 * ImePreferences, whose fourth header opens the style gallery activity, and the general settings
 * switch off preview and vibration on the running keyboard.
 */
package com.cytavex.android.prestigiokeys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class SettingsTest extends KeyboardTestCase {

	@Test
	public void longPressOnSymbolsKeyOpensTheSettings() {
		startKeyboard();
		service.mInputView.onLongPress(key(service.mInputView.getKeyboard(), Keyboard.KEYCODE_MODE_CHANGE));
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ImePreferences.class.getName(), started.getComponent().getClassName());

		ImePreferences settings = Robolectric.buildActivity(ImePreferences.class, started).setup().get();
		// Four headers; the one at index 3 starts StyleTestActivity instead of showing a fragment.
		assertEquals(4, settings.getListAdapter().getCount());
		PreferenceActivity.Header gallery = (PreferenceActivity.Header) settings.getListAdapter().getItem(3);
		settings.onHeaderClick(gallery, 3);
		assertEquals(StyleTestActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void keyboardHonoursTheGeneralSettings() {
		startKeyboard();
		assertTrue(service.mInputView.isPreviewEnabled());
		Vibrator vibrator = (Vibrator) service.getSystemService(Context.VIBRATOR_SERVICE);
		service.onPress('a');
		assertTrue(shadowOf(vibrator).isVibrating());
		// Idling one second lets the 20 ms vibration end before the next check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		PreferenceFragment general = LanguageTest.showFragment(ImePreferences.Settings.class.getName());
		// After rows 0, 2 and 3 are toggled, a press no longer vibrates, and once the keyboard
		// restarts its preview is off.
		LanguageTest.tap(general, 0);
		LanguageTest.tap(general, 2);
		LanguageTest.tap(general, 3);
		service.onPress('a');
		assertFalse(shadowOf(vibrator).isVibrating());

		// The portrait letters have no '1' key; under the land qualifier the restarted keyboard's
		// first key is '1', and the language key still reads EN.
		assertNull(key(service.mInputView.getKeyboard(), '1'));
		RuntimeEnvironment.setQualifiers("+land");
		startKeyboard();
		assertFalse(service.mInputView.isPreviewEnabled());
		assertEquals('1', service.mInputView.getKeyboard().getKeys().get(0).codes[0]);
		assertEquals("EN", key(service.mInputView.getKeyboard(), Keyboard.KEYCODE_CANCEL).label);
	}
}
