/* Stand-in for the Facebook Audience Network SDK (stubs/ads): serves no ad. */
package com.facebook.ads;

/** a: background colour, b: title colour, c: button colour; kept for nothing. */
public class NativeAdViewAttributes {
    public NativeAdViewAttributes a(int color) {
        return this;
    }

    public NativeAdViewAttributes b(int color) {
        return this;
    }

    public NativeAdViewAttributes c(int color) {
        return this;
    }
}
