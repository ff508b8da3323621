/*
 * Starts the stored Intent from the ChatData activity on click, with the slide-out and slide-in
 * animations; the same Intent object is reused on every click.
 */
package com.belmemex;

import android.content.Intent;
import android.view.View;

class IntentStartListener implements View.OnClickListener {
	final ChatData chatData;
	private final Intent intent;

	IntentStartListener(ChatData chatData, Intent intent) {
		super();
		this.chatData = chatData;
		this.intent = intent;
	}

	public void onClick(View v) {
		chatData.startActivity(this.intent);
		chatData.overridePendingTransition(R.anim.slide_out, R.anim.slide_in);
	}
}
