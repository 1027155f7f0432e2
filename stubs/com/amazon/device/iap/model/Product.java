// Stand-in for Amazon in-app purchasing: a product on offer, with its price text.
package com.amazon.device.iap.model;

public final class Product {

    private final String price;

    public Product(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }
}
