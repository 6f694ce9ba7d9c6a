package com.branonex.fiesta;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.google.android.gms.analytics.GoogleAnalytics;

/**
 * The app's Application as the tests start it: a phone grants the manifest's normal permissions
 * at install, and analytics hits are kept here rather than sent out.
 */
public class TestApplication extends Application {
    @Override
    public void onCreate() {
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        GoogleAnalytics.getInstance(this).setDryRun(true);
        super.onCreate();
    }
}
