package com.ralvevex.app1019.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.ralvevex.app1019.Configuration;
import com.ralvevex.app1019.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks an image from the gallery or the camera and turns the result into a scaled, compressed
 * image file.
 */
public class ImagePicker {

	private static final String TAG = ImagePicker.class.getSimpleName();

	/**
	 * Bounds used when the caller gives no size.
	 */
	private static final Point DEFAULT_MAX_SIZE = new Point(1280, 1280);

	private static final int JPEG_QUALITY = 85;

	/**
	 * A chooser between the gallery and the camera. The camera writes its photo to cameraUri,
	 * whose folder is created here.
	 */
	public static Intent getPickImageIntent(Context context, Uri cameraUri) {
		Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		Intent chooserIntent = Intent.createChooser(pickIntent, context.getString(R.string.account_pick_image));
		if (cameraUri != null) {
			File cameraDir = new File(cameraUri.getPath()).getParentFile();
			if (cameraDir != null) {
				cameraDir.mkdirs();
			}
			Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{takePhotoIntent});
		}
		return chooserIntent;
	}

	/**
	 * Null data, or data without a Uri, means the photo was taken with the camera into cameraUri;
	 * otherwise data holds the picked image. The image is scaled down to fit maxSize and written
	 * to outPath (PNG if the name ends with .png, JPEG otherwise); without outPath it goes to a new
	 * file in the camera folder. Returns that path; when the image can't be read, no file is left
	 * there.
	 */
	public static String getCompressedImageFromResult(Context context, int resultCode, Intent data, Uri cameraUri,
													  String outPath, Point maxSize) {
		boolean isCamera = data == null || data.getData() == null;
		Uri imageUri = isCamera ? cameraUri : data.getData();
		String path = outPath != null ? outPath
				: Configuration.PROJECT_CAMERA_DIR + "IMG_" + System.currentTimeMillis() + "_compressed.jpg";
		Point size = maxSize != null ? maxSize : DEFAULT_MAX_SIZE;
		Logger.v(TAG, "getCompressedImageFromResult, isCamera " + isCamera + ", imageUri " + imageUri + ", path " + path);

		if (resultCode != Activity.RESULT_OK || imageUri == null) {
			return path;
		}

		// A file left by an earlier pick must not pass for this one.
		new File(path).delete();
		Bitmap bitmap = decodeScaled(context, imageUri, size);
		if (bitmap == null) {
			Logger.v(TAG, "getCompressedImageFromResult, can't decode " + imageUri);
			return path;
		}
		bitmap = rotateByExif(imageUri, bitmap);
		writeBitmap(bitmap, path);
		return path;
	}

	private static Bitmap decodeScaled(Context context, Uri imageUri, Point maxSize) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		// Only the size is read: no bitmap comes back, the options are filled.
		decodeBitmap(context, imageUri, bounds);
		if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
			return null;
		}

		// Halves while the result still covers the bounds, then scales exactly.
		int sampleSize = 1;
		while (bounds.outWidth / (sampleSize * 2) >= maxSize.x && bounds.outHeight / (sampleSize * 2) >= maxSize.y) {
			sampleSize *= 2;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		Bitmap bitmap = decodeBitmap(context, imageUri, options);
		if (bitmap == null) {
			return null;
		}

		float scale = Math.min((float) maxSize.x / bitmap.getWidth(), (float) maxSize.y / bitmap.getHeight());
		if (scale < 1f) {
			int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
			int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
			bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
		}
		return bitmap;
	}

	private static Bitmap decodeBitmap(Context context, Uri imageUri, BitmapFactory.Options options) {
		InputStream in = null;
		try {
			in = context.getContentResolver().openInputStream(imageUri);
			return in == null ? null : BitmapFactory.decodeStream(in, null, options);
		} catch (FileNotFoundException e) {
			return null;
		} finally {
			closeQuietly(in);
		}
	}

	/**
	 * Camera photos are often stored sideways with an EXIF orientation tag; this turns the pixels
	 * of a file (the camera's output) upright.
	 */
	private static Bitmap rotateByExif(Uri imageUri, Bitmap bitmap) {
		if (!"file".equals(imageUri.getScheme())) {
			return bitmap;
		}
		String filePath = imageUri.getPath();
		int degrees;
		try {
			ExifInterface exif = new ExifInterface(filePath);
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degrees = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degrees = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degrees = 270;
					break;
				default:
					degrees = 0;
					break;
			}
		} catch (IOException e) {
			return bitmap;
		}
		if (degrees == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	private static void writeBitmap(Bitmap bitmap, String path) {
		File file = new File(path);
		File dir = file.getParentFile();
		if (dir != null) {
			dir.mkdirs();
		}
		boolean isPng = path.toLowerCase().endsWith(".png");
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(isPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
			out.flush();
		} catch (IOException e) {
			Logger.v(TAG, "writeBitmap, " + e);
			file.delete();
		} finally {
			closeQuietly(out);
		}
	}

	private static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				// nothing to do
			}
		}
	}
}
