/*
 * Opens BuyActivity with a chosen installer package and trial length stored in SavedValues, then
 * checks the title, description and button text, that buying through either the Google Play or the
 * Amazon installer in this setup leaves the trial and the backend row unchanged, and that an
 * unanswered purchase result raises a payment warning after between 1100 and 1200 ms.
 */
package com.welderex;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

/** The buy page. */
public class BuyActivityTest extends AppHost {

    BuyActivity open(String installer, int trialDays) {
        // A null installer leaves the package's installer as it is, which in the first test is
        // unset.
        if (installer != null) app.getPackageManager().setInstallerPackageName("com.welderex", installer);
        sValues.saveIntData(sValues.getTrialDays(), trialDays);
        return Robolectric.buildActivity(BuyActivity.class).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Buys on the page and checks that nothing was paid: trial and backend row as they were. */
    void buyEndsUnpaid(BuyActivity buy, int trialDays) throws Exception {
        buy.findViewById(R.id.buttonBuy).performClick();
        // Six seconds give the purchase flow and its callbacks time to end before the checks.
        idle(6000);
        assertEquals(0, sValues.loadIntData(sValues.getPremium()));
        assertEquals(trialDays, sValues.loadIntData(sValues.getTrialDays()));
        // Payment 2 and the trial end are the values addRow seeded, so the backend row was left as
        // it was.
        assertEquals(2, AccesCheckerTest.row(backend).getInt("payment"));
        assertEquals(inDays(trialDays), AccesCheckerTest.row(backend).getString("trial_end"));
    }

    @Test
    public void titleTextAndPriceFollowTheTrialAndTheStore() throws Exception {
        // With no known installer, the button click gives neither a toast nor a dialog.
        BuyActivity other = open(null, 5);
        assertEquals("Your trial ends in 5 days", text(other, R.id.textViewBuyTitle));
        assertEquals(app.getString(R.string.dialog_billing_description_2), text(other, R.id.textViewBuyDescription));
        assertEquals(app.getString(R.string.dialog_billing_unlimited), text(other, R.id.buttonBuy));
        other.findViewById(R.id.buttonBuy).performClick();
        idle(1000);
        assertNull(ShadowToast.getLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // The Amazon price is stored before the page opens, and the button shows it word for word.
        sValues.saveStringData(sValues.getAmazonProductUnlimitedPrice(), "4,99 EUR");
        BuyActivity amazon = open("com.amazon.venezia", 0);
        assertEquals(app.getString(R.string.dialog_billing_title_3), text(amazon, R.id.textViewBuyTitle));
        assertEquals(app.getString(R.string.dialog_billing_description_3), text(amazon, R.id.textViewBuyDescription));
        assertEquals("4,99 EUR", text(amazon, R.id.buttonBuy));
    }

    @Test
    public void buyingThroughEitherStoreEndsUnpaid() throws Exception {
        AccesCheckerTest.addRow(backend, inDays(9));
        sValues.saveStringData(sValues.getTrial_end(), inDays(9));
        buyEndsUnpaid(open("com.android.vending", 9), 9);
        buyEndsUnpaid(open("com.amazon.venezia", 9), 9);
    }

    @Test
    public void unhandledGooglePurchaseResultWarnsAfter1200ms() {
        BuyActivity buy = open("com.android.vending", 9);
        // The result with request code 54 and null data is sent straight to the activity.
        buy.onActivityResult(54, Activity.RESULT_OK, null);
        // No dialog after 1100 ms but one after 1200 ms pins the warning's delay to that window.
        idle(1100);
        assertNull(ShadowDialog.getLatestDialog());
        idle(100);
        assertEquals(app.getString(R.string.dialog_warning_payment_title), MainScreenTest.dialogTitle());
    }
}
