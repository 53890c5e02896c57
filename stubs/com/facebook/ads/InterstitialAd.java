// Stand-in for Facebook Audience Network's InterstitialAd: an ad service that is not rebuilt here; no ad ever loads.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context, String placementId) {
    }

    public InterstitialLoadAdConfig buildLoadAdConfig() {
        return new InterstitialLoadAdConfig();
    }

    /**
     * Ignores the config, so no listener callback ever fires.
     */
    public void loadAd(InterstitialLoadAdConfig config) {
    }

    public boolean isAdLoaded() {
        // Fixed false, unlike the real ad after a successful load.
        return false;
    }

    public void show() {
    }

    public void destroy() {
    }

    // Config and its own builder in one.
    public static class InterstitialLoadAdConfig {
        public InterstitialLoadAdConfig withAdListener(InterstitialAdListener listener) {
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return this;
        }
    }
}
