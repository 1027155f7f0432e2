/*
 * Receives the callbacks of Amazon's in-app purchasing library and turns them into saved prices,
 * trial extensions and premium status. Product data saves the prices of three fixed SKUs and an
 * enable flag. Purchase updates go through each receipt; for the two extra-day SKUs they save the
 * daysExtra flag, send a new trial value through AccesChecker.updateTrial and fulfil the receipt
 * later. A successful purchase response sends entitlement receipts to handleEntitlementPurchase,
 * which updates the trial, saves premium and fulfils at once. Deferred fulfilment depends on
 * AccesChecker's static updateDatabaseFinished flag.
 */
package com.welderex;

import android.os.Handler;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.ProductType;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.Map;

public class AmazonPurchaseListener implements PurchasingListener {

    SavedValues sValues = new SavedValues();

    @Override
    public void onUserDataResponse(final UserDataResponse response) {

        // Only SUCCESSFUL does anything, and it only prints the user id and marketplace.
        final UserDataResponse.RequestStatus status = response.getRequestStatus();
        switch (status) {
            case SUCCESSFUL: {
                final String currentUserId = response.getUserData().getUserId();
                final String currentMarketplace = response.getUserData().getMarketplace();

                System.out.println("THIS USER: " + currentUserId + " ; " + currentMarketplace);

                break;
            }
            case FAILED:
            case NOT_SUPPORTED:
            default:
                break;
        }
    }

    @Override
    public void onProductDataResponse(final ProductDataResponse response) {
        final ProductDataResponse.RequestStatus status = response.getRequestStatus();
        switch (status) {
            case SUCCESSFUL:

                // Saved as 1 before the products are read, so it stays 1 even if a later step in
                // this branch throws.
                sValues.saveIntData(sValues.getEnableAmazonProducts(), 1);
                final Map<String, Product> productData = response.getProductData();
                // All three SKUs must be in the map; a missing one yields null, and the getPrice
                // call below then throws.
                final Product extra10Product = productData.get("welderex_extra_10_amazon");
                final Product extra180Product = productData.get("welderex_extra_180_amazon");
                final Product unlimitedProduct = productData.get("welderex_unlimited_amazon");

                final String price10 = extra10Product.getPrice();
                final String price180 = extra180Product.getPrice();
                final String priceUnlimited = unlimitedProduct.getPrice();

                sValues.saveStringData(sValues.getAmazonProductExtra10Price(), price10.substring(0));
                sValues.saveStringData(sValues.getAmazonProductExtra180Price(), price180.substring(0));
                sValues.saveStringData(sValues.getAmazonProductUnlimitedPrice(), priceUnlimited.substring(0));


                System.out.println("PRICES" + extra10Product.getPrice() + ", " + extra180Product.getPrice() + ", " + unlimitedProduct.getPrice());
                break;
            // FAILED has no break and runs on into NOT_SUPPORTED, so the enable flag becomes 0 and
            // both messages print.
            case FAILED:
                System.out.println("PRODUCT LISTENER: FAILED");
            case NOT_SUPPORTED:
                sValues.saveIntData(sValues.getEnableAmazonProducts(), 0);
                System.out.println("PRODUCT LISTENER: NOT SUPPORTED");
            default:
                break;
        }
    }

    @Override
    public void onPurchaseUpdatesResponse(final PurchaseUpdatesResponse response) {
        final PurchaseUpdatesResponse.RequestStatus status = response.getRequestStatus();
        switch (status) {
            case SUCCESSFUL:
                // The two extra-day SKUs differ only in the payment code and the number passed to
                // updateTrail: welderex_extra_10_amazon sends "3" with updateTrail(11), and
                // welderex_extra_180_amazon sends "4" with updateTrail(185).
                for (final Receipt receipt : response.getReceipts()) {
                    if (receipt.getSku().equals("welderex_extra_10_amazon")) {

                        sValues.saveIntData(sValues.getDaysExtra(), 1);
                        DateInfo dInfo = new DateInfo();
                        AccesChecker aChecker = new AccesChecker();
                        // setLocalCheck is static, so this clears the flag shared by every
                        // AccesChecker instance.
                        aChecker.setLocalCheck(false);
                        aChecker.updateTrial("3", dInfo.updateTrail(11));
                        consumeTrialDays(1, receipt);

                    } else if (receipt.getSku().equals("welderex_extra_180_amazon")) {
                        sValues.saveIntData(sValues.getDaysExtra(), 1);
                        DateInfo dInfo = new DateInfo();
                        AccesChecker aChecker = new AccesChecker();
                        aChecker.setLocalCheck(false);
                        aChecker.updateTrial("4", dInfo.updateTrail(185));
                        consumeTrialDays(2, receipt);
                    }
                }
                // More receipts remain, and the next batch comes back through this same callback.
                if (response.hasMore()) {
                    PurchasingService.getPurchaseUpdates(false);
                }
                break;
            case FAILED:
            case NOT_SUPPORTED:
            default:
                break;
        }
    }


