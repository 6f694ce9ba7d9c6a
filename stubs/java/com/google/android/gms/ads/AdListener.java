/*
 * Stand-in for Google Mobile Ads (an ad service, not served here): ad events, all empty by
 * default.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
