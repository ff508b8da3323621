package com.belmemex;

import android.content.Intent;
import android.view.View;

/**
 * Opens the given intent from the inbox with the slide in the reverse direction.
 */
class MessageReverseIntentClickListener implements View.OnClickListener {

	final Message owner;
	private final Intent intent;

	MessageReverseIntentClickListener(Message owner, Intent intent) {
		this.owner = owner;
		this.intent = intent;
	}

	/**
	 * The inbox is not finished, so back returns to it under the reverse slide.
	 */
	public void onClick(View v) {
		owner.startActivity(intent);
		owner.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	}
}
