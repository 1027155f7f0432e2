/*
 * Runs whole detection sessions from the home tab through SessionHost's helpers and checks what
 * the user sees: the microphone permission request, the volume warning dialog, the notification
 * and its buttons, the player's rising volume, the status texts, and the exit, minimise and no
 * choices of the back dialog. Before each test the media volume is 5 and the constant sound
 * setting is 1, which gives a session without constant sound.
 */
package com.welderex;

import android.Manifest;
import android.app.Notification;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The detection session on the home tab. */
public class DetectionSessionTest extends SessionHost {

    @Before
    public void volumeFiveAndNoConstantSound() {
        // Media volume 5 is loud enough that starting a session shows no volume warning.
        mediaVolume(5);
        sValues.saveIntData(sValues.getConstantSound(), 1);
    }

    String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void withoutMicrophonePermissionItAsksAndStartsNothing() {
        // Opened with false, the home button only asks for RECORD_AUDIO; idling two seconds shows
        // that no session starts later either.
        mainScreen(false);
        pressHomeButton();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);
        assertEquals(app.getString(R.string.permission_check), ShadowToast.getTextOfLatestToast());
        idle(2000);
        assertFalse(DetectionThread.isDetectionThreadRunning());
        assertTrue(shadowOf(notes).getAllNotifications().isEmpty());
    }

    @Test
    public void threeSnoresPlayARisingSoundThatTheButtonSnoozesThenStops() {
        mainScreen(true);
        // Volume 0 makes starting a session show the soft volume warning.
        mediaVolume(0);
        pressHomeButton();
        // The support AlertDialog has no title getter, so the title view is found by its appcompat
        // id.
        assertEquals(app.getString(R.string.dialog_volume_title_soft),
                ((TextView) dialog().findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertTrue(DetectionThread.isDetectionThreadRunning());
        snoreThreeTimes();
        // Right after the detection the notification offers a stop action only.
        Notification note = shadowOf(notes).getAllNotifications().get(0);
        assertEquals(1, note.actions.length);
        assertEquals(app.getString(R.string.note_button_stop), note.actions[0].title);

        MediaPlayer player = SoundPlayer.mPlayer;
        assertTrue(player.isPlaying());
        // The volume rises in steps: higher after 2 s, and full 1.0 by about 32 s after the start.
        float first = shadowOf(player).getLeftVolume();
        idle(2000);
        assertTrue(shadowOf(player).getLeftVolume() > first);
        idle(30000);
        assertEquals(1f, shadowOf(player).getLeftVolume(), 0.001f);
        assertEquals(app.getString(R.string.home_sound_help_extra_variable), text(R.id.textViewCurrentDetectionStatusTab2));
        note = shadowOf(notes).getAllNotifications().get(0);
        // Once the sound runs, snooze is added as the second action.
        assertEquals(app.getString(R.string.note_button_snooze), note.actions[1].title);

        pressHomeButton(); // snooze: without constant sound it fades out, players released
        // The fade-out is given 13 s; detection goes on after it.
        idle(13000);
        assertNull(SoundPlayer.mPlayer);
        assertTrue(DetectionThread.isDetectionThreadRunning());
        // A second press ends the session.
        pressHomeButton();
        idle(4000);
        assertFalse(DetectionThread.isDetectionThreadRunning());
        assertTrue(shadowOf(notes).getAllNotifications().isEmpty());
        // A session this short writes no diary entry and asks no feedback.
        assertEquals(0, sValues.loadIntData(sValues.getSnoreDiaryTotalEntrys()));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void screenRefreshesWhileRunningAndBackAsksExitMinimiseOrNo() {
        mainScreen(true);
        // The screen refreshes through the looper; before a session starts the decibel text is
        // empty.
        idle(400);
        assertEquals(app.getString(R.string.home_nonactive_title), text(R.id.textViewTitleTab2));
        assertEquals("", text(R.id.textViewCurrentDecibelTab2));
        pressHomeButton();
        assertNull(ShadowDialog.getLatestDialog()); // media volume 5 needs no warning
        idle(400);
        assertEquals(app.getString(R.string.home_active_title), text(R.id.textViewTitleTab2));
        assertEquals(app.getString(R.string.home_active_help), text(R.id.textViewCurrentDetectionStatusTab2));
        assertEquals("14 dB", text(R.id.textViewCurrentDecibelTab2));
        assertEquals(" ", text(R.id.textViewPremiumActiveTab2));
        // The decibel text is 20*log10(amplitude)/1.4 truncated: 1000 gives 60/1.4 = 42.9, shown
        // as 42.
        amplitude = 1000;
        idle(400);
        assertEquals("42 dB", text(R.id.textViewCurrentDecibelTab2));
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // The new battery state has 16 s to reach the screen; 40% shows both the charger and the
        // battery alert.
        idle(16000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.imageViewChargerAlertTab2).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.imageViewBatteryAlertTab2).getVisibility());

        // The back dialog is opened three times: no keeps the session, minimise goes home with the
        // thread and its one notification kept, exit removes the notification and stops the
        // thread.
        main.onBackPressed();
        press(BUTTON_NEUTRAL); // no
        main.onBackPressed();
        press(BUTTON_NEGATIVE); // minimise
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        idle(1000);
        assertTrue(DetectionThread.isDetectionThreadRunning());
        assertEquals(1, shadowOf(notes).getAllNotifications().size());
        main.onBackPressed();
        press(BUTTON_POSITIVE); // exit
        assertTrue(shadowOf(notes).getAllNotifications().isEmpty());
        idle(400);
        assertFalse(DetectionThread.isDetectionThreadRunning());
        // After the exit the premium text goes back to the trial days left.
        assertEquals(app.getString(R.string.premium_inactive1) + " " + sValues.loadIntData(sValues.getTrialDays())
                + " " + app.getString(R.string.premium_inactive2), text(R.id.textViewPremiumActiveTab2));
    }
}
