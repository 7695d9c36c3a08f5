/* Stand-in for the Facebook Audience Network SDK (stubs/ads): serves no ad. */
package com.facebook.ads;

/** d: displayed, e: dismissed. */
public interface InterstitialAdListener extends AdListener {
    void d(Ad ad);

    void e(Ad ad);
}
