/*
 * Handles OK on an alert in the friend-picker screen. It leaves for the Message screen only when
 * SendMessageTask has set navigateToMessage after a successful send, and it asks that screen for
 * its sent tab.
 */
package com.belmemex;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Handles the OK click on the success dialog - opens the Message screen.
 */
class DialogOkListener implements android.content.DialogInterface.OnClickListener {

	final Myfriend activity;

	DialogOkListener(Myfriend ctx) {
		activity = ctx;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (activity.navigateToMessage) {
			// Resetting the flag means a second OK, or an alert that was not about a send, does
			// nothing.
			activity.navigateToMessage = false;
			AppState.showSentTab = true;
			activity.finish();
			Intent intent = new Intent(activity, Message.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.slide_out, R.anim.slide_in);
		}
	}
}
