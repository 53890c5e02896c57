// Stand-in for TensorFlow Lite's Interpreter, whose native runtime does not load on the JVM (no served
// package runs a TFLite model there). It runs no model: a pixel scores class 15 (person) when its colour
// stands clearly apart from the colour most input pixels share, class 0 (background) otherwise.
package org.tensorflow.lite;

import java.nio.ByteBuffer;

public class Interpreter {
    /**
     * The model is ignored, unlike TensorFlow Lite, which loads it.
     */
    public Interpreter(ByteBuffer model) {
    }

    // input: floats in -1..1, 3 per pixel (RGB); output: 21 float class scores per pixel.
    public void run(Object input, Object output) {
        // Arguments must be ByteBuffers; the real interpreter also accepts arrays.
        ByteBuffer in = (ByteBuffer) input, out = (ByteBuffer) output;
        int n = in.capacity() / 12;
        int[] bin = new int[n], count = new int[512];
        int top = 0;
        for (int i = 0; i < n; i++) {
            for (int c = 0; c < 3; c++) bin[i] = bin[i] * 8 + (int) ((in.getFloat((i * 3 + c) * 4) + 1) * 3.99f);
            if (++count[bin[i]] > count[top]) top = bin[i];
        }
        float[] mean = new float[3];
        for (int i = 0; i < n; i++)
            if (bin[i] == top) for (int c = 0; c < 3; c++) mean[c] += in.getFloat((i * 3 + c) * 4) / count[top];
        for (int i = 0; i < n; i++) {
            float d = 0;
            for (int c = 0; c < 3; c++) {
                float v = in.getFloat((i * 3 + c) * 4) - mean[c];
                d += v * v;
            }
            for (int k = 0; k < 21; k++) out.putFloat((i * 21 + k) * 4, 0);
            out.putFloat((i * 21 + (d > 0.09f ? 15 : 0)) * 4, 1);
        }
    }
}
