package com.belmemex;

import android.view.View;

/**
 * Closes the time-limit panel, giving the photo back to editing.
 */
class EnableEditClickListener implements View.OnClickListener {

	final DecodeImageActivity activity;

	EnableEditClickListener(DecodeImageActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// INVISIBLE hides the panel but keeps its space in the layout.
		activity.clockLayout.setVisibility(View.INVISIBLE);
	}
}
