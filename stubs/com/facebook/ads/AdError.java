/*
 * Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here: it
 * never has an ad loaded, so it shows none and never stands in the way of the app.
 */
package com.facebook.ads;

/** Why an ad failed; this stand-in never reports one. */
public class AdError {
}
