// Stand-in for Google Play in-app billing: answers unpaid (no purchase, no price).
package com.welderex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class IabHelper {

    // What the store holds for this user. Empty; only tests fill it.
    static final List<Purchase> ownedPurchases = new ArrayList<Purchase>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean setupDone;
    private boolean asyncInProgress;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public IabHelper(Context context, String base64PublicKey) {
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        mainHandler.post(new Runnable() {
            public void run() {
                setupDone = true;
                listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
            }
        });
    }

    public boolean isSetupDone() {
        return setupDone;
    }

    public boolean isAsyncInProgress() {
        return asyncInProgress;
    }

    public void flagEndAsync() {
        asyncInProgress = false;
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        asyncInProgress = true;
        mainHandler.post(new Runnable() {
            public void run() {
                asyncInProgress = false;
                listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."),
                        new Inventory(ownedPurchases));
            }
        });
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        asyncInProgress = true;
        mainHandler.post(new Runnable() {
            public void run() {
                asyncInProgress = false;
                boolean owned = ownedPurchases.remove(purchase);
                listener.onConsumeFinished(purchase, owned ? new IabResult(0, "Successful consume.")
                        : new IabResult(8, "Error consuming."));
            }
        });
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   final OnIabPurchaseFinishedListener listener, String payload) {
        // No store to send the user to: the flow ends at once, unpaid.
        mainHandler.post(new Runnable() {
            public void run() {
                listener.onIabPurchaseFinished(new IabResult(3, "Billing not available."), null);
            }
        });
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // launchPurchaseFlow starts no activity, so no result is ever ours.
        return false;
    }

    // Price of a product, by the caller's product number; none is known here.
    public String getPrice(int product) {
        return null;
    }

    public static String getResponseDesc(int code) {
        switch (code) {
            case 0: return "OK";
            case 1: return "User Canceled";
            case 2: return "Service Unavailable";
            case 3: return "Billing Unavailable";
            case 4: return "Item Unavailable";
            case 5: return "Developer Error";
            case 6: return "Error";
            case 7: return "Item Already Owned";
            case 8: return "Item Not Owned";
            default: return "Unknown";
        }
    }
}
