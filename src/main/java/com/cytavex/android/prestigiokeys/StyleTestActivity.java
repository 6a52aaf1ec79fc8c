/*
 * Shows the keyboard styles and lets the user pick one to save as the current style. onCreate
 * chooses a layout from the size string resource, then an InitTask shows a progress bar, reads the
 * saved style off the UI thread and, when done, fills either a two-column grid of previews or a
 * swipeable pager. Each pager page has a set button that saves its style to Preferences as a
 * 1-based number and fades in that page's marker. current_style and the adapter's last marker tell
 * the pages which style is chosen.
 */
package com.cytavex.android.prestigiokeys;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cytavex.android.inputcommon.GridAdapter;
import com.cytavex.android.inputcommon.IMG;

import java.util.List;

public class StyleTestActivity extends Activity {
    public static final String TAG = StyleTestActivity.class.getSimpleName();
    /**
     * Zero-based index of the saved style; init_adapter sets it, and the pager pages compare it
     * with their position both when built and when set is pressed.
     */
    int current_style = 0;
    Animation anim;
    Button set;
    Display display;
    GridView grid;
    ImageView img;
    TextView txt, is_current;
    InitTask initTask;
    ProgressBar prgBar;
    TextView prgText;
    LayoutInflater inflater;
    Context baseContext;
    ViewPager pager;
    String sizeValue;

    /**
     * Paired with names by index: entry i of each describes the same style, and the pager takes
     * its count from ids.length while reading names at the same position, so the two arrays need
     * equal length.
     */
    int[] ids = {
            R.drawable.keyboard1,
            R.drawable.keyboard2,
            R.drawable.keyboard3,
            R.drawable.keyboard4,
            R.drawable.keyboard5,
            R.drawable.keyboard6,
            R.drawable.keyboard7,
            R.drawable.keyboard8,
            R.drawable.keyboard9,
            R.drawable.keyboard10};

