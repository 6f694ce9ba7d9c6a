/*
 * Stand-in for Google Mobile Ads (an ad service, not served here): loading marks the ad loaded at
 * once; showing a loaded ad only counts the show (see getShowCount) and reports it closed.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    private AdListener adListener;
    private boolean loaded;
    private int showCount;

    public InterstitialAd(Context context) {
    }

    /** The ad unit is not kept: no ad is fetched. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        showCount++;
        loaded = false;
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }

    /** Stand-in only: how many times a loaded ad was shown. */
    public int getShowCount() {
        return showCount;
    }
}
