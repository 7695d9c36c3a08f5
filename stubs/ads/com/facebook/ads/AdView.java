/* Stand-in for the Facebook Audience Network SDK (stubs/ads): serves no ad. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** A banner that stays an empty view. */
public class AdView extends View implements Ad {
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
    }

    /** Load: no ad ever arrives. */
    public void a() {
    }
}
