package com.belmemex;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens a tapped received message in MessageShow while it has time left; opened messages have
 * none.
 */
class MessageListItemClickListener implements AdapterView.OnItemClickListener {

	final Message owner;

	MessageListItemClickListener(Message owner) {
		this.owner = owner;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MessageItem item = AppState.receivedMessages.get(position);
		// A duration of zero or less means no time is left and the tap does nothing; a non-numeric
		// duration throws NumberFormatException.
		if (Integer.parseInt(item.duration) > 0) {
			// The inbox draws this row as read from now on.
			AppState.openedMessageIndex = position;
			// The shared intent is refilled on each tap, and the same keys replace the previous
			// message's extras.
			owner.messageShowIntent.putExtra("messageId", item.id);
			owner.messageShowIntent.putExtra("text", item.text);
			owner.messageShowIntent.putExtra("fileName", item.fileName);
			owner.messageShowIntent.putExtra("duration", item.duration);
			owner.startActivity(owner.messageShowIntent);
			owner.overridePendingTransition(R.anim.slide_out, R.anim.slide_in);
		}
	}
}
