/*
 * Flips a DecodeImageActivity between drawing mode and view mode on each click. It updates the
 * activity's shared mode flags and changes the visibility of the colour panel, its background, the
 * drawing pad and the retake button together.
 */
package com.belmemex;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

class DecodeImageToggleListener implements View.OnClickListener {
	final DecodeImageActivity activity;
	DecodeImageToggleListener (DecodeImageActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Switches between drawing mode and view mode. Leaving drawing mode applies overlayBitmap as
	 * the image background when it exists.
	 */
	public void onClick(View v) {
		if (activity.drawingMode) {
		    activity.drawingMode = false;
		    // After any click, titleMovable is the opposite of drawingMode.
		    activity.titleMovable = true;
			activity.colorBackground.setVisibility(View.INVISIBLE);
			activity.colorPanel.setVisibility(View.INVISIBLE);
			activity.drawingPadLayout.setVisibility(View.INVISIBLE);
			activity.retakeButton.setVisibility(View.INVISIBLE);	
			if (activity.overlayBitmap != null) {
				BitmapDrawable drawable = new BitmapDrawable(activity.overlayBitmap);
				activity.photoImage.setBackgroundDrawable(drawable);
			}
		} else {
			activity.drawingMode = true;
			activity.titleMovable = false;
			activity.colorBackground.setVisibility(View.VISIBLE);
			activity.colorPanel.setVisibility(View.VISIBLE);
			activity.retakeButton.setVisibility(View.VISIBLE);
			activity.drawingPadLayout.setVisibility(View.VISIBLE);
			// The DrawingView is created and added to the pad only on the first entry into drawing
			// mode, so later toggles show and hide that same view instead of stacking new ones.
			if (activity.drawingView == null) {
				activity.drawingView = new DrawingView(activity, activity);
				activity.drawingPadLayout.addView(activity.drawingView);
			}
		}
	}
}
