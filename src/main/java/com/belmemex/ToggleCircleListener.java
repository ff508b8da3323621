/*
 * Toggles the select-all circle. It flips the activity's circleFilled flag and the shared
 * allFriendsSelected flag together and swaps the button icon. It then installs a new
 * MyFriendListAdapter so every row is redrawn.
 */
package com.belmemex;

import android.view.View;
import android.widget.ImageButton;

/**
 * Toggles the "select all friends" circle button and refreshes
 * the friend list.
 */
class ToggleCircleListener implements View.OnClickListener {

	private final ImageButton button;
	final Myfriend activity;

	ToggleCircleListener(Myfriend ctx, ImageButton toggleButton) {
		activity = ctx;
		button = toggleButton;
	}

	public void onClick(View v) {
		if (activity.circleFilled) {
			activity.circleFilled = false;
			AppState.allFriendsSelected = false;
			button.setBackgroundResource(R.drawable.myfriend_circle);
		} else {
			activity.circleFilled = true;
			AppState.allFriendsSelected = true;
			button.setBackgroundResource(R.drawable.myfriend_fillcircle);
		}
		// With no accepted friends the list keeps its current adapter, and only the flags and the
		// icon change.
		if (AppState.acceptedFriends != null && AppState.acceptedFriends.size() > 0) {
			activity.receiveList.setAdapter(new MyFriendListAdapter(activity));
		}
	}
}
