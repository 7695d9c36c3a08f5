/* Stand-in for the Facebook Audience Network SDK (stubs/ads): serves no ad. */
package com.facebook.ads;

/** a: loaded, b: clicked, c: impression logged. The stand-in never calls any of them. */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void a(Ad ad);

    void b(Ad ad);

    void c(Ad ad);
}
