package com.belmemex;

import android.content.DialogInterface;

/**
 * OK button of the inbox's alerts; the dialog closes by itself.
 */
class MessageNoOpDialogListener implements DialogInterface.OnClickListener {

	/**
	 * Kept for the inbox that shows the alert; onClick never reads it.
	 */
	final Message owner;

	MessageNoOpDialogListener(Message owner) {
		this.owner = owner;
	}

	/**
	 * Leaves the closing to the dialog, so the inbox stays as it was.
	 */
	public void onClick(DialogInterface dialog, int which) {
		// Nothing to do: the dialog dismisses itself.
	}
}
