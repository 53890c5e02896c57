/*
 * Keeps working images as files in the app's private storage so different screens can share them
 * by fixed file name. Each setter passes its bitmap to saveFile, which writes it as PNG. Each
 * getter passes its file name to getBitmapByFileName, which decodes that file. A getter returns
 * null until the matching setter has written its file.
 */
package com.torrovik.photodripeffect.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/***
 * StoreManager
 */
public class LG_StoreManager {

	/** Original Bitmap */
	protected static String BITMAP_ORIGINAL_FILE_NAME = "temp_original_bitmap.png";
	/** Cropped Bitmap */
	protected static String BITMAP_CROPPED_FILE_NAME = "temp_croped_bitmap.png";

	/** Result Bitmap */
	protected static String BITMAP_FILE_NAME = "temp_bitmap.jpg";

	/** Effected Bitmap */
	protected static String BITMAP_EFFECTED_FILE_NAME = "temp_effected_bitmap.png";
	
	
	public static Bitmap getCurrentBitmap(Activity activity) {
		return getBitmapByFileName(activity, BITMAP_FILE_NAME);
	}
	
	public static Bitmap getCurrentCroppedBitmap(Activity activity) {
		return getBitmapByFileName(activity, BITMAP_CROPPED_FILE_NAME);
	}

	public static Bitmap getCurrentOriginalBitmap(Activity activity) {
		return getBitmapByFileName(activity, BITMAP_ORIGINAL_FILE_NAME);
	}
	
	/**
	 * Reads a bitmap from the app's private files.
	 * 
	 * @param activity
	 * @param filename
	 * @return the decoded bitmap, or null if it could not be read
	 */
	private static Bitmap getBitmapByFileName(Activity activity, String filename) {
		Bitmap bitmap = null;
		FileInputStream fis = null;
		try {
			fis 	= activity.openFileInput(filename);
			// decodeStream returns null when the bytes are not a decodable image, so callers must
			// handle a null result even when the file exists.
			bitmap	= BitmapFactory.decodeStream(fis);
		} catch ( FileNotFoundException e ) {
			e.printStackTrace();
		} catch ( Throwable e ) {
			e.printStackTrace();
		} finally {
			if ( null != fis ) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}
	
	/** 
	 * Writes the bitmap as PNG to the app's private files.
	 * @param activity
	 * @param bmp
	 * @param filename
	 */
	public static void saveFile(Context activity, Bitmap bmp, String filename ){
		// A null bitmap writes nothing, so any earlier file under that name stays in place.
		if ( null == bmp ) return;
		FileOutputStream out	= null;
		try {
			// MODE_PRIVATE overwrites an existing file of the same name rather than appending to
			// it.
			out	= activity.openFileOutput( filename, Context.MODE_PRIVATE );
			// PNG is lossless, so the quality value 100 has no effect here.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally{
			// Closing in finally releases the stream even when compress throws partway through.
			if ( null != out ) try { out.close(); } catch (IOException e) { e.printStackTrace(); }
		}
	}

	public static void setCurrentBitmap( Activity activity, Bitmap bitmap ) {
		saveFile(activity, bitmap, BITMAP_FILE_NAME );
	}
	
	public static void setCurrentOriginalBitmap( Activity activity, Bitmap bitmap ) {
		saveFile(activity, bitmap, BITMAP_ORIGINAL_FILE_NAME );
	}
	

	public static void setCurrentEffectedBitmap( Activity activity, Bitmap bitmap ) {
		saveFile(activity, bitmap, BITMAP_EFFECTED_FILE_NAME );
	}
	
	
}