    @Override
    public void onPurchaseResponse(final PurchaseResponse response) {
        final String requestId = response.getRequestId().toString();
        final String userId = response.getUserData().getUserId();
        final PurchaseResponse.RequestStatus status = response.getRequestStatus();

        switch (status) {
            // Only SUCCESSFUL is acted on; ALREADY_PURCHASED and the failure statuses do nothing.
            case SUCCESSFUL:

                final Receipt receipt = response.getReceipt();
                handleReceipt(receipt, response.getUserData());

                break;
            case ALREADY_PURCHASED:
                break;
            case FAILED:
            case INVALID_SKU:
            case NOT_SUPPORTED:
            default:
        }
    }


    public void handleReceipt(Receipt receipt, UserData userData) {
        final ProductType productType = receipt.getProductType();
        // Only entitlement receipts get handled here; consumable and subscription receipts pass
        // through with no action.
        switch (productType) {
            case ENTITLED: {
                handleEntitlementPurchase(receipt, userData);
                break;
            }
            case CONSUMABLE:

                break;
            case SUBSCRIPTION:

                break;

            default:

        }
    }

    /**
     * Sends payment code "5" with updateTrail(0), saves premium as 1 and fulfils the receipt
     * immediately; a cancelled receipt only prints. Any Throwable is caught and printed, so the
     * caller never sees an error.
     */
    private void handleEntitlementPurchase(Receipt receipt, UserData userData) {
        try {
            if (receipt.isCanceled()) {
                System.out.println("PURCHASE CANCELLED");
            } else {
                DateInfo dInfo = new DateInfo();
                AccesChecker aChecker = new AccesChecker();
                aChecker.setLocalCheck(false);
                aChecker.updateTrial("5", dInfo.updateTrail(0));

                sValues.saveIntData(sValues.getPremium(), 1);


                PurchasingService.notifyFulfillment(receipt.getReceiptId(), FulfillmentResult.FULFILLED);

            }
        } catch (Throwable e) {
            System.out.println("PURCHASE NOT COMPLETED");
        }
    }

    private void handleConsumablePurchase(Receipt receipt, UserData userData) {
        try {
            // Check whether receipt is canceled
            if (receipt.isCanceled()) {
                System.out.println("PURCHASE CANCELLED");
            } else if (receipt.getSku().equals("welderex_extra_10_amazon")) {
                sValues.saveIntData(sValues.getDaysExtra(), 1);
                DateInfo dInfo = new DateInfo();
                AccesChecker aChecker = new AccesChecker();
                aChecker.setLocalCheck(false);
                aChecker.updateTrial("3", dInfo.updateTrail(11));
                consumeTrialDays(1, receipt);


            } else if (receipt.getSku().equals("welderex_extra_180_amazon")) {
                sValues.saveIntData(sValues.getDaysExtra(), 1);
                DateInfo dInfo = new DateInfo();
                AccesChecker aChecker = new AccesChecker();
                aChecker.setLocalCheck(false);
                aChecker.updateTrial("4", dInfo.updateTrail(185));
                consumeTrialDays(2, receipt);
            }

        } catch (Throwable e) {
            System.out.println("PURCHASE NOT COMPLETED");
        }
    }

    /**
     * Runs once, 5000 ms later, and fulfils the receipt only if AccesChecker's update has finished
     * by then; otherwise it does not try again. Both days values send the same FULFILLED
     * notification.
     */
    void consumeTrialDays(final int days, final Receipt receipt) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                AccesChecker aChecker = new AccesChecker();
                if (aChecker.isUpdateDatabaseFinished()) {
                    if (days == 1) {
                        PurchasingService.notifyFulfillment(receipt.getReceiptId(), FulfillmentResult.FULFILLED);
                    } else if (days == 2) {
                        PurchasingService.notifyFulfillment(receipt.getReceiptId(), FulfillmentResult.FULFILLED);
                    }
                }
            }
        }, 5000);

    }

}
