/*
 * Stand-in for the Facebook SDK (a sign-in service, not served here): initialising only records
 * the application context.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context;
    }
}
