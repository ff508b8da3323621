/*
 * Closes the camera screen: shows the capture button again, empties the preview layout, then
 * finishes the activity with a slide transition.
 */
package com.belmemex;

import android.view.View;

/**
 * Handles close/back button click - removes preview and finishes the activity.
 */
class CloseClickListener implements View.OnClickListener {

	final My_Camere_Activity1 activity;

	CloseClickListener(My_Camere_Activity1 ctx) {
		activity = ctx;
	}

	public void onClick(View v) {
		activity.clickMeButton.setVisibility(View.VISIBLE);
		My_Camere_Activity1.previewLayout.removeAllViews();
		activity.finish();
		activity.overridePendingTransition(R.anim.enter_from_right,
				R.anim.exit_in_left);
	}
}
