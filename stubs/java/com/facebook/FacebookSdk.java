/*
 * Stand-in for the Facebook SDK (a sign-in service, not served here): there is nothing to
 * initialise.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
    }
}
