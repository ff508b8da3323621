package com.belmemex;

import android.content.Intent;

/**
 * Opens the chat screen from Phonebook, as AddFriendClickListener2 opens the add-friend screen.
 */
class OpenChatClickListener extends AddFriendClickListener2 {
	/**
	 * All behaviour comes from AddFriendClickListener2; only the name differs.
	 */
	OpenChatClickListener(Phonebook owner, Intent intent) {
		super(owner, intent);
	}
}
