/*
 * Logs the user out when the dialog button is pressed. It writes "logout" to login.txt through
 * writeFile, sets the shared AppState friend and message lists to null, and empties the drafts and
 * photo path. It then returns to MainActivity with CLEAR_TOP, so activities above it in the stack
 * close, and finishes this one. Any code that reads those lists afterwards must expect null.
 */
package com.belmemex;

import android.content.DialogInterface;
import android.content.Intent;

class LogoutClickListener implements DialogInterface.OnClickListener {
	final ChatData chatData;
	LogoutClickListener (ChatData chatData) {
		super();
		this.chatData = chatData;
	}

	public void onClick(DialogInterface dialog, int which) {
		chatData.writeFile("logout", "login.txt");
		AppState.acceptedFriends = null;
		chatData.chatInput.setText("");
		AppState.acceptedFriends = null;
		AppState.friendRequests = null;
		AppState.receivedMessages = null;
		AppState.sentMessages = null;
		AppState.draftText = "";
		AppState.photoPath = "";
		AppState.isLoggedIn = false;
		AppState.draftDuration = "";
		AppState.draftTimeLimit = 0;
		Intent mainIntent = new Intent(chatData.getApplicationContext(),MainActivity.class);
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		chatData.startActivity(mainIntent);
		chatData.finish();
		chatData.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	}
}
