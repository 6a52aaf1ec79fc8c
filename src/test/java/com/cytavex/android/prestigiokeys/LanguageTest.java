/*
 * Tests the language paths: ticking rows on the language screen, the language key stepping through
 * enabled languages, the long-press popup, the fallback when the current language is disabled,
 * table seeding and one layout for each locale. languageKey reads the language key's label, the
 * first two letters of the locale in upper case, to tell which keyboard is shown. Settings
 * fragments open inside ImePreferences, either by intent extra or by being added directly.
 */
package com.cytavex.android.prestigiokeys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavex.android.inputcommon.MSettingsFragment;
import com.cytavex.android.inputcommon.MySettingsFragment;
import com.cytavex.android.inputsql.InputModel;
import com.cytavex.android.inputsql.SqlSource;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

public class LanguageTest extends KeyboardTestCase {

	/**
	 * Idling the main looper runs the pending fragment transaction before the first fragment is
	 * read.
	 */
	static PreferenceFragment showFragment(String fragmentName) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImePreferences.class)
				.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, fragmentName);
		ImePreferences activity = Robolectric.buildActivity(ImePreferences.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return (PreferenceFragment) activity.getFragmentManager().getFragments().get(0);
	}

	/**
	 * Used for fragments such as MySettingsFragment that isValidFragment does not admit by intent;
	 * commitNow attaches it at once.
	 */
	static PreferenceFragment addFragment(PreferenceFragment fragment) {
		ImePreferences activity = Robolectric.buildActivity(ImePreferences.class).setup().get();
		activity.getFragmentManager().beginTransaction().add(fragment, null).commitNow();
		return fragment;
	}

	/** Taps row position of the fragment's screen, as a user's click on the list does. */
	static void tap(PreferenceFragment fragment, int position) {
		PreferenceScreen screen = fragment.getPreferenceScreen();
		screen.onItemClick(null, null, position, 0);
		// Idling lets broadcasts and posted work from the click run before the test checks the
		// keyboard.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static CheckBoxPreference row(PreferenceFragment fragment, int position) {
		return (CheckBoxPreference) fragment.getPreferenceScreen().getPreference(position);
	}

	String languageKey() {
		return key(service.mInputView.getKeyboard(), Keyboard.KEYCODE_CANCEL).label.toString();
	}

	@Test
	public void chosenLanguagesAreSwitchedOnTheKeyboard() {
		startKeyboard();
		// A fresh table has only English enabled, so the key reads EN.
		assertEquals("EN", languageKey());
		PreferenceFragment languages = showFragment(MSettingsFragment.class.getName());
		PreferenceScreen screen = languages.getPreferenceScreen();
		assertEquals(31, screen.getPreferenceCount());
		assertEquals("English", screen.getPreference(0).getTitle());
		assertEquals("Русский", screen.getPreference(1).getTitle());
		assertEquals("Serbian (Latin)", screen.getPreference(19).getTitle());
		// All 31 rows are checked: row 0 is ticked, every other row is not.
		for (int i = 0; i < 31; i++)
			assertEquals(i == 0, row(languages, i).isChecked());

		// Row 4 is German; ticking it switches the keyboard, and ticking Russian after it switches
		// again while German stays enabled.
		tap(languages, 4);
		assertEquals("DE", languageKey());
		tap(languages, 1);
		assertEquals("RU", languageKey());
		assertTrue(row(languages, 4).isChecked());

		// table order: en, ru, de
		type(Keyboard.KEYCODE_CANCEL);
		// From RU the next enabled row is DE, then the cycle wraps to EN and back to RU; typing a
		// letter between switches proves each layout has its own letters.
		assertEquals("DE", languageKey());
		type("ü");
		type(Keyboard.KEYCODE_CANCEL);
		assertEquals("EN", languageKey());
		type("q");
		type(Keyboard.KEYCODE_CANCEL);
		assertEquals("RU", languageKey());
		type("ж");
		assertEquals("üqж", text());

		// A long press on the language key opens the popup, whose list holds only the 3 enabled
		// languages in table order, with Deutsch at position 2.
		service.mInputView.onLongPress(key(service.mInputView.getKeyboard(), Keyboard.KEYCODE_CANCEL));
		Dialog popup = ShadowDialog.getLatestDialog();
		ListView list = (ListView) popup.findViewById(R.id.lang_list);
		assertEquals(3, list.getAdapter().getCount());
		TextView deutsch = (TextView) list.getAdapter().getView(2, null, list);
		assertEquals("Deutsch", deutsch.getText().toString());
		list.performItemClick(deutsch, 2, 2);
		assertEquals("DE", languageKey());
		assertFalse(popup.isShowing());

		// unticking the current language falls back to the first one still enabled
		tap(languages, 4);
		assertFalse(row(languages, 4).isChecked());
		assertEquals("EN", languageKey());
		// Two languages remain enabled once German is unticked.
		assertEquals(2, SqlSource.getInstance(service).getEnabelLang().size());
	}

	@Test
	public void olderLanguageScreenSwitchesTheKeyboardDirectly() {
		startKeyboard();
		PreferenceFragment languages = addFragment(new MySettingsFragment());
		assertEquals(31, languages.getPreferenceScreen().getPreferenceCount());
		tap(languages, 4);
		assertTrue(row(languages, 4).isChecked());
		assertEquals("DE", languageKey());
		tap(languages, 4);
		assertFalse(row(languages, 4).isChecked());
		assertEquals("EN", languageKey());
	}

	@Test
	public void seedingTheTableTwiceAddsNoRows() {
		// Seeding through both screens and adding a duplicate German row still leaves 31 rows, and
		// the German flag set between the two seeds survives, so seeding neither adds rows nor
		// resets them.
		SqlSource table = SqlSource.getInstance(RuntimeEnvironment.getApplication());
		MSettingsFragment.addToSql(RuntimeEnvironment.getApplication());
		table.updateEnabel("de", true);
		MySettingsFragment.addToSql(RuntimeEnvironment.getApplication(), null);
		InputModel extra = new InputModel();
		extra.setLocale("de");
		extra.setEnabeled("0");
		table.addLang(extra);
		assertEquals(31, table.getCount());
		ArrayList<InputModel> enabled = table.getEnabelLang();
		assertEquals(2, enabled.size());
		assertEquals("en", enabled.get(0).getLocale());
		assertEquals("de", enabled.get(1).getLocale());
	}

	@Test
	public void keyboardFallsBackWhenItsLanguageIsNoLongerEnabled() {
		// Each change() keeps an enabled current language or falls to the first enabled one in
		// table order: de stays, then en, then ru, and with none enabled it falls to "en", which
		// the language key then keeps.
		startKeyboard();
		SqlSource table = SqlSource.getInstance(service);
		MSettingsFragment.addToSql(service);
		table.updateEnabel("ru", true);
		table.updateEnabel("de", true);
		service.saveCurrentLang("de", service);
		service.change();
		assertEquals("DE", languageKey());
		table.updateEnabel("de", false);
		service.change();
		assertEquals("en", Preferences.getInputLang(service));
		table.updateEnabel("en", false);
		service.change();
		assertEquals("ru", Preferences.getInputLang(service));
		table.updateEnabel("ru", false);
		service.change();
		assertEquals("en", Preferences.getInputLang(service));
		type(Keyboard.KEYCODE_CANCEL);
		assertEquals("EN", languageKey());
	}

	@Test
	public void everyLocaleHasItsLayoutWithLanguageAndMicKeys() {
		startKeyboard();
		for (String locale : service.getResources().getStringArray(R.array.locale)) {
			service.saveCurrentLang(locale, service);
			assertEquals(locale.substring(0, 2).toUpperCase(), languageKey());
			assertNotNull(key(service.mInputView.getKeyboard(), 176));
		}
	}
}
