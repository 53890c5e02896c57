/*
 * Robolectric tests of the start screen. A picker result carrying a real file URI must be decoded,
 * stored and followed by the editor launch. A cancelled pick must start and store nothing. The
 * options list must bind five rows. Started activities are read from ShadowActivity rather than
 * actually launched.
 */
package com.torrovik.photodripeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrovik.photodripeffect.activities.LG_MainActivity;
import com.torrovik.photodripeffect.dripeffectmodule.activity.LG_DripEffectActivity;
import com.torrovik.photodripeffect.utils.LG_StoreManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void pickedPhotoIsStoredAndOpensTheEditor() throws Exception {
        LG_MainActivity main = Robolectric.buildActivity(LG_MainActivity.class).setup().get();
        main.findViewById(R.id.btnPickPhoto).performClick();
        ShadowActivity shadow = shadowOf(main);
        // The pick button's intent is recorded with its request code, and receiveResult later
        // replays a result for that same intent.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // A 40 x 30 red PNG is written to the cache dir so that the content resolver can open it
        // through a file URI.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        File file = new File(main.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        // Width 40 and red at the centre (20, 15) show that the real image was decoded and stored.
        Bitmap stored = LG_StoreManager.getCurrentOriginalBitmap(main);
        assertEquals(40, stored.getWidth());
        assertEquals(Color.RED, stored.getPixel(20, 15));
        // The editor launch comes only after the store, since the editor reads the stored photo.
        assertEquals(LG_DripEffectActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelledPickStartsNothing() {
        LG_MainActivity main = Robolectric.buildActivity(LG_MainActivity.class).setup().get();
        main.findViewById(R.id.btnPickPhoto).performClick();
        ShadowActivity shadow = shadowOf(main);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        // Clears the queue so the assertion below only sees activities started by the result
        // itself.
        shadow.clearNextStartedActivities();
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());
        assertNull(LG_StoreManager.getCurrentOriginalBitmap(main));
    }

    @Test
    public void optionsListBindsItsFiveRows() {
        LG_MainActivity main = Robolectric.buildActivity(LG_MainActivity.class).setup().get();
        // Idling lets the RecyclerView lay out, so the view holders exist to be looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView options = main.findViewById(R.id.rvOptions);
        assertEquals(5, options.getAdapter().getItemCount());
        // Position 4 is the last of the five rows, and its title must come from the app5 string.
        RecyclerView.ViewHolder last = options.findViewHolderForAdapterPosition(4);
        assertNotNull(last);
        assertEquals(main.getString(R.string.app5), ((TextView) last.itemView.findViewById(R.id.main_title)).getText().toString());
    }
}
