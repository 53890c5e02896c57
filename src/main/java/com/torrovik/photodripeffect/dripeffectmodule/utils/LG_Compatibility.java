/*
 * Loads a drawable resource through ContextCompat, which chooses the platform call, so callers
 * need no version check of their own.
 */
package com.torrovik.photodripeffect.dripeffectmodule.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class LG_Compatibility {
    /**
     * Loads a drawable resource with the call the running platform offers.
     */
    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }
}
