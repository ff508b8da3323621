/*
 * Writes "logout" over the saved login state, stops Phonebook's refresh timer, clears the session
 * data held in AppState and returns to MainActivity, closing Phonebook behind it.
 */
package com.belmemex;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * "Yes" of Phonebook's logout question: logs out as ChatData's LogoutClickListener does and
 * returns to MainActivity; the poll timer stops with the screen.
 */
class ConfirmLogoutListener implements DialogInterface.OnClickListener {
	private final Phonebook owner;
	ConfirmLogoutListener(Phonebook owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		// MODE_PRIVATE replaces the file's content, so afterwards login.txt holds only "logout"; a
		// write failure is printed and the logout still goes on.
		try (OutputStreamWriter writer = new OutputStreamWriter(owner.openFileOutput("login.txt", Context.MODE_PRIVATE))) {
			writer.write("logout");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Cancelled first so its ticks stop before the lists below are cleared.
		owner.refreshTimer.cancel();
		AppState.acceptedFriends = null;
		AppState.friendRequests = null;
		AppState.receivedMessages = null;
		AppState.sentMessages = null;
		AppState.draftText = "";
		AppState.photoPath = "";
		AppState.isLoggedIn = false;
		AppState.draftDuration = "";
		AppState.draftTimeLimit = 0;
		Intent mainIntent = new Intent(owner.getApplicationContext(), MainActivity.class);
		// CLEAR_TOP removes any activities above an existing MainActivity in the task.
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		owner.startActivity(mainIntent);
		owner.finish();
		owner.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	}
}
