/*
 * Checks, under Robolectric, that a long press on a keyboard key starts speech recognition for
 * "en", commits the first of several results as text, and leaves that text unchanged when a later
 * recognition returns no results.
 */
package com.cytavex.android.prestigiokeys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import org.junit.Test;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;
import java.util.Arrays;

public class VoiceTest extends KeyboardTestCase {

	static Bundle results(String... words) {
		Bundle results = new Bundle();
		// putStringArrayList takes an ArrayList, so the fixed-size list from Arrays.asList is
		// copied into one.
		results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList(words)));
		return results;
	}

	@Test
	public void longPressOnMicCommitsTheBestResult() {
		startKeyboard();
		service.mInputView.onLongPress(key(service.mInputView.getKeyboard(), 176));
		ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognizer.getLastRecognizerIntent().getAction());
		assertEquals("en", recognizer.getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
		// Only the first entry, "good morning", is expected in the text; the second is ignored.
		recognizer.triggerOnResults(results("good morning", "good mourning"));
		assertEquals("good morning", text());

		service.mInputView.onLongPress(key(service.mInputView.getKeyboard(), 176));
		// The recognizer is fetched again, so the shadow belongs to the one created by this second
		// press.
		shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results());
		assertEquals("good morning", text());
	}
}
