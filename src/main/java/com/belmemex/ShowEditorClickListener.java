/*
 * On a click, sets the activity's selecting flag and makes its clock layout visible.
 */
package com.belmemex;

import android.view.View;

class ShowEditorClickListener implements View.OnClickListener {

	final DecodeImageActivity activity;

	ShowEditorClickListener(DecodeImageActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.selecting = true;
		activity.clockLayout.setVisibility(View.VISIBLE);
	}
}
