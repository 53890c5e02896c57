/*
 * Callback receiving the cropped bitmap and its left and top offsets.
 */
package com.torrovik.photodripeffect.module.utils;

import android.graphics.Bitmap;

public interface LG_OnCropTaskCompleted {
    void onTaskCompleted(Bitmap bitmap, int left, int top);
}
