/*
 * Robolectric tests of the cut-out step. One opens the editor with its background work held back,
 * then releases it and checks where the trimmed figure stands on white and how the result is
 * fitted in the view. One calls LG_CropAsyncTask.loadInBackground directly on a wide photo. One
 * checks that trimming keeps content touching the left and top edges.
 */
package com.torrovik.photodripeffect;

import static com.torrovik.photodripeffect.EditorFixture.FIGURE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.torrovik.photodripeffect.dripeffectmodule.utils.LG_DripUtils;
import com.torrovik.photodripeffect.module.ml.LGDeeplabMobile;
import com.torrovik.photodripeffect.module.utils.LG_CropAsyncTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;

@RunWith(RobolectricTestRunner.class)
public class CutOutTest {

    @Test
    public void trimmedFigureStandsBottomCentreOnWhite() {
        PausedExecutorService background = EditorFixture.openEditor();
        ProgressBar progress = EditorFixture.editor.findViewById(R.id.crop_progress_bar);
        // The progress bar shows while the crop task waits in the paused executor.
        assertEquals(View.VISIBLE, progress.getVisibility());

        EditorFixture.finishCrop(background);
        assertEquals(View.GONE, progress.getVisibility());
        Bitmap shown = EditorFixture.shown(EditorFixture.editor);
        // The result keeps the photo's 200 x 300 size even though the figure is moved.
        assertEquals(200, shown.getWidth());
        assertEquals(300, shown.getHeight());
        // The 60 x 120 figure now fills x 70..129 at the bottom, y 180..299.
        assertEquals(FIGURE, shown.getPixel(100, 295));
        // From the 200 x 300 photo: left edge (200 - 60) / 2 = 70 and top edge 300 - 120 = 180. x
        // 74 lies just inside the left edge.
        assertEquals(FIGURE, shown.getPixel(74, 200));
        // Points above, left of and in the top-right corner away from the figure must be white,
        // not the blue ground of the photo.
        assertEquals(Color.WHITE, shown.getPixel(100, 150));
        assertEquals(Color.WHITE, shown.getPixel(10, 290));
        assertEquals(Color.WHITE, shown.getPixel(190, 10));

        // The picture is shown fit to the view and centred in it.
        ImageView mainImage = EditorFixture.editor.findViewById(R.id.mainImage);
        // The bitmap bounds are mapped through the view's matrix. A centred rect whose larger size
        // ratio is 1 means one side fills the view exactly, which is what a fit-centre scale
        // gives.
        RectF fit = new RectF(0, 0, 200, 300);
        mainImage.getImageMatrix().mapRect(fit);
        assertEquals(mainImage.getWidth() / 2f, fit.centerX(), 1);
        assertEquals(mainImage.getHeight() / 2f, fit.centerY(), 1);
        assertEquals(1, Math.max(fit.width() / mainImage.getWidth(), fit.height() / mainImage.getHeight()), 0.01);
    }

    @Test
    public void maskOfAWidePhotoIsClippedFromItsCentredRows() {
        // 300 x 100 photo with the figure at x 10..59, y 50..99, touching the bottom edge.
        Bitmap wide = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
        wide.eraseColor(EditorFixture.GROUND);
        for (int x = 10; x < 60; x++) {
            for (int y = 50; y < 100; y++) {
                wide.setPixel(x, y, FIGURE);
            }
        }
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        LGDeeplabMobile model = new LGDeeplabMobile();
        model.initialize(activity);
        // Calls the background step directly with the model, without going through an executor.
        Bitmap cut = new LG_CropAsyncTask(null, activity, null).loadInBackground(wide, model);

        // The cut-out comes back at the photo's own size, not at the model's square size.
        assertEquals(300, cut.getWidth());
        assertEquals(100, cut.getHeight());
        // Inside the figure the colour is kept; above it (y 40) and right of it (x 150) the pixels
        // are fully transparent.
        assertEquals(FIGURE, cut.getPixel(35, 75));
        assertEquals(0, Color.alpha(cut.getPixel(35, 40)));
        assertEquals(0, Color.alpha(cut.getPixel(150, 75)));
        // Near the figure's bottom-left corner the alpha is only required to exceed 200, which
        // leaves room for edge pixels that are not fully opaque.
        assertTrue(Color.alpha(cut.getPixel(12, 98)) > 200);
    }

    @Test
    public void trimKeepsContentOnTheLeftAndTopEdgesAndTheLastColumnAndRow() {
        // A 10 x 10 transparent bitmap with content at x 0..3, y 0..2. A 4 x 3 result shows that
        // column 0 and row 0 are kept, as well as the last content column 3 and row 2.
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 4; x++) {
            for (int y = 0; y < 3; y++) {
                bitmap.setPixel(x, y, FIGURE);
            }
        }
        Bitmap trimmed = LG_DripUtils.TrimBitmap(bitmap);
        assertEquals(4, trimmed.getWidth());
        assertEquals(3, trimmed.getHeight());
    }
}
