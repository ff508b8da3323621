package com.belmemex;

import android.view.View;

/**
 * Removes the last stroke drawn on the photo.
 */
class UndoClickListener implements View.OnClickListener {

	final DecodeImageActivity activity;

	UndoClickListener(DecodeImageActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// drawingView is read at click time, so a view the activity swaps in later is the one
		// undone.
		activity.drawingView.undo();
	}
}
