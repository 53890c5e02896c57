// Stand-in for Facebook Audience Network's NativeAd: an ad service that is not rebuilt here; no ad ever loads.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd {
    public NativeAd(Context context, String placementId) {
    }

    public NativeLoadAdConfig buildLoadAdConfig() {
        return new NativeLoadAdConfig();
    }

    /**
     * Ignores the config; the listener is never called, unlike the real SDK.
     */
    public void loadAd(NativeLoadAdConfig config) {
    }

    public void unregisterView() {
    }

    public String getAdvertiserName() {
        // This and the other text getters here always give null.
        return null;
    }

    public String getAdBodyText() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getSponsoredTranslation() {
        return null;
    }

    public void registerViewForInteraction(View view, MediaView mediaView, MediaView iconView, List<View> clickableViews) {
    }

    // Config and its own builder in one.
    public static class NativeLoadAdConfig {
        public NativeLoadAdConfig withAdListener(NativeAdListener listener) {
            return this;
        }

        public NativeLoadAdConfig build() {
            return this;
        }
    }
}
