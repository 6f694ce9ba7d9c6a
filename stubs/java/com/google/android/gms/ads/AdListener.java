/*
 * Stand-in for Google Mobile Ads (an ad service, not served here): the ad event the app listens
 * to, empty by default.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
