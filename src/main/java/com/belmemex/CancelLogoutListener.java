package com.belmemex;

import android.content.DialogInterface;

/**
 * "No" of Phonebook's logout question: stays on the screen.
 */
class CancelLogoutListener implements DialogInterface.OnClickListener {
	private final Phonebook owner;
	CancelLogoutListener(Phonebook owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		// Closing the dialog is the whole action; the user stays logged in.
		dialog.dismiss();
	}
}
