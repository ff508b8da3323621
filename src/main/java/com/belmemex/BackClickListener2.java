package com.belmemex;

import android.view.View;

/**
 * Handles back button click - finishes activity with slide animation.
 */
class BackClickListener2 implements View.OnClickListener {

	final Myfriend activity;

	BackClickListener2(Myfriend ctx) {
		activity = ctx;
	}

	public void onClick(View v) {
		// The animation is set right after finish so it applies to this exit.
		activity.finish();
		activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	}
}
