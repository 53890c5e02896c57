// Stand-in for Facebook Audience Network's MediaView: an ad service that is not rebuilt here; no ad ever loads.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MediaView extends View {
    /**
     * Draws nothing, unlike the real media view.
     */
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
