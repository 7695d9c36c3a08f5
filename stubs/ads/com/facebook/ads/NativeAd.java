/* Stand-in for the Facebook Audience Network SDK (stubs/ads): serves no ad. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd implements Ad {
    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
    }

    /** Load: no ad ever arrives. */
    public void b() {
    }

    /** Unregister the views of an earlier ad. */
    public void w() {
    }

    /** Title, social context, body, call to action and icon of the ad: none. */
    public String h() {
        return null;
    }

    public String l() {
        return null;
    }

    public String j() {
        return null;
    }

    public String k() {
        return null;
    }

    public String e() {
        return null;
    }

    public static void downloadAndDisplayImage(String image, ImageView view) {
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
    }
}
