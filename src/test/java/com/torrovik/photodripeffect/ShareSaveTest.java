/*
 * Robolectric tests of the result screen, reached the way the app reaches it. acceptedResult opens
 * a ready editor, picks style 2 and swatch 1, captures the painted bitmap, presses the accept menu
 * item and starts LG_ShareSaveActivity with the intent the editor sent. The tests check that the
 * shown image matches, that save writes one JPEG under Pictures, and that share goes through a
 * chooser with a stream extra. Without a stored result, both buttons must be disabled.
 */
package com.torrovik.photodripeffect;

import static com.torrovik.photodripeffect.EditorFixture.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.torrovik.photodripeffect.activities.LG_ShareSaveActivity;
import com.torrovik.photodripeffect.dripeffectmodule.activity.LG_DripEffectActivity;
import com.torrovik.photodripeffect.utils.LG_StoreManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareSaveTest {

    /**
     * painted is a one-element array used as an out parameter, so the caller also gets the bitmap
     * shown just before accept.
     */
    static LG_ShareSaveActivity acceptedResult(Bitmap[] painted) {
        LG_DripEffectActivity editor = EditorFixture.openReadyEditor();
        DripEditorTest.pickStyle(editor, 2);
        // The extra 600 ms lets the guide line disappear, so neither the captured bitmap nor the
        // result carries the green line.
        DripEditorTest.idleFor(600);
        ((android.view.ViewGroup) editor.findViewById(R.id.styles)).getChildAt(1).performClick();
        painted[0] = shown(editor);
        shadowOf(editor).clickMenuItem(R.id.action_accept);
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(LG_ShareSaveActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LG_ShareSaveActivity.class, next).setup().get();
    }

    @Test
    public void acceptOpensTheShareScreenWithThePaintedResult() {
        Bitmap[] painted = new Bitmap[1];
        LG_ShareSaveActivity share = acceptedResult(painted);
        Bitmap result = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.resultImage)).getDrawable()).getBitmap();
        // sameAs compares size and every pixel, so the share screen must show exactly what the
        // editor had painted.
        assertTrue(result.sameAs(painted[0]));
    }

    @Test
    public void saveWritesAJpegUnderPictures() throws Exception {
        LG_ShareSaveActivity share = acceptedResult(new Bitmap[1]);
        share.findViewById(R.id.btnSave).performClick();
        // Expected folder: the public Pictures directory plus the directory string resource.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), share.getString(R.string.directory));
        File[] saved = dir.listFiles();
        // Exactly one file is expected, which relies on the folder being empty before this test
        // runs.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        try (FileInputStream in = new FileInputStream(saved[0])) {
            // JPEG data starts with the bytes FF D8, so this checks the actual format and not just
            // the file name.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
    }

    @Test
    public void shareSendsTheImageThroughAChooser() {
        LG_ShareSaveActivity share = acceptedResult(new Bitmap[1]);
        share.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the original send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void withoutAStoredResultThereIsNothingToSaveOrShare() {
        // Started directly instead of through the editor, so no result is stored: both buttons are
        // disabled and getCurrentBitmap returns null.
        LG_ShareSaveActivity share = Robolectric.buildActivity(LG_ShareSaveActivity.class).setup().get();
        assertFalse(share.findViewById(R.id.btnSave).isEnabled());
        assertFalse(share.findViewById(R.id.btnShare).isEnabled());
        assertEquals(null, LG_StoreManager.getCurrentBitmap(share));
    }
}
