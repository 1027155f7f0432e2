/*
 * Tests the tutorial's sound settings screen and provides two helpers that the other sound tests
 * share. prepared fires the prepared listener on the static SoundPlayer.mPlayer so a preview
 * starts playing, and background reads which drawable resource a radio button shows. A click on an
 * unselected sound only stores it, and a click on the selected sound starts a preview with its
 * stop drawable. A further click, finish or back stops the preview, and the player is released
 * within a 3 s idle.
 */
package com.welderex;

import android.content.Context;
import android.media.AudioManager;
import android.widget.RadioButton;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TutorialSettingsTest extends AppHost {

    /** A device delivers the prepared event through the looper after MediaPlayer.create; Robolectric inside it. */
    static void prepared() {
        assertNotNull("a preview was made", SoundPlayer.mPlayer);
        shadowOf(SoundPlayer.mPlayer).invokePreparedListener();
    }

    static int background(RadioButton button) {
        // Robolectric's drawable shadow keeps the resource id the drawable was created from, which
        // tells the select drawable from the stop drawable.
        return shadowOf(button.getBackground()).getCreatedFromResId();
    }

    @Test
    public void twoSoundsAreStoredAndPreviewedVolumeIsSetAndFinishOpensTheMainScreen() {
        sValues.saveIntData(sValues.getPremium(), 1); // no trial check running beside the test
        TutorialSettings ts = Robolectric.buildActivity(TutorialSettings.class).setup().get();
        RadioButton forest = (RadioButton) ts.findViewById(R.id.radioButtonSound2TutTab);
        RadioButton cozy = (RadioButton) ts.findViewById(R.id.radioButtonSound6TutTab);
        SoundPlayer player = new SoundPlayer();

        forest.performClick();
        assertEquals("forest", sValues.loadStringData(sValues.getSoundSelect()));
        assertNull(SoundPlayer.mPlayer);
        forest.performClick();
        assertEquals(R.drawable.settings_sound_forest_stop, background(forest));
        prepared();
        idle(500);
        assertEquals(1, player.checkSound());
        forest.performClick();
        assertEquals(R.drawable.settings_sound_forest_select, background(forest));
        idle(3000);
        assertNull(SoundPlayer.mPlayer);

        cozy.performClick();
        assertEquals("cozy", sValues.loadStringData(sValues.getSoundSelect()));
        assertTrue(cozy.isChecked());
        assertFalse(forest.isChecked());
        cozy.performClick();
        assertEquals(R.drawable.settings_sound_cozy_stop, background(cozy));
        prepared();
        idle(500);

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        SeekBar volume = (SeekBar) ts.findViewById(R.id.seekBarVolumeTutTab);
        // The seek bar's maximum equals the device's STREAM_MUSIC maximum, and its progress is
        // written straight to that stream.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), volume.getMax());
        volume.setProgress(4);
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        ts.findViewById(R.id.buttonFinishTut).performClick();
        next(ts, MainActivity.class);
        assertTrue(ts.isFinishing());
        idle(3000);
        assertNull("finish stops the preview", SoundPlayer.mPlayer);
    }

    @Test
    public void backStopsThePreviewToo() {
        sValues.saveIntData(sValues.getPremium(), 1);
        TutorialSettings ts = Robolectric.buildActivity(TutorialSettings.class).setup().get();
        // Island is already selected, so this single click starts the preview without a selecting
        // click first.
        ts.findViewById(R.id.radioButtonSound1TutTab).performClick(); // island, picked by default
        prepared();
        idle(500);
        ts.onBackPressed();
        assertTrue(ts.isFinishing());
        idle(3000);
        assertNull(SoundPlayer.mPlayer);
    }
}
