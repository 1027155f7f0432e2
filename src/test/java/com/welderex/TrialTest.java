/*
 * Runs MainActivity's trial check against the test backend, using runUntil to wait for its
 * asynchronous result. A new device gets 22 days, stored locally and in the backend row with
 * payment 2 and an end date 22 days ahead. A stopped backend gives an error toast and 2 days, and
 * no network gives a different toast. A stored end date of today drives the day count to 0, after
 * which the detection button leads to BuyActivity.
 */
package com.welderex;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The trial check on the main screen. */
public class TrialTest extends AppHost {

    @Test
    public void newDeviceGetsA22DayTrialWithDialogAndHomeLine() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        runUntil(() -> sValues.loadIntData(sValues.getTrialDays()) == 22);
        JSONObject row = AccesCheckerTest.row(backend);
        assertEquals(2, row.getInt("payment"));
        assertEquals(inDays(22), row.getString("trial_end"));
        assertEquals(main.getString(R.string.dialog_warning_trial_start_title), MainScreenTest.dialogTitle());
        idle(400);
        assertEquals("Trial: 22 days left", ((TextView) main.findViewById(R.id.textViewPremiumActiveTab2)).getText().toString());
    }

    @Test
    public void withoutBackendOrNetworkAToastAndTwoDays() throws Exception {
        backend.stop();
        Robolectric.buildActivity(MainActivity.class).setup();
        runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.acces_checker_server_error), ShadowToast.getTextOfLatestToast());
        assertEquals(2, sValues.loadIntData(sValues.getTrialDays()));

        ShadowToast.reset();
        // A null active network must produce the no-internet toast instead of the server error.
        // The toast is reset first so the new toast can be told from the old one.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(MainActivity.class).setup();
        runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.acces_checker_no_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void atZeroDaysTheHomeButtonOpensTheBuyPage() throws Exception {
        // The stored count of 5 is stale, and the test waits for the check to replace it with 0
        // from the end date of today.
        sValues.saveIntData(sValues.getTrialDays(), 5);
        sValues.saveStringData(sValues.getTrial_end(), inDays(0));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        runUntil(() -> sValues.loadIntData(sValues.getTrialDays()) == 0);
        main.findViewById(R.id.buttonDetectionTab2).performClick();
        next(main, BuyActivity.class);
    }
}
