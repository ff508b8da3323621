package com.belmemex;

import com.wheel.OnWheelChangedListener;
import com.wheel.WheelView;

class DecodeImageScrollListener implements OnWheelChangedListener  {
	final DecodeImageActivity activity;

	DecodeImageScrollListener(DecodeImageActivity activity) {
		super();
		this.activity = activity;
	}

	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// The zero-based wheel index is stored one-based, and a change also ends the selection in
		// progress.
		activity.timeLimit = newValue + 1;
		activity.selecting = false;
	}

}
