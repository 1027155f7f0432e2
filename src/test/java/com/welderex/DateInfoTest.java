/*
 * Checks DateInfo's date arithmetic against today's real clock: days left until a yyyy-MM-dd trial
 * end, new and extended trial ends, minutes until a clock time today or tomorrow, detection
 * runtime across midnight, and hours until an evening time. The time helpers format the current
 * clock shifted by minutes, and assertNear allows one minute of slack because the clock may tick
 * between building an input and DateInfo reading it.
 */
package com.welderex;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** DateInfo's day and minute arithmetic against the real clock; extends AppHost for SavedValues. */
public class DateInfoTest extends AppHost {
    DateInfo dInfo = new DateInfo();

    static String time(int minutesFromNow) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, minutesFromNow);
        return new SimpleDateFormat("HH:mm:ss").format(calendar.getTime());
    }

    static void assertNear(int expected, int actual) {
        // A difference of up to 1 passes: 119 or 121 is accepted for 120.
        assertTrue("expected " + expected + " +-1, was " + actual, Math.abs(expected - actual) <= 1);
    }

    @Test
    public void trialDaysLeftAndNewOrExtendedTrialEnds() {
        assertEquals(3, dInfo.checkTrial(inDays(3)));
        assertEquals(0, dInfo.checkTrial(inDays(0)));
        assertEquals(-2, dInfo.checkTrial(inDays(-2)));
        // A string that is not a date gives 2500.
        assertEquals(2500, dInfo.checkTrial("no date"));
        // A new trial ends 22 days from today.
        assertEquals(inDays(22), dInfo.createNewTrial());

        sValues.saveStringData(sValues.getTrial_end(), inDays(5));
        // A future end is extended from that end (5 + 7 = 12 days), and trialDays is saved as the
        // new day count.
        assertEquals(inDays(12), dInfo.updateTrail(7));
        assertEquals(12, sValues.loadIntData(sValues.getTrialDays()));
        sValues.saveStringData(sValues.getTrial_end(), inDays(-4));
        // An end 4 days past restarts from today, so 10 days are added to today, not to the old
        // end.
        assertEquals(inDays(10), dInfo.updateTrail(10));
        assertEquals(10, sValues.loadIntData(sValues.getTrialDays()));
        sValues.saveStringData(sValues.getTrial_end(), " ");
        // A blank end is also extended from today.
        assertEquals(inDays(11), dInfo.updateTrail(11));
    }

    @Test
    public void trialDaysCountWholeDaysAcrossASummerTimeStart() {
        TimeZone zone = TimeZone.getDefault();
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DATE, 1);
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DATE, 10);
        // Clocks go forward an hour tomorrow at 02:00, so the next three days are 71 hours long.
        TimeZone.setDefault(new SimpleTimeZone(0, "summer-tomorrow",
                start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH), 0, 7200000,
                end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH), 0, 7200000));
        try {
            // 71 hours are less than three 24-hour days, so 3 holds only if whole calendar days
            // are counted.
            assertEquals(3, new DateInfo().checkTrial(inDays(3)));
        } finally {
            // Restored in finally so a failed assertion cannot leave the test zone set for later
            // tests.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void minutesToStartWrapPastMidnightAndRuntimeCrossesIt() {
        // A time an hour ago wraps to tomorrow: 1440 - 60 = 1380 minutes.
        assertNear(23 * 60, dInfo.checkStartTimer(time(-60)));
        assertNear(120, dInfo.checkStartTimer(time(120)));
        assertNear(23 * 60, dInfo.checkStartDetectionTimer(time(-60)));
        assertNear(120, dInfo.checkStartDetectionTimer(time(120)));

        // 22:30 to 06:15 crosses midnight: 90 + 375 = 465; equal times give 0, not a full day.
        assertEquals(465, dInfo.checkDetectionRuntime("22:30", "06:15"));
        assertEquals(0, dInfo.checkDetectionRuntime("22:30", "22:30"));
        assertEquals(90, dInfo.checkDetectionRuntime("08:00", "09:30"));

        Calendar now = Calendar.getInstance();
        // Minutes from now to 20:55; at 18:30 this is 145, so 2 hours.
        int minutes = 20 * 60 + 55 - now.get(Calendar.HOUR_OF_DAY) * 60 - now.get(Calendar.MINUTE);
        int hours = dInfo.checkNotificationTime();
        // The hour may be taken from one minute less, since the clock can pass a minute between
        // the two readings.
        assertTrue(hours + " hours to 20:55", hours == minutes / 60 || hours == (minutes - 1) / 60);
    }
}
