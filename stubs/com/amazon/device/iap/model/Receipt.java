// Stand-in for Amazon in-app purchasing: a receipt for a bought product; only tests create one.
package com.amazon.device.iap.model;

public final class Receipt {

    private final String receiptId;
    private final String sku;
    private final ProductType productType;
    private final boolean canceled;

    public Receipt(String receiptId, String sku, ProductType productType, boolean canceled) {
        this.receiptId = receiptId;
        this.sku = sku;
        this.productType = productType;
        this.canceled = canceled;
    }

    public String getReceiptId() {
        return receiptId;
    }

    public String getSku() {
        return sku;
    }

    public ProductType getProductType() {
        return productType;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
