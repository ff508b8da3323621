package com.belmemex;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Opens the given screen from Phonebook with the app's slide transition: the add-friend screen
 * here, the chat screen through OpenChatClickListener.
 */
class AddFriendClickListener2 implements OnClickListener {
	private final Phonebook owner;
	private final Intent intent;
	AddFriendClickListener2(Phonebook owner, Intent intent) {
		this.owner = owner;
		this.intent = intent;
	}

	public void onClick(View v) {
		owner.startActivity(intent);
		// Must come right after startActivity so this slide replaces the default transition of
		// that launch.
		owner.overridePendingTransition(R.anim.slide_out, R.anim.slide_in);
	}
}
