package com.belmemex;

import android.content.Intent;
import android.view.View;

/**
 * Opens the given intent from the inbox with the forward slide.
 */
class MessageIntentClickListener implements View.OnClickListener {

	final Message owner;
	private final Intent intent;

	MessageIntentClickListener(Message owner, Intent intent) {
		this.owner = owner;
		this.intent = intent;
	}

	public void onClick(View v) {
		owner.startActivity(intent);
		owner.overridePendingTransition(R.anim.slide_out, R.anim.slide_in);
	}
}
