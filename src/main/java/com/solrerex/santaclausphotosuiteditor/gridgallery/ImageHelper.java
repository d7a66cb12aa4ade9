package com.solrerex.santaclausphotosuiteditor.gridgallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.FileInputStream;
import java.io.IOException;

public class ImageHelper {
	private ImageHelper() {}

	/**
	 * Reads the image file at path and turns it clockwise by orientation degrees (0 leaves it as
	 * it is). A file that can't be read as an image throws IOException.
	 */
	public static Bitmap getCorrectlyOrientedImage(Context context, String path, int orientation) throws IOException {
		Bitmap bitmap;
		try (FileInputStream in = new FileInputStream(path)) {
			bitmap = BitmapFactory.decodeStream(in);
		}
		if (bitmap == null) {
			throw new IOException("Unable to read image: " + path);
		}
		if (orientation == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(orientation);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
