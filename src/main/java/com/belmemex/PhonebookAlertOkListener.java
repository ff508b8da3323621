/*
 * Closes the alert it is attached to when OK is pressed; nothing else changes.
 */
package com.belmemex;

import android.content.DialogInterface;

/**
 * OK of a Phonebook alert.
 */
class PhonebookAlertOkListener implements DialogInterface.OnClickListener {
	private final Phonebook owner;
	PhonebookAlertOkListener(Phonebook owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
