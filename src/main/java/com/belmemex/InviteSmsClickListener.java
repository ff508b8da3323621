package com.belmemex;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Selects one invite candidate of AppState.inviteContacts and raises the flag on which the
 * screen's timer opens the SMS invite.
 */
class InviteSmsClickListener implements OnClickListener {
	private final int position;
	InviteSmsClickListener(int position) {
		this.position = position;
	}

	public void onClick(View v) {
		// position indexes AppState.inviteContacts as it was when the row was drawn.
		AppState.selectedFriendIndex = position;
		AppState.inviteRequested = true;
	}
}
