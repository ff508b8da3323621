/*
 * Flips the flash setting on each click, mirrors it into AppState, and sets the button icon to
 * show the new state.
 */
package com.belmemex;

import android.view.View;

/**
 * Toggles the flash setting on and off.
 */
class FlashToggleListener implements View.OnClickListener {

	final My_Camere_Activity1 activity;

	FlashToggleListener(My_Camere_Activity1 ctx) {
		activity = ctx;
	}

	public void onClick(View v) {
		// The icon is chosen before the flip, so a flash that was on gets the off icon.
		if (activity.flashEnabled) {
			My_Camere_Activity1.flashButton.setBackgroundResource(R.drawable.off);
		} else {
			My_Camere_Activity1.flashButton.setBackgroundResource(R.drawable.on);
		}
		activity.flashEnabled = !activity.flashEnabled;
		AppState.flashEnabled = activity.flashEnabled;
	}
}
