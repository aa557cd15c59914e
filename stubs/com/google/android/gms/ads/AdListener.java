/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: it never has an
 * ad loaded, so it shows none and never stands in the way of the app.
 */
package com.google.android.gms.ads;

/** What happens to an ad; this stand-in reports nothing. */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }
}
