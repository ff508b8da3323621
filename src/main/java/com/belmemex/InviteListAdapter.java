package com.belmemex;

import android.content.Context;

/**
 * Phonebook's invite panel: the same rows as the add-friend screen's invite list.
 */
class InviteListAdapter extends PersonListAdapter {
	InviteListAdapter(Context context) {
		// Adds nothing of its own; all row behaviour is inherited.
		super(context);
	}
}
