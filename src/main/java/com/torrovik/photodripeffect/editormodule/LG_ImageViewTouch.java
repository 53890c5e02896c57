/*
 * A view that can be placed in layouts; it adds nothing, and all image placement comes from
 * LG_ImageViewTouchBase.
 */
package com.torrovik.photodripeffect.editormodule;

import android.content.Context;
import android.util.AttributeSet;

public class LG_ImageViewTouch extends LG_ImageViewTouchBase {

    public LG_ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
