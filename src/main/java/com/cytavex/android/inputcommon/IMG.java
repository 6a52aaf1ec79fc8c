package com.cytavex.android.inputcommon;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.widget.ImageView;

/**
 * Style previews, decoded once per position and kept for the next bind.
 */
public enum IMG {
	BMP;

	private final SparseArray<Bitmap> bitmaps = new SparseArray<Bitmap>();

	/**
	 * Decodes only on the first bind of a position; later binds of that position reuse the stored
	 * bitmap.
	 */
	public void getImage(ImageView img, int resId, int position) {
		Bitmap bmp = bitmaps.get(position);
		if (bmp == null) {
			bmp = BitmapFactory.decodeResource(img.getResources(), resId);
			bitmaps.put(position, bmp);
		}
		img.setImageBitmap(bmp);
	}
}
