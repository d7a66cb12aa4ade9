package com.solrerex.santaclausphotosuiteditor.crop;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The crop view of the crop screen: the edmodo cropper under the name the app uses.
 */
public class CropImageView extends com.edmodo.cropper.CropImageView {
	public CropImageView(Context context) {
		super(context);
	}

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
