package com.belmemex;

import com.wheel.OnWheelScrollListener;
import com.wheel.WheelView;

/**
 * wheelReady is false while the time wheel is being scrolled and true once it has settled.
 */
class DecodeWheelScrollListener implements OnWheelScrollListener {

	final DecodeImageActivity activity;

	DecodeWheelScrollListener(DecodeImageActivity activity) {
		this.activity = activity;
	}

	public void onScrollingStarted(WheelView wheel) {
		// Stays false for the whole scroll, until onScrollingFinished sets it back.
		activity.wheelReady = false;
	}

	public void onScrollingFinished(WheelView wheel) {
		activity.wheelReady = true;
	}
}
