/*
 * Works out which store installed the app by asking PackageManager for the installer package name
 * of the app's own package. appStoreUsed turns that name into a store code, and appStoreName
 * returns the raw name.
 */
package com.welderex;

import android.content.pm.PackageManager;

public class AppstoreUsed {

    //Get name appstore used
    public int appStoreUsed () {
        //Check which store installed the app
        PackageManager pkgManager = MyApplication.getAppContext().getPackageManager();

        String installSource = pkgManager.getInstallerPackageName(MyApplication.getAppContext().getPackageName());

        // A null installer becomes a blank string so that startsWith below cannot throw; a blank
        // then falls through to code 0.
        if (installSource == null) {
            installSource = " ";
        }

        // Google 1, Amazon 2, Other 0 AppStore
        int state;
        // This is a prefix match, so any installer whose name begins with com.amazon gives 2,
        // while code 1 needs an exact match.
        if (installSource.startsWith("com.amazon")) {
            state = 2;
            System.out.println("AMAZON PACKAGE");
        } else if ("com.android.vending".equals(installSource)) {
            state = 1;
            System.out.println("GOOGLE PACKAGE");
        } else {
            state = 0;
            System.out.println("NO PACKAGE");
        }

        return state;
    }

    //Get name appstore used
    public String appStoreName () {
        //Check which store installed the app
        PackageManager pkgManager = MyApplication.getAppContext().getPackageManager();

        String installSource = pkgManager.getInstallerPackageName(MyApplication.getAppContext().getPackageName());

        if (installSource == null) {
            // Callers get this fixed marker instead of null.
            installSource = "noStoreFound";
        }

        return installSource;
    }


}
