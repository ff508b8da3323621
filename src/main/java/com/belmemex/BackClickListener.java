package com.belmemex;

import android.view.View;

/**
 * Leaves the photo editor for the camera, as the back key does.
 */
class BackClickListener implements View.OnClickListener {

	final DecodeImageActivity activity;

	BackClickListener(DecodeImageActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
		// Called right after finish so the slide replaces the default close animation.
		activity.overridePendingTransition(R.anim.enter_from_right, R.anim.exit_in_left);
	}
}
