// Stand-in for Amazon in-app purchasing: what the app did with a receipt.
package com.amazon.device.iap.model;

public enum FulfillmentResult {
    FULFILLED
}
