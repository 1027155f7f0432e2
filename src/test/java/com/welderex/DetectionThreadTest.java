/*
 * Drives DetectionThread directly, calling run() once per tick with the amplitude SessionHost's
 * microphone reports, to pin down its snore rules: a loud tick after twelve quiet ones is a snore,
 * steady noise or a long quiet takes one back, a third snore starts the sound and resets the
 * count, and the sensitivity setting moves the loud threshold. Session tests set the start time by
 * reflection, cancel the thread and read the diary entry it writes.
 */
package com.welderex;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** DetectionThread's snore counting and session end; each run() call is one tick. */
public class DetectionThreadTest extends SessionHost {
    DetectionThread thread;
    /**
     * The sensitivity test lowers this below the default loud threshold.
     */
    int loudLevel = LOUD;

    @Before
    public void newThread() {
        // No constant sound, so only a detection starts the player.
        sValues.saveIntData(sValues.getConstantSound(), 1);
        sValues.saveStringData(sValues.getSoundSelect(), "forest");
        // The activity is only built, not created, and is handed to the thread.
        thread = new DetectionThread(Robolectric.buildActivity(Activity.class).get());
    }

    void ticks(int level, int n) {
        amplitude = level;
        for (int i = 0; i < n; i++) thread.run();
    }

    /** Quiet then loud ticks, then one quiet tick, which publishes the count the burst left. */
    int heard(int quiet, int loud) {
        ticks(QUIET, quiet);
        ticks(loudLevel, loud);
        // The count a burst leaves is published only on the next tick, hence the trailing quiet
        // tick.
        ticks(QUIET, 1);
        return thread.getNumberOfSnores();
    }

    @Test
    public void aLoudTickAfterTwelveQuietOnesIsASnoreAndThreeSnoresAreOneDetection() {
        assertEquals(1, heard(12, 1));
        assertEquals(1, heard(10, 1)); // 11 quiet ticks are too few
        assertEquals(2, heard(1, 1));
        assertFalse(thread.isSnoreSoundPlaying());
        assertNull(SoundPlayer.mPlayer);
        // The third snore is a detection: the count goes back to 0 and the player starts.
        assertEquals(0, heard(11, 1));
        assertTrue(thread.isSnoreSoundPlaying());
        assertTrue(SoundPlayer.mPlayer != null);
    }

    @Test
    public void steadyNoiseTakesASnoreBack() {
        // A burst of 11 loud ticks keeps its snore; 12 in a row take it back, so the count stays
        // at 1.
        assertEquals(1, heard(12, 11));
        assertEquals(1, heard(11, 12));
    }

    @Test
    public void longQuietTakesASnoreBack() {
        assertEquals(1, heard(12, 1));
        assertEquals(1, heard(24, 0)); // 26 quiet ticks since the snore keep it
        assertEquals(0, heard(1, 0)); // the 27th takes it back
    }

    @Test
    public void sensitivitySettingShiftsTheLoudLevel() {
        loudLevel = 57; // 20*log10(57)/1.4 = 25: not above 20 + 7 (default), above 20 + 3
        assertEquals(0, heard(12, 1));
        sValues.saveIntData(sValues.getExtraSettingsSenseSnoreVolume(), 3);
        // The setting is saved before a new thread is built so that this thread sees it.
        newThread();
        assertEquals(1, heard(12, 1));
    }

    /** A session of the given ticks with two detections, begun 90 minutes ago by the clock. */
    String[] session(int ticks) throws Exception {
        // Six snores make two detections.
        for (int i = 0; i < 6; i++) heard(12, 1);
        Field start = DetectionThread.class.getDeclaredField("startDetectionTime");
        start.setAccessible(true);
        // startDetectionTime is a private HH:mm string; setting it 90 minutes back makes the entry
        // span about 90 minutes.
        start.set(thread, new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis() - 90 * 60000)));
        // Each heard call used 12 + 1 + 1 = 14 ticks and the cancel tick is one more, so the
        // session lasts exactly the ticks asked.
        ticks(QUIET, ticks - 6 * 14 - 1);
        thread.setCancelDetectionThread(true);
        ticks(QUIET, 1);
        assertFalse(DetectionThread.isDetectionThreadRunning());
        int entries = sValues.loadIntData(sValues.getSnoreDiaryTotalEntrys());
        // An entry is split on "-": index 1 and 2 are the start and end times, 3 the snore time
        // text, 4 its percent of the runtime.
        return entries == 0 ? null : sValues.loadStringData(sValues.getSnoreDiaryEntry() + entries).split("-");
    }

    static int minutes(String hhmm) {
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3));
    }

    @Test
    public void sessionEndWritesSnoreTimeCappedAtTheRuntimeFromFifteenMinutes() throws Exception {
        // 4499 ticks are one short of the 4500 at which an entry is written and the feedback page
        // opens.
        assertNull(session(15 * 300 - 1));
        assertNull(shadowOf(app).getNextStartedActivity());

        String[] entry = session(15 * 300);
        int runtime = (minutes(entry[2]) - minutes(entry[1]) + 1440) % 1440; // 90, or 91 past a minute
        assertEquals("10 minutes", entry[3]);
        // The percent is truncated: 10 of 90 minutes gives 11.
        assertEquals(Integer.toString((int) (10f / runtime * 100)), entry[4]);
        assertEquals(FeedbackPageActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        sValues.saveIntData(sValues.getExtraSettingRuntimeSound(), 60);
        entry = session(15 * 300);
        runtime = (minutes(entry[2]) - minutes(entry[1]) + 1440) % 1440;
        // With 60 minutes per detection the snore time is capped at the runtime: 90 minutes gives
        // "1 hours 30 minutes" and 100.
        assertEquals("1 hours " + (runtime - 60) + " minutes", entry[3]);
        assertEquals("100", entry[4]);
        assertEquals(2, sValues.loadIntData(sValues.getSnoreDiaryTotalEntrys()));
    }

    @Test
    public void sessionEndReleasesTheMicrophoneAndOneThatWouldNotStartEndsToo() {
        ticks(QUIET, 1);
        // last is the Microphone SessionHost handed out most recently.
        Microphone mic = last;
        assertEquals(Microphone.STATE_RECORDING, mic.getState());
        thread.setCancelDetectionThread(true);
        ticks(QUIET, 1);
        assertEquals(Microphone.STATE_RELEASED, mic.getState());

        // With busy set the next microphone cannot start, yet the thread keeps running until it is
        // cancelled.
        busy = true;
        ticks(QUIET, 1);
        assertTrue(DetectionThread.isDetectionThreadRunning());
        thread.setCancelDetectionThread(true);
        ticks(QUIET, 1);
        assertFalse(DetectionThread.isDetectionThreadRunning());
    }
}
