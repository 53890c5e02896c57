// Stand-in for StartApp's StartAppAd: an ad service that is not rebuilt here; no ad is ever shown.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppAd {
    /**
     * Does nothing; the real call shows an ad.
     */
    public static void showAd(Context context) {
    }
}
