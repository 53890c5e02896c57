/*
 * Runs a TensorFlow Lite segmentation model on a bitmap. initialize reads the model asset into a
 * direct buffer and builds the interpreter. segment pads the bitmap into a square, converts it to
 * normalised floats, runs the model and turns the highest-scoring class of each pixel into a mask.
 * initialize must be called first; if the asset cannot be read, the interpreter stays null and
 * segment returns null.
 */
package com.torrovik.photodripeffect.module.ml;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.tensorflow.lite.Interpreter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * DeepLab v3 person segmentation on a 513x513 input, 21 classes, 15 = person.
 */
public class LGDeeplabMobile {
    private static final String MODEL = "deeplabv3_mnv2_513.tflite";
    private static final int INPUT_SIZE = 513;
    private Interpreter interpreter;

    public void initialize(Context context) {
        try {
            InputStream is = context.getAssets().open(MODEL);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            // Copies the whole asset in 8 KB chunks; read returns -1 at the end, which ends the
            // loop.
            for (int n; (n = is.read(b)) > 0; ) os.write(b, 0, n);
            is.close();
            // The interpreter is given a direct buffer in native byte order. rewind resets the
            // position to 0 after put so the buffer is read from its start.
            ByteBuffer model = ByteBuffer.allocateDirect(os.size()).order(ByteOrder.nativeOrder());
            model.put(os.toByteArray()).rewind();
            interpreter = new Interpreter(model);
        } catch (IOException e) {
            // no model: segment returns null
        }
    }

    /**
     * The bitmap (at most 513 px a side) is centred on a square filled with its top-left colour;
     * returns a 513x513 mask, opaque black on person pixels and transparent elsewhere.
     */
    public Bitmap segment(Bitmap bitmap) {
        if (interpreter == null) {
            return null;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[INPUT_SIZE * INPUT_SIZE];
        // Every pixel of the square starts as the bitmap's top-left colour, so the padding around
        // a smaller image blends with that corner.
        Arrays.fill(px, bitmap.getPixel(0, 0));
        // The offset centres the image in the 513-wide array. Example for w = 300, h = 100: (513 -
        // 100) / 2 = 206 rows and (513 - 300) / 2 = 106 columns give 206 * 513 + 106 = 105784. A
        // side larger than 513 would not fit in the array.
        bitmap.getPixels(px, (INPUT_SIZE - h) / 2 * INPUT_SIZE + (INPUT_SIZE - w) / 2, INPUT_SIZE, 0, 0, w, h);
        // 12 bytes per pixel hold three 4-byte floats in R, G, B order.
        ByteBuffer in = ByteBuffer.allocateDirect(INPUT_SIZE * INPUT_SIZE * 12).order(ByteOrder.nativeOrder());
        for (int p : px) {
            // Maps each channel from 0..255 to -1..1; for example 0 gives -1, 255 gives 1 and 128
            // gives about 0.0039.
            in.putFloat(((p >> 16 & 0xFF) - 127.5f) / 127.5f);
            in.putFloat(((p >> 8 & 0xFF) - 127.5f) / 127.5f);
            in.putFloat(((p & 0xFF) - 127.5f) / 127.5f);
        }
        // Without the rewind the position would sit at the end after the puts, and the interpreter
        // is handed the buffer to read from.
        in.rewind();
        // Holds 21 float scores per pixel, pixel by pixel.
        ByteBuffer out = ByteBuffer.allocateDirect(INPUT_SIZE * INPUT_SIZE * 21 * 4).order(ByteOrder.nativeOrder());
        interpreter.run(in, out);
        for (int i = 0; i < INPUT_SIZE * INPUT_SIZE; i++) {
            int best = 0;
            // Picks the class with the highest score. Absolute getFloat takes a byte index, hence
            // the * 4. The strict > keeps the lower class on a tie.
            for (int k = 1; k < 21; k++) if (out.getFloat((i * 21 + k) * 4) > out.getFloat((i * 21 + best) * 4)) best = k;
            // Class 15 becomes opaque black and every other class becomes 0, fully transparent,
            // reusing px as the mask.
            px[i] = best == 15 ? Color.BLACK : 0;
        }
        // The mask is always 513 x 513 whatever the input size, with the image at the same centred
        // offset it was placed at.
        return Bitmap.createBitmap(px, INPUT_SIZE, INPUT_SIZE, Bitmap.Config.ARGB_8888);
    }
}
