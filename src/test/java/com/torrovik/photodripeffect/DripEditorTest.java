/*
 * Robolectric tests of the drip editor after its cut-out is done. They drive the editor through
 * its style list, colour swatches, toolbar and raw touch events, and read the bitmap shown in
 * mainImage. Time is advanced by hand on the paused main looper, which lets them watch the dialog
 * that a style tap shows and the green guide line drawn while the overlay is being placed.
 */
package com.torrovik.photodripeffect;

import static com.torrovik.photodripeffect.EditorFixture.FIGURE;
import static com.torrovik.photodripeffect.EditorFixture.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.torrovik.photodripeffect.dripeffectmodule.activity.LG_DripEffectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DripEditorTest {

    static void idleFor(long millis) {
        // Runs only the main-looper tasks that fall due within the given time; nothing runs on its
        // own between calls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** First row of column 5 that shows the green guide line, or -1. */
    static int guideLine(Bitmap shown) {
        // Scans column 5 from the top, so the first green row is returned; only an exact
        // Color.GREEN match counts.
        for (int y = 0; y < shown.getHeight(); y++) {
            if (shown.getPixel(5, y) == Color.GREEN) {
                return y;
            }
        }
        return -1;
    }

    /** Taps a style row and waits out the ad dialog; the overlay is painted with its guide line. */
    static void pickStyle(LG_DripEffectActivity editor, int position) {
        RecyclerView rows = editor.findViewById(R.id.rvDripFilters);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        // 4000 ms covers the dialog wait, which the first test shows ends after 3900 ms and by
        // 4000 ms.
        idleFor(4000);
    }

    static void touch(View view, int action, float... xy) {
        // xy holds one x, y pair per pointer, and pointer ids are assigned 0..count-1 in that
        // order.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; the event goes straight to the view, so its touch
        // handling runs before this returns.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void styleTapShowsTheAdThenPaintsTheOverlayWithAndThenWithoutItsGuideLine() {
        LG_DripEffectActivity editor = EditorFixture.openReadyEditor();
        // Before any style is picked, the figure's feet at (80, 290) show the figure colour; the
        // trimmed figure fills y 180..299.
        assertEquals(FIGURE, shown(editor).getPixel(80, 290));
        RecyclerView rows = editor.findViewById(R.id.rvDripFilters);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The tap opens the dialog at once, before any overlay is painted.
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        // At 3900 ms the overlay has not been painted yet, so no guide line is shown.
        idleFor(3900);
        assertEquals(-1, guideLine(shown(editor)));

        // By 4000 ms the dialog is closed, the tapped row's icon is the adapter's current one, and
        // the overlay is painted with its guide line.
        idleFor(100);
        assertFalse(ad.isShowing());
        assertEquals(editor.dripEffectAdapter.currentImageView, rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.drip_image_view_icon));
        assertTrue(guideLine(shown(editor)) > 0);
        // Within a further 600 ms the guide line is removed and only the overlay remains.
        idleFor(600);
        assertEquals(-1, guideLine(shown(editor)));
        // The white overlay now covers the figure's feet.
        assertEquals(Color.WHITE, shown(editor).getPixel(80, 290));
    }

    @Test
    public void doubleTapClosesBothAdDialogs() {
        LG_DripEffectActivity editor = EditorFixture.openReadyEditor();
        RecyclerView rows = editor.findViewById(R.id.rvDripFilters);
        View row = rows.findViewHolderForAdapterPosition(1).itemView;
        // Two quick taps each open their own dialog; both must be closed once the wait has passed.
        row.performClick();
        Dialog first = ShadowDialog.getLatestDialog();
        row.performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        idleFor(4000);
        assertFalse(first.isShowing());
        assertFalse(second.isShowing());
    }

    @Test
    public void styleTapIsDroppedWhenTheEditorIsDestroyedDuringTheAd() {
        LG_DripEffectActivity editor = EditorFixture.openReadyEditor();
        // Kept for an identity check: if the delayed step ran, it would replace this reference.
        Bitmap overlay = editor.currentOverlay;
        RecyclerView rows = editor.findViewById(R.id.rvDripFilters);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Destroying the editor while the dialog wait is pending must stop the delayed paint from
        // running.
        EditorFixture.controller.pause().stop().destroy();
        idleFor(4000);
        assertSame(overlay, editor.currentOverlay);
    }

    @Test
    public void noneStylePaintsNoOverlay() {
        LG_DripEffectActivity editor = EditorFixture.openReadyEditor();
        // Position 1 paints an overlay, and position 0 afterwards must leave the photo without
        // overlay or guide line.
        pickStyle(editor, 1);
        pickStyle(editor, 0);
        idleFor(600);
        assertEquals(FIGURE, shown(editor).getPixel(80, 290));
        assertEquals(-1, guideLine(shown(editor)));
    }

    @Test
    public void swatchTapTintsBackgroundAndOverlayAndMovesTheFrame() {
        LG_DripEffectActivity editor = EditorFixture.openReadyEditor();
        pickStyle(editor, 1);
        idleFor(600);
        ViewGroup swatches = editor.findViewById(R.id.styles);
        // Swatch child 3 uses entry 2 of the colour array; child 0 is the default white, so each
        // swatch sits one place after its colour.
        int color = editor.getResources().getIntArray(R.array.eye_lash_colors2)[2];
        View swatch = swatches.getChildAt(3);
        swatch.performClick();

        Bitmap shown = shown(editor);
        // The background is tinted only approximately, while the overlay takes the exact colour
        // made opaque; the figure's body at (100, 200) keeps its colour.
        assertTinted(color, shown.getPixel(10, 10));
        assertEquals(color | 0xFF000000, shown.getPixel(80, 290));
        assertEquals(FIGURE, shown.getPixel(100, 200));
        // The tapped swatch gets the select_circle background to mark it as chosen.
        assertEquals(R.drawable.select_circle, shadowOf(swatch.getBackground()).getCreatedFromResId());

        View defaultSwatch = swatches.getChildAt(0);
        // Child 0 restores white on both background and overlay, moves select_circle to itself,
        // and gives the previous swatch select_circle_trans.
        defaultSwatch.performClick();
        assertEquals(Color.WHITE, shown(editor).getPixel(10, 10));
        assertEquals(Color.WHITE, shown(editor).getPixel(80, 290));
        assertEquals(R.drawable.select_circle_trans, shadowOf(swatch.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.select_circle, shadowOf(defaultSwatch.getBackground()).getCreatedFromResId());
    }

    static void assertTinted(int color, int pixel) {
        // Each channel must be within 1 of the colour's value plus 1, capped at 255. For example,
        // 254 expects 254..256 and 255 expects 254..256.
        assertEquals(Math.min(255, Color.red(color) + 1), Color.red(pixel), 1);
        assertEquals(Math.min(255, Color.green(color) + 1), Color.green(pixel), 1);
        assertEquals(Math.min(255, Color.blue(color) + 1), Color.blue(pixel), 1);
    }

    @Test
    public void oneFingerDragsTheOverlayAndLiftingDropsTheGuideLine() {
        LG_DripEffectActivity editor = EditorFixture.openReadyEditor();
        pickStyle(editor, 1);
        int line = guideLine(shown(editor));
        View mainImage = editor.findViewById(R.id.mainImage);
        // A one-finger drag 50 px upward moves the guide line higher. After the finger is lifted
        // the line is gone, and 20 px below the line's last row the overlay covers the figure.
        touch(mainImage, MotionEvent.ACTION_DOWN, 100, 200);
        touch(mainImage, MotionEvent.ACTION_MOVE, 100, 150);
        int moved = guideLine(shown(editor));
        assertTrue(moved >= 0 && moved < line);
        touch(mainImage, MotionEvent.ACTION_UP, 100, 150);
        assertEquals(-1, guideLine(shown(editor)));
        assertNotEquals(FIGURE, shown(editor).getPixel(80, moved + 20));
    }

    @Test
    public void twoFingersScaleTheOverlay() {
        LG_DripEffectActivity editor = EditorFixture.openReadyEditor();
        pickStyle(editor, 1);
        idleFor(600);
        Bitmap before = shown(editor);
        View mainImage = editor.findViewById(R.id.mainImage);
        touch(mainImage, MotionEvent.ACTION_DOWN, 100, 200);
        // The pointer index 1 is shifted into the action's index bits, so this announces a second
        // finger at (200, 200).
        touch(mainImage, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200, 200, 200);
        // The fingers spread from 100 px apart to 150 px apart, so the editor's matrix must scale
        // by 150 / 100 = 1.5; values[0] is the x scale.
        touch(mainImage, MotionEvent.ACTION_MOVE, 75, 200, 225, 200);
        float[] values = new float[9];
        editor.matrix.getValues(values);
        assertEquals(1.5f, values[0], 0.01f);
        assertTrue(guideLine(shown(editor)) > 0);
        // Lifting both fingers removes the guide line, and the scaled overlay leaves a bitmap that
        // differs from the one before the gesture.
        touch(mainImage, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 75, 200, 225, 200);
        touch(mainImage, MotionEvent.ACTION_UP, 75, 200);
        Bitmap after = shown(editor);
        assertEquals(-1, guideLine(after));
        assertFalse(after.sameAs(before));
    }

    @Test
    public void closeAsksFirstAndNoFinishesTheEditor() {
        LG_DripEffectActivity editor = EditorFixture.openReadyEditor();
        Toolbar toolbar = editor.findViewById(R.id.drip_effect_toolbar);
        // Clicks every ImageButton child of the toolbar, which is expected to open the exit
        // dialog.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals(editor.getString(R.string.LG_blur_image_save), ((TextView) exit.findViewById(R.id.exit)).getText().toString());
        // Tapping exitLayout only closes the dialog. A back press shows the dialog again, and
        // cancel then finishes the editor.
        exit.findViewById(R.id.exitLayout).performClick();
        assertFalse(exit.isShowing());
        assertFalse(editor.isFinishing());

        editor.onBackPressed();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        again.findViewById(R.id.cancel).performClick();
        assertFalse(again.isShowing());
        assertTrue(editor.isFinishing());
    }
}
