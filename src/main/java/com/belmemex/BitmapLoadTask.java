package com.belmemex;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;

/**
 * Reads a small copy (an eighth of each side) of the image file at the given path off the main
 * thread; the result is that Bitmap, or null when there is no such image.
 */
abstract class BitmapLoadTask extends AsyncTask<String, Void, Object> {

	@Override
	protected Object doInBackground(String... paths) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes at an eighth of each side: a 4000x3000 photo comes out as 500x375.
		options.inSampleSize = 8;
		return BitmapFactory.decodeFile(paths[0], options);
	}
}
