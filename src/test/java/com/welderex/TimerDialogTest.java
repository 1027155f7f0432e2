/*
 * Opens the time dialog from the settings tab before each test, then sets countdown or session
 * times through its toggles, spinner and time pickers, and checks what is stored and how detection
 * reacts. Each helper idles the looper once after its clicks so that posted work runs. The helpers
 * click a view inside the dialog, set a picker the dialog opens, or press one of the dialog's own
 * buttons. startDetection switches to tab 1 and presses the home button.
 */
package com.welderex;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The settings tab's time dialog: countdown, or session start and end times. */
public class TimerDialogTest extends SessionHost {
    Dialog dialog;

    @Before
    public void openTimeDialog() {
        mainScreen(true);
        main.findViewById(R.id.buttonTimerTab1).performClick();
        dialog = ShadowDialog.getLatestDialog();
    }

    void click(int id) {
        dialog.findViewById(id).performClick();
        idle(0);
    }

    /** Sets a time in the picker that the given button of the dialog opens. */
    void pick(int button, int hour, int minute) {
        click(button);
        // The button opens a TimePickerDialog as the newest dialog, and its positive button
        // confirms the time that updateTime set.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(BUTTON_POSITIVE).performClick();
        idle(0);
    }

    void close(int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        idle(0);
    }

    void startDetection() {
        main.viewPager.setCurrentItem(1);
        pressHomeButton();
        assertTrue(DetectionThread.isDetectionThreadRunning());
    }

    int stored(String key) {
        return sValues.loadIntData(key);
    }

    @Test
    public void countdownDelaysDetection() {
        click(R.id.toggleButtonAlertCountdown);
        ((Spinner) dialog.findViewById(R.id.spinnerAlertCountdown)).setSelection(1);
        idle(0);
        close(BUTTON_POSITIVE);
        assertEquals(1, stored(sValues.getCheckBoxStarter()));
        assertEquals(20, stored(sValues.getStartupName()));

        sValues.saveIntData(sValues.getConstantSound(), 1);
        startDetection();
        TextView line = (TextView) main.findViewById(R.id.textViewCurrentSettingsTab2);
        idle(400);
        assertEquals("Detection starts in 20 minutes", line.getText().toString());
        // During the countdown detection is not listening: three snores start no sound, and after
        // a simulated minute the line counts down to 19.
        snoreThreeTimes();
        assertNull(SoundPlayer.mPlayer); // not listening yet
        idle(60_000);
        assertEquals("Detection starts in 19 minutes", line.getText().toString());
    }

    @Test
    public void sessionTimesComeFromThePickersAndResetClearsThem() {
        click(R.id.toggleButtonAlertSession);
        // Turning on session mode stores CheckBoxStarter 2 at once, before the dialog is closed.
        assertEquals(2, stored(sValues.getCheckBoxStarter()));
        pick(R.id.buttonAlertStartTimer, 23, 5);
        pick(R.id.buttonAlertEndTimer, 6, 30);
        // Picked times are stored as HH:mm:ss strings with leading zeros, so 6:30 becomes
        // 06:30:00, and each picked time is flagged active.
        assertEquals("23:05:00", sValues.loadStringData(sValues.getTimePickerStart()));
        assertEquals("06:30:00", sValues.loadStringData(sValues.getTimePickerEnd()));
        assertEquals(1, stored(sValues.getTimePickerStartActive()));
        assertEquals(1, stored(sValues.getTimePickerEndActive()));
        // US locale: 12-hour notation
        assertEquals("11:05 PM", ((Button) dialog.findViewById(R.id.buttonAlertStartTimer)).getText().toString());

        // The negative button resets everything: mode 0, countdown back to 10, both times "0" and
        // both active flags 0.
        close(BUTTON_NEGATIVE);
        assertEquals(0, stored(sValues.getCheckBoxStarter()));
        assertEquals(10, stored(sValues.getStartupName()));
        assertEquals("0", sValues.loadStringData(sValues.getTimePickerStart()));
        assertEquals("0", sValues.loadStringData(sValues.getTimePickerEnd()));
        assertEquals(0, stored(sValues.getTimePickerStartActive()));
        assertEquals(0, stored(sValues.getTimePickerEndActive()));
    }

    @Test
    public void theEndTimeEndsTheSession() throws InterruptedException {
        // The end time counts as reached during the minute it names: stay inside one minute.
        while (Calendar.getInstance().get(Calendar.SECOND) > 50) Thread.sleep(500);
        Calendar now = Calendar.getInstance();
        click(R.id.toggleButtonAlertSession);
        pick(R.id.buttonAlertEndTimer, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        close(BUTTON_POSITIVE);

        startDetection();
        // Detection still runs after 15 s of idling, and by 21 s the end-time check has stopped
        // it.
        idle(15_000);
        assertTrue(DetectionThread.isDetectionThreadRunning());
        idle(6_000); // the end time is checked on each 100th tick
        assertFalse(DetectionThread.isDetectionThreadRunning());
    }
}
