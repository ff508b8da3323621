/*
 * Handles the send button in the friend picker. With the select-all circle filled it sends to
 * everyone at once. Otherwise it scans AppState.selectedFriends to count the flagged rows, collect
 * their names and record the last flagged index. It then validates the photo or text draft and
 * starts a SendMessageTask for one or several recipients. Any running task is cancelled before a
 * new one starts.
 */
package com.belmemex;

import android.view.View;

/**
 * Sends the message to selected friends.
 */
class SendClickListener implements View.OnClickListener {

	final Myfriend activity;

	SendClickListener(Myfriend ctx) {
		activity = ctx;
	}

	public void onClick(View v) {
		// Sending to all skips the selection scan and the draft checks below.
		if (activity.circleFilled) {
			AppState.sendingToAll = true;
			if (activity.sendTask != null) {
				activity.sendTask.cancel(true);
			}
			activity.sendTask = new SendMessageTask(activity);
			activity.sendTask.execute(new String[0]);
			return;
		}
		activity.selectedCount = 0;
		activity.selectedNames = "";
		// lastSelectedIndex becomes the last flagged row, or -1 when none is flagged.
		AppState.lastSelectedIndex = -1;
		if (AppState.selectedFriends != null && AppState.selectedFriends.length > 0) {
			// selectedFriends positions index acceptedFriends directly, so the two must line up
			// and the friend list must be at least as long.
			for (int i = 0; i < AppState.selectedFriends.length; i++) {
				if (AppState.selectedFriends[i] == 1) {
					activity.selectedCount++;
					AppState.lastSelectedIndex = i;
					activity.selectedNames = String.format("%s%s,",
							activity.selectedNames,
							AppState.acceptedFriends.get(i)
							.friendName);
				}
			}
			// Each name was appended with a trailing comma. String.split drops the trailing empty
			// piece, so "Ann,Bob," becomes the two names Ann and Bob, and the loop joins them
			// again as "Ann,Bob".
			String[] parts = activity.selectedNames.split(",");
			activity.selectedNames = "";
			for (int i = 0; i < parts.length; i++) {
				if (i == parts.length - 1) {
					activity.selectedNames = String
							.format("%s%s", activity.selectedNames,
									parts[i]);
				} else {
					activity.selectedNames = String
							.format("%s%s,", activity.selectedNames,
									parts[i]);
				}
			}
		}
		// Checks run in order: a recipient first, then content, then the count. When neither draft
		// flag is set, the click does nothing.
		if (AppState.draftIsPhoto) {
			if (AppState.lastSelectedIndex == -1) {
				activity.showAlert("Slingshot",
						"Please select a friend!");
			} else if (AppState.draftPhoto == null) {
				activity.showAlert("Slingshot",
						"Please capture image !");
			} else if (activity.selectedCount > 1) {
				AppState.severalRecipients = true;
				AppState.recipientNames = activity.selectedNames;
				if (activity.sendTask != null) {
					activity.sendTask.cancel(true);
				}
				activity.sendTask = new SendMessageTask(activity);
				activity.sendTask.execute(new String[0]);
			} else {
				// One selection: lastSelectedIndex is the only flagged row.
				int idx = AppState.lastSelectedIndex;
				AppState.recipientName = AppState.acceptedFriends
						.get(idx).friendName;
				AppState.recipientId = AppState.acceptedFriends
						.get(idx).friendId;
				activity.singleRecipient = true;
				if (activity.sendTask != null) {
					activity.sendTask.cancel(true);
				}
				activity.sendTask = new SendMessageTask(activity);
				activity.sendTask.execute(new String[0]);
			}
		} else if (AppState.draftIsText) {
			if (AppState.lastSelectedIndex == -1) {
				activity.showAlert("Slingshot",
						"Select your friend to send message !");
			} else if (AppState.draftText == null) {
				activity.showAlert("Slingshot", "Please write message !");
			} else if (activity.selectedCount > 1) {
				AppState.severalRecipients = true;
				AppState.recipientNames = activity.selectedNames;
				if (activity.sendTask != null) {
					activity.sendTask.cancel(true);
				}
				activity.sendTask = new SendMessageTask(activity);
				activity.sendTask.execute(new String[0]);
			} else {
				int idx = AppState.lastSelectedIndex;
				AppState.recipientName = AppState.acceptedFriends
						.get(idx).friendName;
				AppState.recipientId = AppState.acceptedFriends
						.get(idx).friendId;
				activity.singleRecipient = true;
				if (activity.sendTask != null) {
					activity.sendTask.cancel(true);
				}
				activity.sendTask = new SendMessageTask(activity);
				activity.sendTask.execute(new String[0]);
			}
		}
	}
}
