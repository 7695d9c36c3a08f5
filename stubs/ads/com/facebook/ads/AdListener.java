/* Stand-in for the Facebook Audience Network SDK (stubs/ads): serves no ad. */
package com.facebook.ads;

/** The stand-in never calls any of these. */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
