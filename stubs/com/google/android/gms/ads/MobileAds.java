package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad service's start-up call. No ad server can be reached here, so it only logs
 * the application id it is given.
 */
public class MobileAds {
    static final String TAG = "Ads";

    public static void initialize(Context context, String appId) {
        Log.i(TAG, "initialize " + appId);
    }
}
