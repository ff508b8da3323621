package com.belmemex;

import android.view.View;

/**
 * A tap on the title goes back to typing it: the cursor shows and drags no longer move it.
 */
class ShowCursorClickListener implements View.OnClickListener {

	final DecodeImageActivity activity;

	ShowCursorClickListener(DecodeImageActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// The cursor and both flags change together, so title typing and drag handling switch over
		// in one tap.
		activity.titleEdit.setCursorVisible(true);
		activity.titleVisible = true;
		activity.textMode = true;
	}
}
