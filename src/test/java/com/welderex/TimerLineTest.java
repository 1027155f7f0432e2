/*
 * Stores session mode with both times active and 12-hour notation, then opens the main screen. It
 * rewrites the stored times and checks that the home tab's line follows within 400 ms of idling,
 * without restarting the activity.
 */
package com.welderex;

import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The home tab's timer line for session times, in 12- and 24-hour notation. */
public class TimerLineTest extends SessionHost {

    @Test
    public void sessionTimesShowInTheChosenHourNotation() {
        sValues.saveIntData(sValues.getCheckBoxStarter(), 2);
        sValues.saveIntData(sValues.getTimePickerStartActive(), 1);
        sValues.saveIntData(sValues.getTimePickerEndActive(), 1);
        sValues.saveIntData(sValues.getHourNotation(), 1); // 12-hour
        sValues.saveIntData(sValues.getFirstCheckLocaleHourNotation(), 1);
        mainScreen(false);
        TextView line = (TextView) main.findViewById(R.id.textViewCurrentSettingsTab2);
        // The cases cover noon and midnight: 00:30 shows as 12:30 AM and 12:05 as 12:05 PM, and
        // 12-hour hours carry no leading zero.
        String[][] cases = {
                {"13:45:00", "00:30:00", "1:45 PM to 12:30 AM"},
                {"12:05:00", "07:20:00", "12:05 PM to 7:20 AM"},
                {"00:30:00", "12:05:00", "12:30 AM to 12:05 PM"},
                {"07:20:00", "13:45:00", "7:20 AM to 1:45 PM"}};
        for (String[] c : cases) {
            sValues.saveStringData(sValues.getTimePickerStart(), c[0]);
            sValues.saveStringData(sValues.getTimePickerEnd(), c[1]);
            idle(400);
            assertEquals(c[2], line.getText().toString());
        }
        // HourNotation 0 gives 24-hour text that keeps the leading zero and drops the seconds, so
        // 07:20:00 shows as 07:20.
        sValues.saveIntData(sValues.getHourNotation(), 0);
        idle(400);
        assertEquals("07:20 to 13:45", line.getText().toString());
    }
}
