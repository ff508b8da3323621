package com.belmemex;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Shows Phonebook's invite panel in place of the add panel.
 */
class SendInviteClickListener implements OnClickListener {
	private final Phonebook owner;
	SendInviteClickListener(Phonebook owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		// Both panels stay in the layout; only which one shows changes.
		owner.addLayout.setVisibility(View.INVISIBLE);
		owner.inviteLayout.setVisibility(View.VISIBLE);
	}
}
