package com.belmemex;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * Done or Enter on the title ends typing: the keyboard and cursor go away and a drag on the photo
 * now moves the title (DecodeImageActivity.onTouchEvent works outside text mode).
 */
class EditorActionListener implements TextView.OnEditorActionListener {

	final DecodeImageActivity activity;

	EditorActionListener(DecodeImageActivity activity) {
		this.activity = activity;
	}

	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// event is null for pure IME actions, so it is checked; only Enter's ACTION_DOWN counts,
		// so one key press acts once.
		if (actionId == EditorInfo.IME_ACTION_DONE || (event != null
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			InputMethodManager inputManager = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(activity.titleEdit.getWindowToken(), 0);
			activity.titleEdit.setCursorVisible(false);
			activity.titleVisible = false;
			activity.textMode = false;
			// True consumes the action, so the keyboard does not run its default as well.
			return true;
		}
		return false;
	}
}
