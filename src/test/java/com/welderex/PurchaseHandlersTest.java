/*
 * Feeds the purchase handlers store answers that should grant nothing, and checks the buy page's
 * path for an owned purchase. Each test registers a known device installed from Google's or
 * Amazon's store, sets what that store holds, and checks the stored premium and extra-days values
 * and the payment field of the backend row.
 */
package com.welderex;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.ProductType;
import com.amazon.device.iap.model.Receipt;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.*;

/** Purchase handler branches that the start-up purchases don't take. Paid answers are set here. */
public class PurchaseHandlersTest extends AppHost {

    @Test
    public void failedGoogleInventoryGrantsNothingAndTheBuyPageAppliesUnlimited() throws Exception {
        PurchasesOnStartTest.knownDevice(this, "com.android.vending");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Result code 6 comes with both products owned; the asserts show that nothing is granted
        // from this inventory.
        main.mGotInventoryListener.onQueryInventoryFinished(new IabResult(6, null), new Inventory(Arrays.asList(
                new Purchase("welderex_unlimited_a", ""), new Purchase("welderex_extra_10_a", ""))));
        idle(6000);
        assertEquals(0, sValues.loadIntData(sValues.getPremium()));
        assertEquals(0, sValues.loadIntData(sValues.getDaysExtra()));
        // The backend row's payment reads 2 afterwards.
        assertEquals(2, AccesCheckerTest.row(backend).getInt("payment"));

        // The same unlimited purchase, now owned in the store, is applied by the buy page: the row
        // reaches payment 5 with the trial end still 5 days out.
        IabHelper.ownedPurchases.add(new Purchase("welderex_unlimited_a", ""));
        Robolectric.buildActivity(BuyActivity.class).setup();
        PurchasesOnStartTest.awaitRow(this, 5, 5);
        assertEquals(1, sValues.loadIntData(sValues.getPremium()));
    }

    @Test
    public void canceledAmazonEntitlementGrantsNothing() throws Exception {
        PurchasesOnStartTest.knownDevice(this, "com.amazon.venezia");
        // The last argument marks the receipt as canceled, so the entitlement grants nothing.
        PurchasingService.heldReceipts.add(new Receipt("ru", "welderex_unlimited_amazon", ProductType.ENTITLED, true));
        BuyActivity buy = Robolectric.buildActivity(BuyActivity.class).setup().get();
        buy.findViewById(R.id.buttonBuy).performClick();
        idle(6000);
        assertEquals(0, sValues.loadIntData(sValues.getPremium()));
        assertEquals(2, AccesCheckerTest.row(backend).getInt("payment"));
    }
}
