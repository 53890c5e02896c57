package com.torrovik.photodripeffect.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.torrovik.photodripeffect.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * Common helper functions.
 */
public class LG_Utils {
    /**
     * saveBitmap reads this flag to choose between PNG and JPEG output.
     */
    public static boolean isImagePNG = false;
    public static boolean isChanged = false;

    public static final ArrayList<Integer> allMainOptionsList = new ArrayList<>(Arrays.asList(R.string.app1, R.string.app2, R.string.app3, R.string.app4, R.string.app5));
    /**
     * These are drawable ids stored as decimal strings, in the same order as allMainOptionsList. A
     * consumer has to parse them back to int to use them as resources.
     */
    public static final ArrayList<String> allMainImageList = new ArrayList<>(Arrays.asList( String.valueOf(R.drawable.spiral_logo),String.valueOf(R.drawable.arteffect_logo),String.valueOf(R.drawable.lightcrown_logo),String.valueOf(R.drawable.calculatorlock_logo),String.valueOf(R.drawable.statussaver_logo)));

    /***
     * This method converts dp unit to equivalent pixels, depending on device density.
     *
     * @param dp A value in dp (density independent pixels) unit. Which we need to convert into pixels
     * @return An int value to represent px equivalent to dp depending on device density
     */
    public static int dpToPx(int dp){
        // The cast truncates rather than rounds. For example, 3 dp at density 1.5 gives 4.5, which
        // becomes 4 px.
        float px = dp * Resources.getSystem().getDisplayMetrics().density;
        return (int) px;
    }

    /***
     * This method builds a time-stamped image file in the media directory
     *
     * @param activity
     * @param extension
     * @return The file to save the image to
     */
    public static File getNewImageFile(Activity activity, String extension){
        // The timestamp has one-second resolution. Two calls within the same second give the same
        // name, and saveBitmap then replaces the earlier file.
        String timeStamp	= new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File file			= new File(getMediaPath(activity) + File.separator + "IMG_" + timeStamp + "."+ extension );
        return file;
    }

    /***
     * This method gets the path for the library
     *
     * @param activity
     * @return A string value represent as directory full path, or null if it could not be created
     */
    public static String getMediaPath(Activity activity ) {
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), activity.getString(R.string.directory));
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("PhotoSolutions", "failed to create directory");
                return null;
            }
        }
        return mediaStorageDir.getPath();
    }

    /**
     * Returns false when the file could not be written.
     */
    public static boolean saveBitmap(Bitmap bmp, File file, String extension ) {
        if ( file.exists() ) file.delete();
        try {
            FileOutputStream out	= new FileOutputStream(file);
            // PNG is written only when the extension is "png" and isImagePNG is set. Every other
            // case writes JPEG at quality 80, whatever extension the file name carries.
            if("png".equals(extension) && isImagePNG)
            {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            out.close();
            Log.i("TAG", "Image SAVED==========" + file.getAbsolutePath());
            Log.d("TAG", "Image SAVED FILE LENGTH=========="+file.length());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
