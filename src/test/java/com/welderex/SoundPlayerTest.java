package com.welderex;

import android.content.Context;
import android.media.AudioManager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SoundPlayerTest extends AppHost {

    @Test
    public void constantSoundVolumeMapsMediaVolumeOntoFifteenSteps() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        shadowOf(audio).setStreamMaxVolume(25);
        SoundPlayer player = new SoundPlayer();
        // media volume -> sound volume, on a device whose maximum is 25 (10 is 6 of 15)
        int[][] cases = {{0, 80}, {5, 75}, {8, 65}, {10, 60}, {19, 35}, {25, 30}};
        for (int[] c : cases) {
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, c[0], 0);
            assertEquals("media volume " + c[0], c[1], player.constantSoundVolumeInt());
        }
    }

    @Test
    public void checkSoundTellsSilentPlayingAndFullVolume() {
        SoundPlayer player = new SoundPlayer();
        assertEquals(0, player.checkSound());
        sValues.saveStringData(sValues.getSoundSelect(), "garden");
        player.playSound();
        assertEquals("created, not yet started", 0, player.checkSound());
        TutorialSettingsTest.prepared();
        SoundPlayer.oldVolumeSet = 97;
        assertEquals(1, player.checkSound());
        SoundPlayer.oldVolumeSet = 98;
        assertEquals(2, player.checkSound());
        SoundPlayer.mPlayer.pause();
        assertEquals(0, player.checkSound());
    }
}
