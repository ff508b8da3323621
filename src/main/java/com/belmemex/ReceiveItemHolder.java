/*
 * Caches the row views of one received-message list item so getView can skip repeated lookups.
 */
package com.belmemex;

import android.widget.ImageButton;
import android.widget.TextView;

class ReceiveItemHolder {
	TextView nameText;
	TextView numText;
	ImageButton receiveIcon;

	ReceiveItemHolder() {
	}
}
