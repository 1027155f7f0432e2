/*
 * Checks SplashScreen's delayed routing and its one-time data migration. The first launch opens
 * TutorialActivity between 1.4 and 1.5 s and stores space as the sound, and a later launch opens
 * MainActivity. SplashScreen.splashShown is static and is reset to 0 before each further splash in
 * the same test.
 */
package com.welderex;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SplashScreenTest extends AppHost {

    @Test
    public void firstRunOpensTutorialAfterDelayThenLaterRunsTheMainScreen() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        idle(1400);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(100);
        next(splash, TutorialActivity.class);
        assertEquals("space", sValues.loadStringData(sValues.getSoundSelect()));

        SplashScreen.splashShown = 0;
        SplashScreen again = Robolectric.buildActivity(SplashScreen.class).setup().get();
        idle(1500);
        next(again, MainActivity.class);
    }

    @Test
    public void installFromBeforeTheDiaryGetsItsKeysClearedOnce() {
        // FirstIntro 4 together with diary entries marks an install from before the diary. The
        // first splash zeroes the entry count and sets FirstTimeVersionTwo to 1, so the second
        // splash leaves a count of 2 alone.
        sValues.saveIntData(sValues.getFirstIntro(), 4);
        sValues.saveIntData(sValues.getSnoreDiaryTotalEntrys(), 3);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        idle(1500);
        assertEquals(0, sValues.loadIntData(sValues.getSnoreDiaryTotalEntrys()));
        assertEquals(1, sValues.loadIntData(sValues.getFirstTimeVersionTwo()));

        sValues.saveIntData(sValues.getSnoreDiaryTotalEntrys(), 2);
        SplashScreen.splashShown = 0;
        Robolectric.buildActivity(SplashScreen.class).setup();
        idle(1500);
        assertEquals(2, sValues.loadIntData(sValues.getSnoreDiaryTotalEntrys()));
    }
}
