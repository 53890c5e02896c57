/*
 * Shows the bitmap that LG_StoreManager holds as the current result and offers two actions on it.
 * Save writes it as a JPEG into the file from LG_Utils.getNewImageFile and reports the outcome in
 * a toast. Share turns it into a URI through LG_DripEffectActivity.getImageUri and sends that
 * through a chooser. Both click listeners use the result field captured once in onCreate.
 */
package com.torrovik.photodripeffect.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.torrovik.photodripeffect.R;
import com.torrovik.photodripeffect.dripeffectmodule.activity.LG_DripEffectActivity;
import com.torrovik.photodripeffect.utils.LG_StoreManager;
import com.torrovik.photodripeffect.utils.LG_Utils;

import java.io.File;

/**
 * Shows the editor's stored result and saves it to Pictures or shares it.
 */
public class LG_ShareSaveActivity extends AppCompatActivity {

    /**
     * Read once in onCreate. It is null when nothing was stored, and then both buttons are
     * disabled, so neither listener runs with a null bitmap.
     */
    private Bitmap result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lg_share_save);

        result = LG_StoreManager.getCurrentBitmap(this);
        ((ImageView) findViewById(R.id.resultImage)).setImageBitmap(result);
        View save = findViewById(R.id.btnSave);
        View share = findViewById(R.id.btnShare);
        // Without a stored result there is nothing to save or share.
        save.setEnabled(result != null);
        share.setEnabled(result != null);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = LG_Utils.getNewImageFile(LG_ShareSaveActivity.this, "jpg");
                boolean saved = LG_Utils.saveBitmap(result, file, "jpg");
                // The path is shown in both cases, so a failed save still tells the user which
                // file was attempted.
                Toast.makeText(LG_ShareSaveActivity.this, (saved ? "Saved to " : "Could not save ") + file.getPath(), Toast.LENGTH_LONG).show();
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("image/*");
                // EXTRA_STREAM carries the image URI; createChooser lets the user pick the
                // receiving app each time.
                send.putExtra(Intent.EXTRA_STREAM, LG_DripEffectActivity.getImageUri(LG_ShareSaveActivity.this, result));
                startActivity(Intent.createChooser(send, "Share"));
            }
        });
    }
}
