/*
 * Tests styles: choosing one on the style settings screen rebuilds the running keyboard in that
 * style's colour, and the gallery activity, a pager on normal screens and a grid on large ones,
 * sets the style of the item whose set button is pressed. AsyncTasks run inline so that previews
 * are loaded before they are read. Previews are compared by their middle pixel, which must be
 * opaque and differ across all ten styles.
 */
package com.cytavex.android.prestigiokeys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavex.android.inputcommon.MSettingsFragment;
import com.cytavex.android.inputcommon.StyleSettingsFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

public class StyleTest extends KeyboardTestCase {

	@Before
	public void runTasksAtOnce() {
		// Runs each AsyncTask on the calling thread, so gallery work is finished by the time the
		// looper idles.
		ShadowPausedAsyncTask.overrideExecutor(new java.util.concurrent.Executor() {
			@Override
			public void execute(Runnable command) {
				command.run();
			}
		});
	}

	static StyleTestActivity gallery() {
		StyleTestActivity activity = Robolectric.buildActivity(StyleTestActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * Pages are found by their title text rather than by index, as the pager keeps only some pages
	 * as children.
	 */
	static View page(ViewGroup pager, String name) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (name.equals(((TextView) page.findViewById(R.id.gal_txt)).getText().toString()))
				return page;
		}
		return null;
	}

	static void set(View page) {
		page.findViewById(R.id.btn_set).performClick();
		// Idles a second so delayed work after the click has run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** The middle pixel of a gallery item's preview, which must be large enough to show. */
	static int preview(View item) {
		Bitmap bmp = ((BitmapDrawable) ((ImageView) item.findViewById(R.id.gal_img)).getDrawable()).getBitmap();
		// A bitmap smaller than 16 by 8 fails the test as too small to show.
		assertTrue(bmp.getWidth() >= 16 && bmp.getHeight() >= 8);
		int pixel = bmp.getPixel(bmp.getWidth() / 2, bmp.getHeight() / 2);
		assertEquals(0xFF, Color.alpha(pixel));
		return pixel;
	}

	@Test
	public void chosenStyleRedrawsTheRunningKeyboard() {
		startKeyboard();
		LatinKeyboardView before = service.mInputView;
		PreferenceFragment styles = LanguageTest.showFragment(StyleSettingsFragment.class.getName());
		// On a fresh install row 4, style 5, is ticked; tapping row 1 picks style 2.
		assertTrue(LanguageTest.row(styles, 4).isChecked());
		LanguageTest.tap(styles, 1);
		for (int i = 0; i < 10; i++)
			assertEquals(i == 1, LanguageTest.row(styles, i).isChecked());
		assertEquals(2, Preferences.getCurrentStyle(service));
		// The style broadcast replaced the view, whose background is now style 2's rubi_red, while
		// the letters keyboard stays.
		assertNotSame(before, service.mInputView);
		assertEquals(service.getColor(R.color.rubi_red), ((ColorDrawable) service.mInputView.getBackground()).getColor());
		assertEquals(KeyboardHelper.mQwertyKeyboard, service.mInputView.getKeyboard());

		MSettingsFragment.addToSql(service);
		// Language list rows use white text under style 2 and black under style 1.
		assertEquals(Color.WHITE, ((TextView) new MAdapter(service).getView(0, null, null)).getCurrentTextColor());
		Preferences.setStyle(1, service);
		assertEquals(Color.BLACK, ((TextView) new MAdapter(service).getView(0, null, null)).getCurrentTextColor());
	}

	@Test
	public void galleryPagerSetsTheStyleOfThePageShown() {
		Preferences.setStyle(3, RuntimeEnvironment.getApplication());
		StyleTestActivity activity = gallery();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		// Style 3 is page index 2, Transy, which is marked current.
		assertEquals(2, pager.getCurrentItem());
		assertEquals(View.VISIBLE, page(pager, "Transy").findViewById(R.id.is_current).getVisibility());

		pager.setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		View amazing = page(pager, "Amazing");
		set(amazing);
		assertEquals(4, Preferences.getCurrentStyle(activity));
		assertEquals(View.VISIBLE, amazing.findViewById(R.id.is_current).getVisibility());
		assertEquals(View.GONE, page(pager, "Transy").findViewById(R.id.is_current).getVisibility());

		// Set is pressed on Fly without idling and the pager then moves to index 5; after idling,
		// style 5 is stored, so the button sets the style of its own page, not of the page shown
		// when the work runs.
		View fly = page(pager, "Fly");
		fly.findViewById(R.id.btn_set).performClick();
		pager.setCurrentItem(5);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(5, Preferences.getCurrentStyle(activity));
		assertEquals(View.VISIBLE, fly.findViewById(R.id.is_current).getVisibility());
		assertEquals(View.GONE, page(pager, "Winstyle (violet)").findViewById(R.id.is_current).getVisibility());

		// Each of the ten pages is shown in turn so its preview gets bound; all ten middle pixels
		// must differ.
		Set<Integer> previews = new HashSet<Integer>();
		for (int i = 0; i < 10; i++) {
			pager.setCurrentItem(i);
			shadowOf(Looper.getMainLooper()).idle();
			previews.add(preview(page(pager, activity.names[i])));
		}
		assertEquals(10, previews.size());
	}

	@Test
	@Config(qualifiers = "large")
	public void largeScreensShowTheGalleryAsAGrid() {
		// The large qualifier swaps the pager for a grid of all ten items; setting item 9 stores
		// style 10.
		StyleTestActivity activity = gallery();
		GridView grid = (GridView) activity.findViewById(R.id.style_grid);
		assertEquals(10, grid.getAdapter().getCount());
		Set<Integer> previews = new HashSet<Integer>();
		for (int i = 0; i < 10; i++)
			previews.add(preview(grid.getAdapter().getView(i, null, grid)));
		assertEquals(10, previews.size());
		View winstyle = grid.getAdapter().getView(9, null, grid);
		set(winstyle);
		assertEquals(10, Preferences.getCurrentStyle(activity));
		assertEquals(View.VISIBLE, winstyle.findViewById(R.id.is_current).getVisibility());
	}
}
