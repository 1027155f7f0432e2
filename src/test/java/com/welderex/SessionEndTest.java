/*
 * Runs two detection sessions of just over 15 minutes each and checks the diary entry each writes
 * and the rating step that follows. Entries are numbered from 1 in the order sessions end, so loop
 * pass n reads snoreDiaryEntry plus n; the first entry is rated good, the second bad.
 */
package com.welderex;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A session of 15 minutes or more ends with a diary entry and the feedback page. */
public class SessionEndTest extends SessionHost {

    @Test
    public void longSessionsWriteEntriesAndTheRatingOpensTheDiary() {
        sValues.saveIntData(sValues.getConstantSound(), 1);
        mainScreen(true);
        mediaVolume(5);
        String today = new SimpleDateFormat("dd MMM").format(new Date());

        for (int entry = 1; entry <= 2; entry++) {
            pressHomeButton();
            // 15 minutes and one second, just past the 15 minutes a session needs to write an
            // entry.
            idle(15 * 60 * 1000 + 1000);
            pressHomeButton();
            idle(400);
            assertEquals(entry, sValues.loadIntData(sValues.getSnoreDiaryTotalEntrys()));
            String key = sValues.getSnoreDiaryEntry() + entry;
            String[] fields = sValues.loadStringData(key).split("-");
            // The first field is the date as dd MMM in the default locale.
            assertEquals(today, fields[0]);
            assertTrue(fields[1].matches("\\d\\d:\\d\\d") && fields[2].matches("\\d\\d:\\d\\d"));
            // volume now/max, constant sound setting, sound
            assertEquals("5/15 1 island", fields[7] + " " + fields[8] + " " + fields[9]);

            FeedbackPageActivity feedback = next(main, FeedbackPageActivity.class);
            feedback.findViewById(entry == 1 ? R.id.buttonGoodFeedback : R.id.buttonBadFeeback).performClick();
            assertTrue(feedback.isFinishing());
            // Good appends rating 1 and bad appends 2, after the sound name.
            assertTrue(sValues.loadStringData(key).endsWith(entry == 1 ? "island-1" : "island-2"));
            main.viewPager.setCurrentItem(1);
            idle(400);
            // Asking for item 1 still leaves the pager on the diary, item 2, after a rating.
            assertEquals(2, main.viewPager.getCurrentItem());
        }
    }
}
