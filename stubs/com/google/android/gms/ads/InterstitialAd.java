// Stand-in for the Google Mobile Ads SDK, which is not served here: no network, no real ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/** A full-screen ad: loading marks it loaded, and showing it logs a line and closes it at once. */
public class InterstitialAd {

    private String adUnitId;
    private AdListener listener = new AdListener() {
    };
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        Log.i("Ads", "interstitial " + adUnitId + " loaded");
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Shows nothing unless loaded; a shown ad is used up and closed as a user would close it. */
    public void show() {
        if (!loaded)
            return;
        loaded = false;
        Log.i("Ads", "interstitial " + adUnitId + " shown");
        listener.onAdClosed();
    }
}
