/*
 * Checks that the advanced settings page stores each spinner choice in SavedValues and shows the
 * stored positions when opened again, and that its two clear actions, each confirmed in a dialog,
 * reset the settings and the diary separately.
 */
package com.welderex;

import android.content.DialogInterface;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class AdvancedSettingsTest extends AppHost {

    @Test
    public void spinnerChoicesAreStoredAndShownWhenOpenedAgain() {
        AdvancedSettingsActivity adv = Robolectric.buildActivity(AdvancedSettingsActivity.class).setup().get();
        ((Spinner) adv.findViewById(R.id.spinnerHourNotationAdvanced)).setSelection(1);
        ((Spinner) adv.findViewById(R.id.spinnerSoundTimeAdvanced)).setSelection(2);
        ((Spinner) adv.findViewById(R.id.spinnerSenseSnoreVolumeAdvanced)).setSelection(0);
        // Spinner selection callbacks arrive through the main looper, so it must run before the
        // stored values are read.
        idle(500);
        assertEquals(1, sValues.loadIntData(sValues.getHourNotation()));
        // Positions are not stored as they are: sound time position 2 is saved as 10 and
        // sensitivity position 0 as 6.
        assertEquals(10, sValues.loadIntData(sValues.getExtraSettingRuntimeSound()));
        assertEquals(6, sValues.loadIntData(sValues.getExtraSettingsSenseSnoreVolume()));

        // opened again later: the page shows what was stored
        adv = Robolectric.buildActivity(AdvancedSettingsActivity.class).setup().get();
        idle(500);
        assertEquals(1, ((Spinner) adv.findViewById(R.id.spinnerHourNotationAdvanced)).getSelectedItemPosition());
        assertEquals(2, ((Spinner) adv.findViewById(R.id.spinnerSoundTimeAdvanced)).getSelectedItemPosition());
        assertEquals(0, ((Spinner) adv.findViewById(R.id.spinnerSenseSnoreVolumeAdvanced)).getSelectedItemPosition());
        // Restoring the spinners on the new page leaves the stored value at 10.
        assertEquals(10, sValues.loadIntData(sValues.getExtraSettingRuntimeSound()));
    }

    @Test
    public void clearDialogsResetSettingsAndDiary() {
        // Non-default values are seeded first so that each reset can be seen.
        sValues.saveIntData(sValues.getFirstIntro(), 4);
        sValues.saveStringData(sValues.getSoundSelect(), "cozy");
        sValues.saveIntData(sValues.getTimerSound(), 1);
        sValues.saveIntData(sValues.getSnoreDiaryTotalEntrys(), 2);
        AdvancedSettingsActivity adv = Robolectric.buildActivity(AdvancedSettingsActivity.class).setup().get();

        adv.findViewById(R.id.textViewClearSettingsAdvanced).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, sValues.loadIntData(sValues.getFirstIntro()));
        assertEquals("", sValues.loadStringData(sValues.getSoundSelect()));
        assertEquals(0, sValues.loadIntData(sValues.getTimerSound()));
        // Clearing the settings leaves the diary count at the 2 seeded above; only the second
        // action clears it.
        assertEquals(2, sValues.loadIntData(sValues.getSnoreDiaryTotalEntrys()));

        adv.findViewById(R.id.textViewClearSnoreDiaryAdvanced).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, sValues.loadIntData(sValues.getSnoreDiaryTotalEntrys()));
    }
}
