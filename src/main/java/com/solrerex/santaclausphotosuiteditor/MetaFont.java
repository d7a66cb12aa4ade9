/*
 * Shows text in one shared typeface: both constructors call setFont, which gives the view
 * Helper.txtface and first creates it from the asset named by Helper.FontStyle if no view has done
 * so yet.
 */
package com.solrerex.santaclausphotosuiteditor;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the app's font, assets/Helper.FontStyle, loaded once into Helper.txtface.
 */
public class MetaFont extends TextView {
	public MetaFont(Context context) {
		super(context);
		setFont(context);
	}

	public MetaFont(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFont(context);
	}

	private void setFont(Context context) {
		if (Helper.txtface == null) {
			Helper.txtface = Typeface.createFromAsset(context.getAssets(), Helper.FontStyle);
		}
		setTypeface(Helper.txtface);
	}
}
