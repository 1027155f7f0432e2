/*
 * Starts detection with a notification, then sends that notification's action intents as the
 * system would. Setup stores constant sound 1, opens the main screen with the microphone, sets
 * media volume 5 and presses the home button. action reads the buttons of the first posted
 * notification, and send fires a PendingIntent and runs the main looper so the receiver handles
 * it.
 */
package com.welderex;

import android.app.Notification;
import android.app.PendingIntent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The notification's stop and snooze actions reach NotificationReceiver. */
public class NotificationReceiverTest extends SessionHost {

    @Before
    public void detectionRunning() {
        sValues.saveIntData(sValues.getConstantSound(), 1);
        mainScreen(true);
        mediaVolume(5);
        pressHomeButton();
        idle(1000);
    }

    Notification.Action action(int index) {
        return shadowOf(notes).getAllNotifications().get(0).actions[index];
    }

    static void send(PendingIntent intent) throws PendingIntent.CanceledException {
        intent.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void stopEndsDetectionAndRemovesTheNotification() throws Exception {
        // Action 0 is stop; the notification is gone at once, and the thread is given 200 ms to
        // end.
        assertEquals(app.getString(R.string.note_button_stop), action(0).title);
        send(action(0).actionIntent);
        assertTrue(shadowOf(notes).getAllNotifications().isEmpty());
        idle(200);
        assertFalse(DetectionThread.isDetectionThreadRunning());
    }

    @Test
    public void snoozeFadesTheSoundOutOrBackToTheConstantLevel() throws Exception {
        // Constant sound off: the sound fades to silence and the players are released.
        snoreThreeTimes();
        // Thirty seconds after the snores, action 1 of the notification is snooze.
        idle(30_000);
        assertEquals(app.getString(R.string.note_button_snooze), action(1).title);
        send(action(1).actionIntent);
        idle(2000);
        assertNull(SoundPlayer.mPlayer);

        // Constant sound on: it falls back to the level for media volume 5 of 15, 65.
        snoreThreeTimes();
        idle(30_000);
        // Stored as 0 before the second snooze so the receiver falls back to the constant level.
        sValues.saveIntData(sValues.getConstantSound(), 0);
        send(action(1).actionIntent);
        idle(5000);
        assertTrue(SoundPlayer.mPlayer.isPlaying());
        // The expected gain for level 65 is 1 - ln(35)/ln(100), about 1 - 3.555/4.605 = 0.228.
        float gain65 = (float) (1 - Math.log(100 - 65) / Math.log(100));
        assertEquals(gain65, shadowOf(SoundPlayer.mPlayer).getLeftVolume(), 0.001f);
        assertTrue(DetectionThread.isDetectionThreadRunning());
    }
}
