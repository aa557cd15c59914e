/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: it never has an
 * ad loaded, so it shows none and never stands in the way of the app.
 */
package com.google.android.gms.ads;

/** A request for an ad. */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
