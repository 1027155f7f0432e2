package com.welderex;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.amazon.device.iap.PurchasingService;

import com.welderex.backend.TrialBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app under Robolectric, reset to a new install before each test. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public abstract class AppHost {
    static final String[] SOUNDS = {"island", "forest", "space", "outdoor", "garden", "cozy"};

    Application app;
    TrialBackend backend;
    SavedValues sValues;

    @Before
    public void newInstall() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Statics outlive a test in Robolectric's class loader.
        SplashScreen.splashShown = 0;
        AccesChecker.trialEnd = null;
        AccesChecker.setLocalCheck(false);
        AccesChecker.setFirstUse(false);
        AccesChecker.setDatabaseUppFinish(false);
        AccesChecker.setUpdateDatabaseFinished(false);
        new AccesChecker().setDatabaseGetFinish(false);
        new AccesChecker().setDatabaseAddFinish(false);
        DetectionThread.setDetectionThreadRunning(false);
        new DetectionThread(null).setCancelDetectionThread(false);
        SoundPlayer.mPlayer = null;
        SoundPlayer.mPlayerNext = null;
        SoundPlayer.oldVolumeSet = 0;
        SoundPlayer.threadRunning = false;
        IabHelper.ownedPurchases.clear();
        PurchasingService.heldReceipts.clear();
        PurchasingService.heldProducts.clear();

        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "test-device");
        // A phone always has a sticky battery state; the home tab reads it.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 100).putExtra(BatteryManager.EXTRA_SCALE, 100));
        for (String sound : SOUNDS) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
                    Uri.parse("android.resource://com.welderex/raw/" + sound)), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        sValues = new SavedValues();
        backend = TrialBackend.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", Integer.toString(backend.getPort()));
    }

    @After
    public void stopBackend() throws InterruptedException {
        // The access check asks the backend on a background thread: let that end within this test.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        backend.stop();
    }

    /** The date the given number of days from today, as DateInfo writes it. */
    static String inDays(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, days);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    /** Presses a button of the latest dialog, which hands the press on through the looper. */
    static void press(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle(0);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the main looper and the background tasks run until the condition holds. */
    static void runUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The activity that the given one started, created and shown. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("started " + intent, intent != null && expected.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
