// Stand-in for Facebook Audience Network's AdOptionsView: an ad service that is not rebuilt here; no ad ever loads.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdOptionsView extends View {
    /**
     * Shows nothing; the real view draws the ad-choices icon.
     */
    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout layout) {
        super(context);
    }
}
