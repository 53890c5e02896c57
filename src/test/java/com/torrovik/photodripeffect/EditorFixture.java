/*
 * Shared state and steps for the editor tests. openEditor sends AsyncTask work to a paused
 * executor, stores a synthetic photo where the editor reads it and starts LG_DripEffectActivity.
 * finishCrop then runs the held work and the main-looper callbacks it posts. The static controller
 * and editor fields hold the most recently opened editor and are overwritten each time one is
 * opened.
 */
package com.torrovik.photodripeffect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.torrovik.photodripeffect.dripeffectmodule.activity.LG_DripEffectActivity;
import com.torrovik.photodripeffect.utils.LG_StoreManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Opens the editor on a photo of a red figure on a plain blue ground, the cut-out done. */
final class EditorFixture {
    static ActivityController<LG_DripEffectActivity> controller;
    static LG_DripEffectActivity editor;
    static final int FIGURE = Color.RED;
    /**
     * A ground colour distinct from both the figure and white, so the tests can tell photo
     * background, figure and painted white apart.
     */
    static final int GROUND = Color.rgb(40, 60, 200);

    /** A 200 x 300 photo with the figure at x 70..129, y 100..219. */
    static Bitmap photo() {
        // The figure ends 80 px above the bottom edge, so the cut-out's move to the bottom shows
        // up in the pixels.
        Bitmap photo = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(GROUND);
        for (int x = 70; x < 130; x++) {
            for (int y = 100; y < 220; y++) {
                photo.setPixel(x, y, FIGURE);
            }
        }
        return photo;
    }

    /** Opens the editor; the cut-out waits in the returned executor. */
    static PausedExecutorService openEditor() {
        PausedExecutorService background = new PausedExecutorService();
        // Must be set before the activity starts, so that the crop task lands in this executor and
        // waits instead of running at once.
        ShadowPausedAsyncTask.overrideExecutor(background);
        // A plain Activity supplies the Context; the editor reads this photo when it is created.
        LG_StoreManager.setCurrentOriginalBitmap(Robolectric.buildActivity(Activity.class).get(), photo());
        controller = Robolectric.buildActivity(LG_DripEffectActivity.class).setup();
        editor = controller.get();
        // Runs what setup posted to the main looper, while the crop task stays held in the
        // executor.
        shadowOf(Looper.getMainLooper()).idle();
        return background;
    }

    static void finishCrop(PausedExecutorService background) {
        // runAll does the background part, and the main-looper idle then delivers its result to
        // the views.
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static LG_DripEffectActivity openReadyEditor() {
        finishCrop(openEditor());
        return editor;
    }

    static Bitmap shown(Activity activity) {
        // Expects mainImage to hold a BitmapDrawable; the cast fails for any other drawable.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.mainImage)).getDrawable()).getBitmap();
    }
}
