package com.belmemex;

import com.wheel.OnWheelClickedListener;
import com.wheel.WheelView;

/**
 * A tap on an item of the time wheel picks it, including the item already shown (which the
 * wheel's change listener never hears of).
 */
class DecodeWheelClickListener implements OnWheelClickedListener {

	final DecodeImageActivity activity;

	DecodeWheelClickListener(DecodeImageActivity activity) {
		this.activity = activity;
	}

	public void onItemClicked(WheelView wheel, int itemIndex) {
		wheel.setCurrentItem(itemIndex);
		// Items count from 0 but limits from 1: item 0 gives limit 1 and item 4 gives limit 5.
		activity.timeLimit = itemIndex + 1;
	}
}
