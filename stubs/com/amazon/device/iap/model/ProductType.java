// Stand-in for Amazon in-app purchasing: kinds of product.
package com.amazon.device.iap.model;

public enum ProductType {
    CONSUMABLE, ENTITLED, SUBSCRIPTION
}
