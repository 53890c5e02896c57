/*
 * Segments the current original photo with a model off the UI thread and crops it to the resulting
 * mask. onPreExecute shows the progress bar, doInBackground initializes the model and stores the
 * crop in a field, and onPostExecute hides the bar and hands that crop with the left and top
 * offsets to the listener.
 */
package com.torrovik.photodripeffect.module.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.torrovik.photodripeffect.dripeffectmodule.utils.LG_DripUtils;
import com.torrovik.photodripeffect.module.ml.LGDeeplabMobile;
import com.torrovik.photodripeffect.utils.LG_StoreManager;

public class LG_CropAsyncTask extends AsyncTask<Void, Void, Void> {
    LG_OnCropTaskCompleted onTaskCompleted;
    Activity activity;
    /**
     * Stays null when there is no original bitmap or the model returns no mask, and the listener
     * still receives it.
     */
    Bitmap cropped;
    int top, left;
    ProgressBar crop_progress_bar;

    public LG_CropAsyncTask(LG_OnCropTaskCompleted onTaskCompleted, Activity activity, ProgressBar progressBar) {
        this.onTaskCompleted = onTaskCompleted;
        this.activity = activity;
        this.crop_progress_bar = progressBar;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        show(true);
    }

    @Override
    public Void doInBackground(Void... params) {
        LGDeeplabMobile lgDeeplabMobile = new LGDeeplabMobile();
        lgDeeplabMobile.initialize(activity.getApplicationContext());
        cropped = loadInBackground(LG_StoreManager.getCurrentOriginalBitmap(activity), lgDeeplabMobile);
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        show(false);
        onTaskCompleted.onTaskCompleted(cropped, left, top);
    }

    public Bitmap loadInBackground(Bitmap image, LGDeeplabMobile lgDeeplabMobile) {
        Bitmap cropped = null;
        if (image == null) {
            return null;
        }

        int preOriginalWidth = image.getWidth();
        int preOriginalHeight = image.getHeight();

        // Scales the longer side to 513 and keeps the aspect ratio, e.g. 1026x800 gives ratio 0.5
        // and a 513x400 model input.
        float ratio = 513.0f / Math.max(image.getWidth(), image.getHeight());
        int width = Math.round(ratio * preOriginalWidth);
        int height = Math.round(ratio * preOriginalHeight);

        Bitmap maskImage = lgDeeplabMobile.segment(LG_ImageUtils.tfResizeBilinear(image, width, height));
        if (maskImage != null) {
            // Takes the centred width by height region of the mask, matching the resized input,
            // before scaling it back to the original size.
            int x = (maskImage.getWidth() - width) / 2;
            int y = (maskImage.getHeight() - height) / 2;
            maskImage = LG_BitmapUtils.createClippedBitmap(maskImage, x, y, width, height);
            maskImage = LG_BitmapUtils.scaleBitmap(maskImage, preOriginalWidth, preOriginalHeight);
            // Offsets of the scaled mask against the original, with any size difference split
            // evenly on both sides.
            left = (maskImage.getWidth() - preOriginalWidth) / 2;
            top = (maskImage.getHeight() - preOriginalHeight) / 2;
            cropped = LG_DripUtils.cropBitmapWithMask(image, maskImage, 0, 0);
        }
        return cropped;
    }

    /**
     * Posts the visibility change to the UI thread and does nothing when there is no activity.
     */
    private void show(final boolean b) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (b) {
                        crop_progress_bar.setVisibility(View.VISIBLE);
                    } else {
                        crop_progress_bar.setVisibility(View.GONE);
                    }
                }
            });
        }
    }
}
