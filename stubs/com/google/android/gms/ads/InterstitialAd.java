package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for a full-screen ad. No ad server exists, so no ad ever loads and isLoaded() stays
 * false.
 */
public class InterstitialAd {
    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
        Log.i(MobileAds.TAG, "interstitial " + adUnitId + ": no ad to load");
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
        Log.i(MobileAds.TAG, "interstitial " + adUnitId + ": nothing to show");
    }
}
