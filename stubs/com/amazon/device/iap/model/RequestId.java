// Stand-in for Amazon in-app purchasing: the id of one request.
package com.amazon.device.iap.model;

public final class RequestId {

    private static int next = 1;
    private final String id;

    public RequestId() {
        synchronized (RequestId.class) {
            id = Integer.toString(next++);
        }
    }

    @Override
    public String toString() {
        return id;
    }
}