    String[] names = {
            "Grappy",
            "Rubi",
            "Transy",
            "Amazing",
            "Fly",
            "Winstyle (blue)",
            "Winstyle (orange)",
            "Winstyle (violet)",
            "Winstyle (green)",
            "Winstyle(red)"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        display = getWindowManager().getDefaultDisplay();
        baseContext = getBaseContext();
        anim = AnimationUtils.loadAnimation(
                getApplicationContext(),
                R.anim.slow_in);
        // The marker only appears when slow_in finishes; it reveals whichever view the is_current
        // field holds then, which the set handler assigns just before starting the animation.
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                is_current.setVisibility(View.VISIBLE);
            }
        });
        sizeValue = getResources().getString(R.string.size);

        // A value of "0" selects the style_test layout; any other value selects style_test_big.
        if (sizeValue.equals("0")) {
            init_view();
        } else {
            init_view2();
        }
    }


    private void init_view2() {
        setContentView(R.layout.style_test_big);

        prgBar = (ProgressBar) findViewById(R.id.prg_bar);
        prgText = (TextView) findViewById(R.id.prgText);

        // A new task is built on every call because an AsyncTask instance can only be executed
        // once, and onConfigurationChanged calls this again.
        initTask = new InitTask();
        initTask.execute();
    }

    /**
     * Runs from onPostExecute when sizeValue is "1", so the layout is already set and prgBar and
     * prgText are already found.
     */
    public void setListAdapter() {
        grid = (GridView) findViewById(R.id.style_grid);
        GridAdapter ada = new GridAdapter(this, names, ids);
        grid.setAdapter(ada);
        grid.setNumColumns(2);
        grid.setVerticalSpacing(5);
        grid.setHorizontalSpacing(5);

        prgBar.setVisibility(View.GONE);
        prgText.setVisibility(View.GONE);
    }

    public void init_view() {
        setContentView(R.layout.style_test);

        prgBar = (ProgressBar) findViewById(R.id.prg_bar);
        prgText = (TextView) findViewById(R.id.prgText);

        initTask = new InitTask();
        initTask.execute();
    }

    public void init_adapter() {
        inflater = getLayoutInflater();

        // Stored style numbers are 1-based, pager positions 0-based
        current_style = Preferences.getCurrentStyle(getApplicationContext()) - 1;

    }

    public void setAdapter() {

        pager = (ViewPager) findViewById(R.id.pager);
        // Keeps two pages on each side of the current one built, so their views and markers
        // outlive small swipes.
        pager.setOffscreenPageLimit(2);
        pager.setPageTransformer(true, new ZoomOutPageTransformer());

        PgrAdapter pagerAdapter = new PgrAdapter(null);
        pager.setAdapter(pagerAdapter);

        // Stored styles are 1-based, so a saved style 3 opens page index 2.
        pager.setCurrentItem(Preferences.getCurrentStyle(getApplicationContext()) - 1);

        prgBar.setVisibility(View.GONE);
        prgText.setVisibility(View.GONE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Sets the layout again and restarts the task, so all views, the grid or pager and the
        // progress display are rebuilt for the new configuration.
        if (sizeValue.equals("0")) {
            init_view();
        } else {
            init_view2();
        }
    }

    public class PgrAdapter extends PagerAdapter {

        final int PAGE_COUNT = 16;
        private TextView prevSetted;

        public PgrAdapter(List<View> pages) {
        }

        @Override
        public int getCount() {
            // Ten pages, one per entry in ids.
            return ids.length;
        }

        @Override
        public Object instantiateItem(View container, final int position) {

            final View v = inflater.inflate(R.layout.pgr_item, null);
            set = (Button) v.findViewById(R.id.btn_set);
            set.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // position is captured when the page is built, so the pressed page is saved
                    // even when it is not the pager's current item.
                    if (current_style != position) {
                        // Hides the marker of the page chosen before, so only the newly pressed
                        // page shows one once the fade ends.
                        if (prevSetted != null) prevSetted.setVisibility(View.GONE);

                        int cur_s = position;
                        // Saved back as 1-based: pressing page index 4 stores style 5.
                        Preferences.setStyle(cur_s + 1, getApplicationContext());
                        current_style = cur_s;
                        is_current = (TextView) v.findViewById(R.id.is_current);
                        is_current.startAnimation(anim);
                        prevSetted = is_current;
                    }
                }
            });
            img = (ImageView) v.findViewById(R.id.gal_img);
            IMG.BMP.getImage(img, ids[position], position);
            txt = (TextView) v.findViewById(R.id.gal_txt);
            // A local, so a page built during a fade-in leaves the marker that anim reveals alone.
            TextView is_current = (TextView) v.findViewById(R.id.is_current);


            // The page of the saved style shows its marker at once, without the animation, and
            // becomes prevSetted so a later pick can hide it.
            if (current_style == position) {
                is_current.setVisibility(View.VISIBLE);
                prevSetted = is_current;
            }

            txt.setText(names[position]);
            ((ViewPager) container).addView(v, 0);
            // The page view itself is the key object, which isViewFromObject and destroyItem rely
            // on.
            return v;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Matches because instantiateItem returns the inflated view as the page's key.
            return arg0.equals(arg1);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            View view = (View) object;
            ((ViewPager) container).removeView(view);
        }
    }

    public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.85f;
        private static final float MIN_ALPHA = 0.5f;

        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();
            int pageHeight = view.getHeight();

            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0);

            } else if (position <= 1) { // [-1,1]
                // Modify the default slide transition to shrink the page as well
                float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                // Example: position 0.1 gives scaleFactor max(0.85, 0.9) = 0.9; on a 1000 by 1600
                // page horzMargin is 50 and vertMargin is 80, so the translation is -50 + 40 = -10
                // and alpha is 0.5 + (0.05 / 0.15) × 0.5, about 0.67.
                float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                // Pages left of centre are moved right and pages to the right are moved left,
                // pulling both shrunken pages toward the middle.
                if (position < 0) {
                    view.setTranslationX(horzMargin - vertMargin / 2);
                } else {
                    view.setTranslationX(-horzMargin + vertMargin / 2);
                }

                // Scale the page down (between MIN_SCALE and 1)
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

                // Fade the page relative to its size.
                view.setAlpha(MIN_ALPHA +
                        (scaleFactor - MIN_SCALE) /
                                (1 - MIN_SCALE) * (1 - MIN_ALPHA));

            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }
    }

    class InitTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the progress bar is visible while
            // the saved style is read.
            prgBar.setVisibility(View.VISIBLE);
            prgText.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Only sets inflater and current_style; the views are built later in onPostExecute,
            // back on the UI thread.
            init_adapter();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // "1" fills the grid; any other value builds the pager, which uses the inflater and
            // current_style set in the background step.
            if (sizeValue.equals("1"))
                setListAdapter();
            else
                setAdapter();

        }

    }

    public static class ImageFragment extends Fragment {

    }
}
