// Stand-in for a Google Play in-app billing inventory: the purchases the user owns.
package com.welderex;

import java.util.ArrayList;
import java.util.List;

public class Inventory {

    private final List<Purchase> purchases;

    Inventory(List<Purchase> owned) {
        purchases = new ArrayList<Purchase>(owned);
    }

    public Purchase getPurchase(String sku) {
        for (Purchase p : purchases) {
            if (p.getSku().equals(sku)) return p;
        }
        return null;
    }
}
