/*
 * Hides the tap-camera hint button when it is clicked.
 */
package com.belmemex;

import android.view.View;

/**
 * Hides the tap-camera button on click.
 */
class HideOnClickListener implements View.OnClickListener {

	final My_Camere_Activity1 activity;

	HideOnClickListener(My_Camere_Activity1 ctx) {
		activity = ctx;
	}

	public void onClick(View v) {
		activity.tapCameraButton.setVisibility(View.GONE);
	}
}
