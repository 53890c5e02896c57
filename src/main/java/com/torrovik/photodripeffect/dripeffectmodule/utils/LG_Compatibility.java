package com.torrovik.photodripeffect.dripeffectmodule.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;

public class LG_Compatibility {
    /**
     * Loads a drawable resource with the call the running platform offers.
     */
    @SuppressWarnings("deprecation")
    public static Drawable getDrawable(Context context, int resId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return context.getDrawable(resId);
        }
        return context.getResources().getDrawable(resId);
    }
}
