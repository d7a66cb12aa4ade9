/*
 * Reads the EXIF orientation tag of an image file and turns it into a clockwise rotation of 0, 90,
 * 180 or 270 degrees. Any missing tag, flipped orientation, unparseable value or read error gives
 * 0.
 */
package com.solrerex.santaclausphotosuiteditor;

import android.media.ExifInterface;
import android.text.TextUtils;

public class ExifUtils {
	/**
	 * The private constructor prevents instances; the class only has a static helper.
	 */
	private ExifUtils() {}
	public static int getExifRotation(String imgPath) {
	    try {
	        ExifInterface exif = new ExifInterface(imgPath);
	        String rotationAmount = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
	        if (!TextUtils.isEmpty(rotationAmount)) {
	            // For example, tag text "6" parses to ORIENTATION_ROTATE_90 and returns 90.
	            // Mirrored values such as 2 fall to the default and return 0.
	            int rotationParam = Integer.parseInt(rotationAmount);
	            switch (rotationParam) {
	                case ExifInterface.ORIENTATION_NORMAL:
	                    return 0;
	                case ExifInterface.ORIENTATION_ROTATE_90:
	                    return 90;
	                case ExifInterface.ORIENTATION_ROTATE_180:
	                    return 180;
	                case ExifInterface.ORIENTATION_ROTATE_270:
	                    return 270;
	                default:
	                    return 0;
	            }
	        }
	        else {
	            return 0;
	        }
	    } catch (Exception ex) {
	        return 0;
	    }
	}
}
