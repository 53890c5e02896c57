/*
 * Starts the editing flow. A button opens the system image picker, and the result handler decodes
 * the chosen image, stores it in LG_StoreManager and opens LG_DripEffectActivity. The editor reads
 * the photo back from LG_StoreManager, so the store must come before the launch. The options list
 * below is bound from two static lists in LG_Utils. The picker launch and the result check both
 * use REQUEST_PICK_PHOTO, so they must stay on the same constant.
 */
package com.torrovik.photodripeffect.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrovik.photodripeffect.R;
import com.torrovik.photodripeffect.adapter.LG_OptionsAdapter;
import com.torrovik.photodripeffect.dripeffectmodule.activity.LG_DripEffectActivity;
import com.torrovik.photodripeffect.utils.LG_StoreManager;
import com.torrovik.photodripeffect.utils.LG_Utils;

import java.io.InputStream;

/**
 * Start screen: picks a photo for the drip editor and lists the main options.
 */
public class LG_MainActivity extends AppCompatActivity {

    /**
     * Request code that ties the picker launch to onActivityResult; results with any other code
     * are ignored there.
     */
    public static final int REQUEST_PICK_PHOTO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lg_main);

        findViewById(R.id.btnPickPhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_PICK over the external images collection lets the user choose one
                // existing photo.
                Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                pick.setType("image/*");
                startActivityForResult(pick, REQUEST_PICK_PHOTO);
            }
        });

        RecyclerView rvOptions = findViewById(R.id.rvOptions);
        rvOptions.setLayoutManager(new LinearLayoutManager(this));
        rvOptions.setAdapter(new LG_OptionsAdapter(LG_Utils.allMainOptionsList, LG_Utils.allMainImageList));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code, a null intent or a missing URI all return before
        // anything is stored, so the editor is not opened.
        if (requestCode != REQUEST_PICK_PHOTO || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Bitmap bitmap = null;
        // try-with-resources closes the stream even if decoding throws. decodeStream returns null
        // for data it cannot read, and a thrown exception is printed and also leaves bitmap null.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only a decoded bitmap is stored and followed by the editor launch; on any failure the
        // start screen simply stays as it is.
        if (bitmap != null) {
            LG_StoreManager.setCurrentOriginalBitmap(this, bitmap);
            startActivity(new Intent(this, LG_DripEffectActivity.class));
        }
    }
}
