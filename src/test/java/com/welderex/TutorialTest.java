package com.welderex;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TutorialTest extends AppHost {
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

        for (int page = 1; page < 7; page++) {
            next.performClick();
            idle(500);
            assertEquals(page, pager.getCurrentItem());
            assertEquals(RADIOS[page], radios.getCheckedRadioButtonId());
        }
        assertEquals(View.INVISIBLE, next.getVisibility());
        assertEquals(View.VISIBLE, previous.getVisibility());
        assertEquals(View.VISIBLE, finish.getVisibility());
        assertEquals(View.VISIBLE, tut.findViewById(R.id.textViewFinishTutTab).getVisibility());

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
        sValues.saveIntData(sValues.getFirstIntro(), 1);
        TutorialActivity tut = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        tut.onBackPressed();
        assertTrue(tut.isFinishing());
        MainActivity main = next(tut, MainActivity.class);
        assertEquals(0, main.viewPager.getCurrentItem());
    }
}
