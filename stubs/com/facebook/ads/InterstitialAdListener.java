/*
 * Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here: it
 * never has an ad loaded, so it shows none and never stands in the way of the app.
 */
package com.facebook.ads;

/** What happens to an interstitial ad; this stand-in reports nothing. */
public interface InterstitialAdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
