package com.belmemex;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Shows the camera preview layout again once the bitmap task finishes.
 */
class PreviewLoadTask extends BitmapLoadTask {

	final My_Camere_Activity1 activity;

	PreviewLoadTask(My_Camere_Activity1 ctx) {
		activity = ctx;
	}

	/**
	 * Only visibility changes; the bitmap itself is not used.
	 */
	protected void showPreview(Bitmap result) {
		if (My_Camere_Activity1.previewLayout.getVisibility() == View.GONE) {
			My_Camere_Activity1.previewLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		showPreview((Bitmap) result);
	}
}
