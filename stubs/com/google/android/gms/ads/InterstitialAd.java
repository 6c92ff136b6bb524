/*
 * Stand-in for Google Mobile Ads' InterstitialAd (the ad service is not served here and is not
 * rebuilt). No ad ever loads: isLoaded() stays false, so the app's buttons always navigate.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
