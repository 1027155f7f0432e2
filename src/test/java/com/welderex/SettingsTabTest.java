/*
 * Drives MainActivity's settings tab through one scenario: choosing and previewing sounds, setting
 * media volume with the seek bar, switching the constant/variable toggle pair, and opening both
 * info dialogs. The test reads sound state through static SoundPlayer fields, so a fresh
 * SoundPlayer sees the player the tab started. Each preview starts playing only after
 * TutorialSettingsTest.prepared fires its prepared listener.
 */
package com.welderex;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SettingsTabTest extends AppHost {

    @Test
    public void settingsTabPreviewsTwoSoundsSetsVolumeAndModeAndShowsInfoDialogs() {
        sValues.saveIntData(sValues.getPremium(), 1); // no trial check running beside the test
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab 0 is the settings tab, as the pager assertion confirms, and its sound buttons are
        // looked up only after selecting it.
        main.tabLayout.getTabAt(0).select();
        idle(500);
        assertEquals(0, main.viewPager.getCurrentItem());
        RadioButton forest = (RadioButton) main.findViewById(R.id.radioButtonSound2Tab1);
        RadioButton garden = (RadioButton) main.findViewById(R.id.radioButtonSound5Tab1);
        assertTrue("new install falls back to island", ((RadioButton) main.findViewById(R.id.radioButtonSound1Tab1)).isChecked());

        // One click selects forest, and the click on the now-selected button starts its preview,
        // shown by the stop drawable.
        forest.performClick();
        forest.performClick();
        assertEquals("forest", sValues.loadStringData(sValues.getSoundSelect()));
        assertEquals(R.drawable.settings_sound_forest_stop, TutorialSettingsTest.background(forest));
        TutorialSettingsTest.prepared();
        idle(500);
        assertEquals(1, new SoundPlayer().checkSound());
        // One click on another sound stores it and ends the forest preview: forest's background
        // reverts at once, while the player is released only within the 3 s idle.
        garden.performClick();
        assertEquals("garden", sValues.loadStringData(sValues.getSoundSelect()));
        assertEquals(R.drawable.settings_sound_forest_select, TutorialSettingsTest.background(forest));
        idle(3000);
        assertNull("another sound stops the preview", SoundPlayer.mPlayer);
        garden.performClick();
        assertEquals(R.drawable.settings_sound_garden_stop, TutorialSettingsTest.background(garden));
        TutorialSettingsTest.prepared();
        idle(500);
        main.tabLayout.getTabAt(1).select();
        idle(3000);
        assertNull("leaving the tab stops the preview", SoundPlayer.mPlayer);
        main.tabLayout.getTabAt(0).select();
        idle(500);

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        SeekBar volume = (SeekBar) main.findViewById(R.id.seekBarVolumeTab1);
        // Progress maps one to one onto STREAM_MUSIC, so progress 6 gives stream volume 6.
        volume.setProgress(6);
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        ToggleButton constant = (ToggleButton) main.findViewById(R.id.toggleButtonConstantOffTab1);
        ToggleButton variable = (ToggleButton) main.findViewById(R.id.toggleButtonConstantOnTab1);
        // The toggles act as a pair: turning one on clears the other and stores ConstantSound as 1
        // for constant and 0 for variable.
        assertTrue(variable.isChecked());
        constant.performClick();
        assertEquals(1, sValues.loadIntData(sValues.getConstantSound()));
        assertFalse(variable.isChecked());
        // A ToggleButton click would normally uncheck an already-checked button, but the assertion
        // shows the tab keeps constant on.
        constant.performClick();
        assertTrue("the pair keeps one button on", constant.isChecked());
        variable.performClick();
        assertEquals(0, sValues.loadIntData(sValues.getConstantSound()));
        assertFalse(constant.isChecked());

        main.findViewById(R.id.buttonInfoVolumeTab1).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        assertEquals(main.getString(R.string.settings_timer_volume_subtext),
                ((TextView) info.findViewById(android.R.id.message)).getText().toString());
        info.dismiss();
        main.findViewById(R.id.buttonInfoConstSoundTab1).performClick();
        Dialog modes = ShadowDialog.getLatestDialog();
        assertTrue(modes.isShowing());
        // The mode dialog is an appcompat AlertDialog, so its title view carries the support
        // library's alertTitle id.
        assertEquals(main.getString(R.string.settings_timer_subtitle), ((TextView) modes.findViewById(
                android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
    }
}
