/*
 * Reports whether the device has an active network that is currently connected, asking the system
 * connectivity service through the given context.
 */
package com.welderex;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckConnection {

    //true when the device has a connected network
    public boolean isConnected(Context context) {
        ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cManager.getActiveNetworkInfo();

        // No active network gives null, which counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }
}
