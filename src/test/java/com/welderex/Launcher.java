/*
 * Runs the app from its splash screen under Robolectric against a local trial backend and reports
 * what ends up on screen. The proxy properties send HTTP traffic through the backend, the device
 * gets a fixed ANDROID_ID, and each activity the previous one starts is built in turn until none
 * is started. The final screen's visible texts are printed and its window is drawn into
 * target/screen.png.
 */
package com.welderex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welderex.backend.TrialBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher does, with Robolectric as the host: run with
 * mvn test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Launcher {

    @Test
    public void launch() throws Exception {
        // Port 0 is passed to start; the port actually used is read back with getPort for the
        // proxy setting.
        TrialBackend backend = TrialBackend.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", Integer.toString(backend.getPort()));
        // A fixed device id, so the backend sees the same device on every run.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "launcher-device");

        Activity activity = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Moves the main looper 1500 ms forward so work the splash screen posts with a delay runs
        // before its started activities are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            // Each next activity is built with the intent that started it, so that intent's extras
            // reach it.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        }

        System.out.println("On screen: " + activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // The decor view's size comes from the 360x640 dp qualifier; native graphics mode lets the
        // draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/screen.png");
        backend.stop();
    }

    private static void printTexts(View view) {
        // A hidden view is skipped together with all of its children.
        if (!view.isShown()) {
            return;
        }
        // Texts that are empty or only whitespace are left out.
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
