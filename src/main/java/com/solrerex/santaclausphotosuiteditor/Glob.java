/*
 * Holds a sticker id and size, plus one static bitmap shared between screens.
 */
package com.solrerex.santaclausphotosuiteditor;

import android.graphics.Bitmap;

class Glob {
public int stickerId;
	private final int size;
	public Glob(int stickerId, int size) {
		this.stickerId = stickerId;
		this.size = size;
	}

	public static Bitmap bmp;
}
