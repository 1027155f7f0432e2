/*
 * Checks what the main screen does with the purchases the stores hold when it starts: unlimited
 * purchases set premium, extra-day products lengthen the trial and are consumed, and Amazon prices
 * are stored. knownDevice prepares a device whose trial ends in 5 days both on the backend and
 * locally; a test then adds the store's holdings, starts MainActivity and waits with awaitRow
 * until the backend row shows the expected payment and trial end.
 */
package com.welderex;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductType;
import com.amazon.device.iap.model.Receipt;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;

/** What the stores hold is applied when the main screen starts. Paid answers are set here. */
public class PurchasesOnStartTest extends AppHost {

    /** A known device with 5 trial days left, installed from the given store. */
    static void knownDevice(AppHost host, String installer) throws Exception {
        // The installer picks the store: the tests pass com.android.vending for Google and
        // com.amazon.venezia for Amazon.
        host.app.getPackageManager().setInstallerPackageName("com.welderex", installer);
        AccesCheckerTest.addRow(host.backend, inDays(5));
        // The local trial end matches the backend row, so both start 5 days out.
        host.sValues.saveStringData(host.sValues.getTrial_end(), inDays(5));
    }

    /** Waits until this device's backend row holds the payment and a trial end in the days. */
    static void awaitRow(AppHost host, int payment, int days) throws Exception {
        runUntil(() -> {
            try {
                JSONObject row = AccesCheckerTest.row(host.backend);
                // Both fields must match; trial_end is compared with the same string that inDays
                // produces.
                return row.getInt("payment") == payment && row.getString("trial_end").equals(inDays(days));
            } catch (Exception e) {
                // The condition can't throw checked exceptions, so a failure reading the row
                // becomes an AssertionError.
                throw new AssertionError(e);
            }
        });
    }

    void startAndAwaitRow(int payment, int days) throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        awaitRow(this, payment, days);
    }

    @Test
    public void googleUnlimitedMakesPremium() throws Exception {
        knownDevice(this, "com.android.vending");
        IabHelper.ownedPurchases.add(new Purchase("welderex_unlimited_a", ""));
        startAndAwaitRow(5, 5);
        assertEquals(1, sValues.loadIntData(sValues.getPremium()));
    }

    @Test
    public void googleExtraDaysExtendTheTrialThenAreConsumed() throws Exception {
        knownDevice(this, "com.android.vending");
        IabHelper.ownedPurchases.add(new Purchase("welderex_extra_10_a", ""));
        // The 10-day product is expected to move the trial end from 5 to 16 days, 11 more, with
        // payment 3.
        startAndAwaitRow(3, 5 + 11);
        assertEquals(1, sValues.loadIntData(sValues.getDaysExtra()));
        assertEquals(16, sValues.loadIntData(sValues.getTrialDays()));
        // The locally stored trial end follows the backend to 16 days.
        runUntil(() -> inDays(16).equals(sValues.loadStringData(sValues.getTrial_end())));
        idle(5000);
        // The consumed purchase leaves the store's list.
        assertTrue(IabHelper.ownedPurchases.isEmpty());

        IabHelper.ownedPurchases.add(new Purchase("welderex_extra_180_a", ""));
        // The 180-day product adds 185 days, 16 + 185 = 201, with payment 4.
        startAndAwaitRow(4, 16 + 185);
        idle(5000);
        assertTrue(IabHelper.ownedPurchases.isEmpty());
    }

    @Test
    public void amazonExtraDaysPricesAndEntitlement() throws Exception {
        knownDevice(this, "com.amazon.venezia");
        PurchasingService.heldReceipts.add(new Receipt("r10", "welderex_extra_10_amazon", ProductType.CONSUMABLE, false));
        String[] skus = {"welderex_extra_10_amazon", "welderex_extra_180_amazon", "welderex_unlimited_amazon"};
        // Each price is the sku followed by " price", so each stored value shows which product it
        // came from.
        for (String sku : skus) PurchasingService.heldProducts.put(sku, new Product(sku + " price"));
        startAndAwaitRow(3, 16);
        assertEquals(1, sValues.loadIntData(sValues.getDaysExtra()));
        assertEquals(skus[0] + " price", sValues.loadStringData(sValues.getAmazonProductExtra10Price()));
        assertEquals(skus[1] + " price", sValues.loadStringData(sValues.getAmazonProductExtra180Price()));
        assertEquals(skus[2] + " price", sValues.loadStringData(sValues.getAmazonProductUnlimitedPrice()));
        idle(5000);
        assertTrue(PurchasingService.heldReceipts.isEmpty());

        // An unlimited entitlement that is not canceled is applied when the buy button is pressed,
        // giving payment 5 while the trial end stays 16 days out.
        PurchasingService.heldReceipts.add(new Receipt("ru", skus[2], ProductType.ENTITLED, false));
        BuyActivity buy = Robolectric.buildActivity(BuyActivity.class).setup().get();
        buy.findViewById(R.id.buttonBuy).performClick();
        awaitRow(this, 5, 16);
        assertEquals(1, sValues.loadIntData(sValues.getPremium()));
    }
}
