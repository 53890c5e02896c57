/*
 * Static bitmap helpers: loading an asset image, trimming away border pixels whose value is zero,
 * tinting by a color and masking one bitmap with another. None of them keep state. The asset
 * loader and the mask helper return null on missing or bad input instead of throwing.
 */
package com.torrovik.photodripeffect.dripeffectmodule.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.io.IOException;
import java.io.InputStream;

public class LG_DripUtils {
    /**
     * Crops to the box of pixels whose ARGB value is non-zero. With content in columns 10..50,
     * startWidth is 10, endWidth 50 and newWidth 41. An empty bitmap leaves both starts at -1, so
     * createBitmap throws and the input is returned.
     */
    public static Bitmap TrimBitmap(Bitmap bmp) {

        int imgHeight = bmp.getHeight();
        int imgWidth  = bmp.getWidth();

        //TRIM WIDTH - LEFT
        int startWidth = -1;
        // Scans column by column and stops at the first column that holds any non-zero pixel. A
        // pixel counts as empty only when its whole ARGB value is 0, so opaque black is content.
        for(int x = 0; x < imgWidth; x++) {
            if (startWidth != -1)
                break;
            for(int y = 0; y < imgHeight; y++) {
                if (bmp.getPixel(x,y)!=0) {
                    startWidth = x;
                    break;
                }
            }
        }

        //TRIM WIDTH - RIGHT
        int endWidth  = 0;
        // Mirrors the left scan, working inward from the last column.
        for(int x = imgWidth-1; x >= 0; x--) {
            if (endWidth !=0)
                break;
            for(int y = 0; y < imgHeight; y++) {
                if (bmp.getPixel(x,y)!=0) {
                    endWidth  = x;
                    break;
                }
            }
        }

        //TRIM HEIGHT - TOP
        int startHeight=-1;
        // Same scan as for width, but row by row from the top and then from the bottom.
        for(int y = 0; y < imgHeight; y++) {
            if (startHeight!=-1)
                break;
            for(int x =0; x < imgWidth; x++) {
                if (bmp.getPixel(x,y)!=0) {
                    startHeight = y;
                    break;
                }
            }
        }

        //TRIM HEIGHT - BOTTOM
        int endHeight=0;
        for(int y = imgHeight-1; y >= 0; y--) {
            if (endHeight!=0)
                break;
            for(int x =0; x < imgWidth; x++) {
                if (bmp.getPixel(x,y)!=0) {
                    endHeight = y;
                    break;
                }
            }
        }

        int newWidth = endWidth - startWidth + 1;
        int newHeight = endHeight - startHeight + 1;

        // createBitmap rejects a negative start or a box that runs past the source, and that case
        // falls back to the input bitmap.
        try {
            bmp = Bitmap.createBitmap(bmp, startWidth, startHeight, newWidth, newHeight);
        }catch (IllegalArgumentException e){
            // keep the untrimmed bitmap
        }
        return bmp;
    }

    /**
     * Returns null for a null path or when the asset cannot be opened or read.
     * BitmapFactory.decodeStream itself returns null for data it cannot decode.
     */
    public static Bitmap getBitmapFromAsset(Context context, String path) {
        if(path == null){
            return null;
        }
        AssetManager assetManager = context.getAssets();

        InputStream is;
        Bitmap bitmap;
        try {
            is = assetManager.open(path);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            return null;
        }

        return bitmap;
    }

    public static Bitmap changeBitmapColor(Bitmap src, int color) {
        // dest takes the source size and config. The filter scales each RGB channel by the same
        // channel of color, with alpha unchanged: red 200 under a multiply red of 0x80 becomes
        // about 100. An add value of 1 raises only the blue channel, by 1.
        Bitmap dest = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());
        Paint paint = new Paint();

        // LightingColorFilter를 사용하고 multiply값을 color로, add값을 1로 설정.
        ColorFilter filter = new LightingColorFilter(color, 1);
        paint.setColorFilter(filter);

        // Drawing src through the filtered paint writes the tinted pixels into dest and leaves src
        // unchanged.
        Canvas canvas = new Canvas(dest);
        canvas.drawBitmap(src, 0, 0, paint);
        return dest;
    }

    /**
     * Returns a new ARGB_8888 bitmap the size of src. Inside the rectangle where mask is drawn at
     * x,y, src alpha is scaled by mask alpha. Pixels outside that rectangle keep src as is.
     */
    public static Bitmap cropBitmapWithMask(Bitmap src, Bitmap mask, int x, int y){
        if(src == null || mask == null){
            return null;
        }

        int bitmapSizeX = src.getWidth();
        int bitmapSizeY = src.getHeight();

        if(bitmapSizeX <=0 || bitmapSizeY <= 0){
            return null;
        }

        Bitmap dest;
        dest = Bitmap.createBitmap(bitmapSizeX, bitmapSizeY, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dest);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // 합성 방식 설정
        PorterDuffXfermode xFerMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        paint.setXfermode(xFerMode);

        // src is drawn first without a paint, so it becomes the destination that the DST_IN draw
        // of the mask then trims.
        canvas.drawBitmap(src, 0, 0, null);

        canvas.drawBitmap(mask, x, y, paint);
        paint.setXfermode(null);
        return dest;
    }

}
