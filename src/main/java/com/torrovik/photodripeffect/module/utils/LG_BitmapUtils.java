/*
 * Thin wrappers over Bitmap: one copies the w x h region whose top-left corner is x, y, and the
 * other scales to w x h with filtering on.
 */
package com.torrovik.photodripeffect.module.utils;

import android.graphics.Bitmap;

public class LG_BitmapUtils {
    public static Bitmap createClippedBitmap(Bitmap bitmap, int x, int y, int w, int h) {
        return Bitmap.createBitmap(bitmap, x, y, w, h);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int w, int h) {
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }
}
