/*
 * Resizes a bitmap to w x h with filtering on, the same call that LG_BitmapUtils.scaleBitmap
 * makes.
 */
package com.torrovik.photodripeffect.module.utils;

import android.graphics.Bitmap;

public class LG_ImageUtils {
    public static Bitmap tfResizeBilinear(Bitmap bitmap, int w, int h) {
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }
}
