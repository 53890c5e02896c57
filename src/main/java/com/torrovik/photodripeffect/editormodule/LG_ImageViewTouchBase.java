/*
 * Keeps its drawable fitted and centred by recomputing a matrix on every layout: onLayout calls
 * getImageViewMatrix and applies the result with setImageMatrix. setDisplayType only requests a
 * new layout, and its argument is not stored, so every display type produces the same fit.
 */
package com.torrovik.photodripeffect.editormodule;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that places its image through a matrix chosen by its display type.
 */
public class LG_ImageViewTouchBase extends ImageView {

    public enum DisplayType {
        /** The whole image, scaled to fit the view and centred in it. */
        FIT_TO_SCREEN
    }

    public LG_ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ImageView ignores setImageMatrix unless the scale type is MATRIX, so without this line
        // the fitted matrix would have no effect.
        setScaleType(ScaleType.MATRIX);
    }

    /** The matrix is applied on the next layout. */
    public void setDisplayType(DisplayType type) {
        requestLayout();
    }

    /**
     * The matrix that fits the image centred in the view; identity until the view is laid out.
     */
    public Matrix getImageViewMatrix() {
        Matrix matrix = new Matrix();
        Drawable drawable = getDrawable();
        // Without a drawable, or before layout when the size is still 0, the identity matrix is
        // returned. Example: a 200 x 300 image in a 400 x 400 view scales by min(2, 1.333) = 1.333
        // to 266.7 x 400, offset (400 - 266.7) / 2 = 66.7 on x.
        if (drawable != null && getWidth() > 0 && getHeight() > 0) {
            matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        return matrix;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        setImageMatrix(getImageViewMatrix());
    }
}
