/* Stand-in for the Facebook Audience Network SDK (stubs/ads): serves no ad. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdView {
    public enum Type {
        HEIGHT_100
    }

    /**
     * This gives a blank view, where the SDK draws the ad template.
     */
    public static View render(Context context, NativeAd nativeAd, Type type, NativeAdViewAttributes attributes) {
        return new View(context);
    }
}
