package com.belmemex;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Phonebook's logout button: asks before logging out.
 */
class PhonebookLogoutClickListener implements OnClickListener {
	private final Phonebook owner;
	PhonebookLogoutClickListener(Phonebook owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		// Logout waits for the user's answer in confirmLogout.
		owner.confirmLogout();
	}
}
