package com.welderex;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRecorder;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import static org.robolectric.Shadows.shadowOf;

/** A user in trial; the microphone hears the level a test sets. */
@Config(shadows = SessionHost.Microphone.class)
public abstract class SessionHost extends AppHost {
    /** Amplitudes the detection reads as 14 (20*log10(10)/1.4) and 57. */
    static final int QUIET = 10, LOUD = 10000;
    static int amplitude;
    /** The microphone is held by another app, as a device tells in start(). */
    static boolean busy;
    static Microphone last;
    MainActivity main;
    NotificationManager notes;

    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        @Implementation
        protected int getMaxAmplitude() {
            return amplitude;
        }

        @Implementation
        protected void start() {
            if (busy) throw new IllegalStateException("microphone busy");
            super.start();
            last = this;
        }

        @Implementation
        protected void stop() {
            if (getState() != STATE_RECORDING) throw new IllegalStateException("not recording");
            super.stop();
        }
    }

    @Before
    public void inTrial() {
        amplitude = QUIET;
        busy = false;
        sValues.saveIntData(sValues.getTrialDays(), 5);
        notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The main screen on its home tab, with or without the microphone permission. */
    void mainScreen(boolean microphone) {
        if (microphone) shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    void pressHomeButton() {
        main.findViewById(R.id.buttonDetectionTab2).performClick();
    }

    void mediaVolume(int volume) {
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    /** Three loud bursts, each after about 18 quiet ticks of the running 200 ms loop. */
    static void snoreThreeTimes() {
        for (int i = 0; i < 3; i++) {
            amplitude = QUIET;
            idle(18 * 199);
            amplitude = LOUD;
            idle(199);
        }
        amplitude = QUIET;
    }
}
