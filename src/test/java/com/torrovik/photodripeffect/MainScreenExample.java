/*
 * Renders the start screen instead of asserting anything: the decor view is drawn into a bitmap
 * the size of the window and written as a PNG under target/screens, and the path is printed. This
 * gives a way to look at layout changes without a device.
 */
package com.torrovik.photodripeffect;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.torrovik.photodripeffect.activities.LG_MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in its host: launches LG_MainActivity under Robolectric and saves what its
 * window shows to target/screens/main.png. Run with: mvn test -Dtest=MainScreenExample
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenExample {

    @Test
    public void showMainScreen() throws Exception {
        LG_MainActivity main = Robolectric.buildActivity(LG_MainActivity.class).setup().get();
        // Idling first lets layout finish; createBitmap throws if the width or height is still 0.
        shadowOf(Looper.getMainLooper()).idle();
        View window = main.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        File file = new File("target/screens/main.png");
        // Creates target/screens when it is missing. The returned flag is ignored, so an existing
        // directory is fine.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getAbsolutePath());
    }
}
