// Stand-in for Amazon in-app purchasing: answers unpaid, on the main thread, through the
// registered listener. Purchases fail, updates hold no receipt, user and product data are
// not supported. Only tests fill heldReceipts and heldProducts.
package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.ProductType;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PurchasingService {

    // Receipts the store holds for this user, by receipt; a purchase of a held sku succeeds.
    public static final List<Receipt> heldReceipts = new ArrayList<Receipt>();
    // Products the store offers, by sku; while empty, product data is not supported.
    public static final Map<String, Product> heldProducts = new HashMap<String, Product>();

    private static final UserData USER = new UserData("local-user", "");
    private static PurchasingListener listener;

    private PurchasingService() {
    }

    public static void registerListener(Context context, PurchasingListener purchasingListener) {
        listener = purchasingListener;
    }

    /**
     * This stub always answers NOT_SUPPORTED with no user data, where the real service reports the
     * signed-in user's data. Like every request here it also returns nothing, whereas the real
     * methods return a RequestId.
     */
    public static void getUserData() {
        answer(new Runnable() {
            public void run() {
                listener.onUserDataResponse(new UserDataResponse(
                        UserDataResponse.RequestStatus.NOT_SUPPORTED, null));
            }
        });
    }

    /**
     * The reset flag is ignored here, and every held receipt comes back each time with no further
     * pages. The real service returns the full history only when reset is true, and otherwise only
     * changes since the last call.
     */
    public static void getPurchaseUpdates(boolean reset) {
        answer(new Runnable() {
            public void run() {
                listener.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(
                        PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL,
                        new ArrayList<Receipt>(heldReceipts), false));
            }
        });
    }

    public static void getProductData(final Set<String> skus) {
        answer(new Runnable() {
            public void run() {
                Map<String, Product> products = new HashMap<String, Product>();
                for (String sku : skus) {
                    if (heldProducts.containsKey(sku)) products.put(sku, heldProducts.get(sku));
                }
                listener.onProductDataResponse(new ProductDataResponse(heldProducts.isEmpty()
                        ? ProductDataResponse.RequestStatus.NOT_SUPPORTED
                        : ProductDataResponse.RequestStatus.SUCCESSFUL, products));
            }
        });
    }

    public static void purchase(final String sku) {
        final RequestId id = new RequestId();
        answer(new Runnable() {
            public void run() {
                Receipt held = null;
                for (Receipt r : heldReceipts) {
                    if (held == null && r.getSku().equals(sku)) held = r;
                }
                listener.onPurchaseResponse(new PurchaseResponse(id, USER, held == null
                        ? PurchaseResponse.RequestStatus.FAILED
                        : PurchaseResponse.RequestStatus.SUCCESSFUL, held));
            }
        });
    }

    // A fulfilled consumable is used up and no longer held.
    public static void notifyFulfillment(String receiptId, FulfillmentResult result) {
        for (Receipt r : new ArrayList<Receipt>(heldReceipts)) {
            if (r.getReceiptId().equals(receiptId) && r.getProductType() == ProductType.CONSUMABLE
                    && result == FulfillmentResult.FULFILLED) {
                heldReceipts.remove(r);
            }
        }
    }

    private static void answer(final Runnable response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener != null) response.run();
            }
        });
    }
}
