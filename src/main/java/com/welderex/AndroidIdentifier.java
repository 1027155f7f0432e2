/*
 * Reads the device's ANDROID_ID from Settings.Secure through the application context, keeping the
 * last value in a field.
 */
package com.welderex;

import android.provider.Settings;

public class AndroidIdentifier {
    String androidId;

    public String getAndroidId() {
            androidId = Settings.Secure.getString(MyApplication.getAppContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);

        return androidId;
    }
}
