// Stand-in for the Google Mobile Ads SDK, which is not served here: no network, no real ads.
package com.google.android.gms.ads;

public abstract class AdListener {

    /** Runs when the user closes a shown ad. */
    public void onAdClosed() {
    }
}
