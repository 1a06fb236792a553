/*
 * Image helpers for watermarking a bitmap, writing it to a PNG file, registering that file with
 * the media store and grabbing a video's first frame. saveBitmap's result can go straight into
 * notifyMediaStorage, since both treat a null file as nothing saved.
 */
package com.ralvevex.app1019.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;

import com.ralvevex.app1019.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapUtils {

	private static final String TAG = BitmapUtils.class.getSimpleName();
	
	/**
	 * Returns a copy of src with a square logo in the bottom-left corner. A null or undecodable
	 * overlay uses the bundled logo.
	 */
	public static Bitmap addWaterMark(Context context, Bitmap src, File overlay) {
		Resources resources = context.getResources();
	    int w = src.getWidth();
	    int h = src.getHeight();
	    // The copy takes the source's size and config and draws the source at the origin, so the
	    // source bitmap itself is left as it was.
	    Bitmap result = Bitmap.createBitmap(w, h, src.getConfig());
	    Canvas canvas = new Canvas(result);
	    canvas.drawBitmap(src, 0, 0, null);
	    int scaleFactor = 7;
	    int newWidth = result.getWidth() / scaleFactor;
	    int newHeight = result.getHeight() / scaleFactor;
	    // The logo is a square whose side is the larger of one seventh of the width and one
	    // seventh of the height. For example, a 700x1400 image gives 100 and 200, so a 200x200
	    // logo is drawn at x 0, y 1200.
	    int newLength = Math.max(newWidth, newHeight);
	    Bitmap logoWaterMark;
	    if (overlay == null) {
	    	logoWaterMark = BitmapFactory.decodeResource(resources, R.drawable.logo);
	    } else {
	    	logoWaterMark = BitmapFactory.decodeFile(overlay.getAbsolutePath());
	    }
	    if (logoWaterMark == null) {
	    	logoWaterMark = BitmapFactory.decodeResource(resources, R.drawable.logo);
	    }
	    logoWaterMark = Bitmap.createScaledBitmap(logoWaterMark, newLength, newLength, false);
	    float logoTopPosition = result.getHeight() - logoWaterMark.getHeight();
	    canvas.drawBitmap(logoWaterMark, 0, logoTopPosition, null);
	    return result;
	}
	
	/**
	 * Writes the bitmap as PNG to the given path and returns the file. It returns null if the path
	 * cannot be opened for writing or if flushing or closing fails.
	 */
	public static File saveBitmap(Bitmap bitmap, String filePath) {
		File imageFile = new File(filePath);
    	OutputStream fOut;
		try {
			fOut = new FileOutputStream(imageFile);
		} catch (FileNotFoundException e) {
			return null;
		}
    	bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
    	try {
			try {
				fOut.flush();
			} finally {
				fOut.close();
			}
		} catch (IOException e) {
			// if filed to save image to dir, we cant offer to save it via media provider
			imageFile = null;
		}
    	return imageFile;
	}
	
	/**
	 * A null file is skipped and a missing file is ignored silently; the file name serves as both
	 * title and description.
	 */
	public static void notifyMediaStorage(Context context, File savedImage) {
		if (savedImage != null) {
	    	try {
				MediaStore.Images.Media.insertImage(context.getContentResolver(), savedImage.getAbsolutePath(),
						savedImage.getName(), savedImage.getName());
			} catch (FileNotFoundException e) {} 
	    }
	}
	
	public static Bitmap getThumbnailFromVideo(String videoPath) {
		Logger.v(TAG, "getThumbnailFromVideo, videoPath " + videoPath);
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
	    Bitmap bitmap;
	    try {
	        retriever.setDataSource(videoPath);
	        // Takes the frame at time zero; errors from setDataSource reach the caller after the
	        // retriever has been released.
	        bitmap = retriever.getFrameAtTime(0);
	    } finally {
	        try {
	            retriever.release();
	        } catch (Exception ignored) {
	            // release() declares IOException on newer platforms; nothing is left to clean up
	        }
	    }
	    return bitmap;
	}
}
