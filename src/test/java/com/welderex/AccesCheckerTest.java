/*
 * Drives AccesChecker against a local TrialBackend over real HTTP. Helpers call backend pages
 * directly to seed and read this device's row, while the test waits on AccesChecker's static flags
 * through runUntil as its background work runs. It checks that a device already known to the
 * backend adopts the stored trial end, and that updateTrial changes both the backend row and the
 * local copy.
 */
package com.welderex;

import com.welderex.backend.TrialBackend;

import org.json.JSONObject;
import org.junit.Test;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.*;

/** AccesChecker's flow against the backend replacement. */
public class AccesCheckerTest extends AppHost {

    static JSONObject call(TrialBackend backend, String page, String form) throws Exception {
        // Proxy.NO_PROXY makes the helper bypass the http.proxyHost and proxyPort properties
        // AppHost sets and open the backend port itself.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + backend.getPort()
                + "/app_connection/" + page).openConnection(Proxy.NO_PROXY);
        // A null form means a GET; setDoOutput makes HttpURLConnection send the form as a POST.
        if (form != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
        }
        try (InputStream in = c.getInputStream()) {
            // The "\A" delimiter makes the Scanner return the whole body as one token.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    /** This device's row on the backend. */
    static JSONObject row(TrialBackend backend) throws Exception {
        JSONObject answer = call(backend, "get_android_id.php?android_id=test-device", null);
        assertEquals(1, answer.getInt("success"));
        // The device's row is the first element of the "product" array.
        return answer.getJSONArray("product").getJSONObject(0);
    }

    static void addRow(TrialBackend backend, String trialEnd) throws Exception {
        call(backend, "create_android_id.php", "android_id=test-device&payment=2&trial_end=" + trialEnd);
    }

    @Test
    public void knownDeviceTakesItsRowAndAnExtensionMovesIt() throws Exception {
        addRow(backend, inDays(7));
        AccesChecker checker = new AccesChecker();
        checker.getTrialEndRequest();
        runUntil(AccesChecker::isLocalCheck);
        assertEquals(inDays(7), sValues.loadStringData(sValues.getTrial_end()));
        assertEquals(7, checker.getTrialResultData());
        assertFalse(AccesChecker.isFirstUse());
        assertEquals(" ", sValues.loadStringData(sValues.getDiscountTrialEnd())); // no trial added

        // The flag is cleared first so the wait below ends on the check that follows the update,
        // not on the earlier one.
        AccesChecker.setLocalCheck(false);
        checker.updateTrial("3", inDays(17));
        runUntil(() -> AccesChecker.isUpdateDatabaseFinished() && AccesChecker.isLocalCheck());
        assertEquals(3, row(backend).getInt("payment"));
        assertEquals(inDays(17), row(backend).getString("trial_end"));
        assertEquals(inDays(17), sValues.loadStringData(sValues.getTrial_end()));
        assertEquals(17, checker.getTrialResultData());
    }
}
