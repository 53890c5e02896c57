/*
 * Converts an array resource of colors into an int array of ARGB values in the same order. An
 * undefined entry becomes Color.BLACK, and the TypedArray is recycled before returning.
 */
package com.torrovik.photodripeffect.dripeffectmodule.utils;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;

public class LG_ColorUtils {
    public static int[] obtainColorArray(Resources res, int resId) {
        // Obtain color array
        // Caution: The color resource ID must be array type.
        TypedArray colorArray = res.obtainTypedArray(resId);

        final int len = colorArray.length();
        int[] colorList = new int[len];

        for (int i=0; i<len; i++){
            colorList[i] = colorArray.getColor(i, Color.BLACK);
        }

        colorArray.recycle();
        return colorList;
    }
}
