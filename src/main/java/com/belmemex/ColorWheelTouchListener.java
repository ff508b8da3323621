package com.belmemex;

import android.view.MotionEvent;
import android.view.View;

/**
 * The colour panel runs through the hues from left to right: a touch picks the hue under the
 * finger as the colour of the next strokes.
 */
class ColorWheelTouchListener implements View.OnTouchListener {

	final DecodeImageActivity activity;

	ColorWheelTouchListener(DecodeImageActivity activity) {
		this.activity = activity;
	}

	public boolean onTouch(View v, MotionEvent event) {
		// Clamped so touches past either edge give hue 0 or just under 360.
		float x = Math.max(0, Math.min(event.getX(), v.getWidth() - 1));
		activity.setHue(360f * x / v.getWidth());
		return true;
	}
}
