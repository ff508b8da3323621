package com.belmemex;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

/**
 * Handles individual friend list item clicks - toggles selection state.
 */
class FriendItemClickListener implements AdapterView.OnItemClickListener {

	final Myfriend activity;
	private final ImageButton button;

	FriendItemClickListener(Myfriend ctx, ImageButton toggleButton) {
		activity = ctx;
		button = toggleButton;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A single-item tap always clears select-all before toggling that row.
		activity.circleFilled = false;
		AppState.allFriendsSelected = false;
		button.setBackgroundResource(R.drawable.myfriend_circle);
		activity.receiveList.invalidateViews();
		// selectedFriends holds 0 or 1 per list position and must be at least as long as the list.
		if (AppState.selectedFriends[position] == 0) {
			((ImageButton) view.findViewById(R.id.newpassword))
					.setBackgroundResource(R.drawable.myfriend_fillcircle);
			AppState.selectedFriends[position] = 1;
		} else {
			((ImageButton) view.findViewById(R.id.newpassword))
					.setBackgroundResource(R.drawable.myfriend_circle);
			AppState.selectedFriends[position] = 0;
		}
		// Remembers the last tapped row even when it was just deselected.
		AppState.lastSelectedIndex = position;
	}
}
