/*
 * Walks TutorialActivity's seven-page pager with its next and previous buttons. It checks the page
 * indicator radios, which buttons are visible on the first, last and next-to-last pages, and where
 * finish and back lead. The crossfade test uses thirdPageImage to turn pages and wait, then checks
 * that the third page's image keeps changing only while that page's view exists and the activity
 * lives.
 */
package com.welderex;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class TutorialTest extends AppHost {
    /**
     * Indicator ids indexed by page, so RADIOS[page] is the radio checked while that page shows.
     */
    static final int[] RADIOS = {R.id.radioButtonTab1, R.id.radioButtonTab2, R.id.radioButtonTab3,
            R.id.radioButtonTab4, R.id.radioButtonTab5, R.id.radioButtonTab6, R.id.radioButtonTab7};

    @Test
    public void buttonsWalkTheSevenPagesAndFinishOpensTheTutorialSettings() {
        TutorialActivity tut = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        ViewPager pager = (ViewPager) tut.findViewById(R.id.viewPagerTutorial);
        RadioGroup radios = (RadioGroup) tut.findViewById(R.id.radioGroupTut);
        View next = tut.findViewById(R.id.buttonNextPageTut);
        View previous = tut.findViewById(R.id.buttonPreviousPageTut);
        View finish = tut.findViewById(R.id.buttonFinishTutTab);
        assertEquals(7, pager.getAdapter().getCount());
        assertEquals(View.INVISIBLE, previous.getVisibility());
        assertEquals(View.INVISIBLE, finish.getVisibility());

        // Six next clicks reach pages 1 to 6, each followed by a 500 ms idle for the page change.
        for (int page = 1; page < 7; page++) {
            next.performClick();
            idle(500);
            assertEquals(page, pager.getCurrentItem());
            assertEquals(RADIOS[page], radios.getCheckedRadioButtonId());
        }
        // On page 6, the last page, next hides while previous, finish and the finish text show.
        assertEquals(View.INVISIBLE, next.getVisibility());
        assertEquals(View.VISIBLE, previous.getVisibility());
        assertEquals(View.VISIBLE, finish.getVisibility());
        assertEquals(View.VISIBLE, tut.findViewById(R.id.textViewFinishTutTab).getVisibility());

        // One page back, to 5, shows next again and hides finish, so finish appears only on the
        // last page.
        previous.performClick();
        idle(500);
        assertEquals(5, pager.getCurrentItem());
        assertEquals(RADIOS[5], radios.getCheckedRadioButtonId());
        assertEquals(View.VISIBLE, next.getVisibility());
        assertEquals(View.INVISIBLE, finish.getVisibility());

        next.performClick();
        idle(500);
        finish.performClick();
        next(tut, TutorialSettings.class);
        assertTrue(tut.isFinishing());
    }

    @Test
    public void backDuringTheFirstIntroOpensTheMainScreenOnItsSettingsTab() {
        sValues.saveIntData(sValues.getPremium(), 1); // no trial check running beside the test
        // With FirstIntro at 1, back finishes the tutorial into MainActivity on tab 0, its
        // settings tab.
        sValues.saveIntData(sValues.getFirstIntro(), 1);
        TutorialActivity tut = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        tut.onBackPressed();
        assertTrue(tut.isFinishing());
        MainActivity main = next(tut, MainActivity.class);
        assertEquals(0, main.viewPager.getCurrentItem());
    }

    /** The image of the third page, after the given page turns and 3.1 s on the page reached. */
    static ImageView thirdPageImage(TutorialActivity tut, int... turns) {
        for (int turn : turns) {
            tut.findViewById(turn).performClick();
            idle(500);
        }
        // The extra 3.1 s lets the page reached run its timed image change before the view is
        // looked up.
        idle(3100);
        return (ImageView) tut.findViewById(R.id.imageViewSation3aTutTab3);
    }

    @Test
    public void theThirdPageCrossfadesWithoutNestingWhileItHasAViewAndStopsWhenClosed() {
        ActivityController<TutorialActivity> screen = Robolectric.buildActivity(TutorialActivity.class).setup();
        int next = R.id.buttonNextPageTut, previous = R.id.buttonPreviousPageTut;
        // Two next clicks reach index 2, the third page. After 6 s more the image must be a
        // TransitionDrawable whose first layer is not itself a transition, so each fade starts
        // from a plain drawable instead of wrapping the previous one.
        ImageView image = thirdPageImage(screen.get(), next, next);
        idle(6000);
        assertFalse(((TransitionDrawable) image.getDrawable()).getDrawable(0) instanceof TransitionDrawable);

        thirdPageImage(screen.get(), next, next); // page 4: the third page's view is gone
        Drawable left = image.getDrawable();
        idle(3000);
        assertSame(left, image.getDrawable());
        // Two pages back, image is looked up again, and its drawable must change within 3 s.
        image = thirdPageImage(screen.get(), previous, previous);
        Drawable shown = image.getDrawable();
        idle(3000);
        assertFalse(shown == image.getDrawable());

        // After the activity is destroyed the image must keep its drawable, so the timed crossfade
        // ends with the screen.
        screen.pause().stop().destroy();
        shown = image.getDrawable();
        idle(3000);
        assertSame(shown, image.getDrawable());
    }
}
