package com.belmemex;

/**
 * Told when a finger starts and ends a stroke on a DrawingView.
 */
interface CameraEventListener {

	/**
	 * DrawingView calls this after the new stroke is already stored.
	 */
	void onDrawingStarted(CameraEvent evt);

	void onDrawingFinished(CameraEvent evt);
}
