/*
 * Tests SoundPlayer's volume handling: how media volume maps to the constant-sound level, what
 * checkSound reports, and how setNewVolumeThread ramps the level in oldVolumeSet step by step and
 * hands the reached gain to the queued next player. mPlayer, mPlayerNext, oldVolumeSet and
 * threadRunning are static, so separate SoundPlayer instances act on one shared playback. Each
 * scenario starts playback by storing a sound, calling playSound and firing the prepared listener.
 */
package com.welderex;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SoundPlayerTest extends AppHost {

    @Test
    public void constantSoundVolumeMapsMediaVolumeOntoFifteenSteps() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // A maximum of 25 tests a device whose range differs from 15 steps; expected levels fall
        // from 80 at silence to 30 at full media volume.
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
        // checkSound gives 0 while nothing plays. With playback on, 97 in oldVolumeSet yields 1
        // and 98 yields 2, so the change to 2 lies between them. Pausing returns it to 0.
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

    /** The sound that plays at full volume, ramped up by a player of its own as the detection does. */
    void playAtFullVolume() {
        sValues.saveStringData(sValues.getSoundSelect(), "garden");
        new SoundPlayer().playSound();
        TutorialSettingsTest.prepared();
        // Ramps to 99 in steps of 33, and the 1 s idle lets the ramp finish before the level is
        // checked.
        new SoundPlayer().setNewVolumeThread(99, 33);
        idle(1000);
        assertEquals(99, SoundPlayer.oldVolumeSet);
    }

    @Test
    public void aSnoozeFadesOutStepByStepAfterThisPlayerStoppedWithNothingPlaying() {
        SoundPlayer home = new SoundPlayer();
        home.stopSoundNoDescend(); // a ramp to 0 that ends at once
        idle(0);
        playAtFullVolume();
        MediaPlayer playing = SoundPlayer.mPlayer;

        // From 99 with step 2, one step has run after idle(0): the level reads 97 and the gain
        // lies strictly between 0.5 and 1. This is consistent with 1 - ln 3 / ln 100, about 0.76,
        // the formula the next test checks at 65.
        home.setNewVolumeThread(0, 2);
        idle(0);
        assertTrue(SoundPlayer.threadRunning);
        assertEquals(97, SoundPlayer.oldVolumeSet);
        float gain = shadowOf(playing).getLeftVolume();
        assertTrue("first step " + gain, gain > 0.5f && gain < 1f);
        // Stepping down by 2 to 0 must release mPlayer within the 13 s idle.
        idle(13000);
        assertNull(SoundPlayer.mPlayer);
    }

    @Test
    public void theNextSoundFileKeepsTheLevelTheRampReached() {
        playAtFullVolume();
        new SoundPlayer().setNewVolumeThread(65, 2);
        idle(6000);
        assertEquals(65, SoundPlayer.oldVolumeSet);
        MediaPlayer next = SoundPlayer.mPlayerNext;
        // Firing completion swaps the queued player in. Its gain must be 1 - ln(100 - 65) / ln
        // 100, about 0.228, which is the level the ramp reached rather than a fresh start.
        shadowOf(SoundPlayer.mPlayer).invokeCompletionListener();
        assertSame(next, SoundPlayer.mPlayer);
        assertEquals(1 - Math.log(35) / Math.log(100), shadowOf(next).getLeftVolume(), 0.001);
    }

    @Test
    public void aSecondCallToTheRunningTargetGoesOnFromTheLevelReached() {
        sValues.saveStringData(sValues.getSoundSelect(), "garden");
        SoundPlayer player = new SoundPlayer();
        player.playSound();
        TutorialSettingsTest.prepared();
        player.setNewVolumeThread(99, 1); // a detection, as the next one repeats it
        idle(5000);
        int reached = SoundPlayer.oldVolumeSet;
        // The first call ran 5 s without necessarily reaching 99. Repeating the same target must
        // keep raising the level above reached within 250 ms.
        player.setNewVolumeThread(99, 1);
        idle(250);
        assertTrue(SoundPlayer.oldVolumeSet + " after " + reached, SoundPlayer.oldVolumeSet > reached);
    }

    @Test
    public void aRampThatStepsPastTheTopGivesFullGainToThisAndTheNextFile() {
        playAtFullVolume();
        new SoundPlayer().setNewVolumeThread(65, 2);
        idle(6000);
        // Stepping by 3 from 65 overshoots 99, and the test expects a gain of exactly 1 on the
        // current player and on the next file after completion.
        new SoundPlayer().setNewVolumeThread(99, 3); // a preview: 35, 32 ... 2, -1
        idle(4000);
        assertEquals(1f, shadowOf(SoundPlayer.mPlayer).getLeftVolume(), 0.001);
        MediaPlayer next = SoundPlayer.mPlayerNext;
        shadowOf(SoundPlayer.mPlayer).invokeCompletionListener();
        assertEquals(1f, shadowOf(next).getLeftVolume(), 0.001);
    }

    @Test
    public void aDescendingStopReleasesBothPlayers() {
        playAtFullVolume();
        // Within 1 s the descending stop must release both the playing and the queued player,
        // leaving both statics null.
        new SoundPlayer().descendingVolumeStop();
        idle(1000);
        assertNull(SoundPlayer.mPlayer);
        assertNull(SoundPlayer.mPlayerNext);
    }
}
