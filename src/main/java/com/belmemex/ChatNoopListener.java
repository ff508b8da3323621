/*
 * Wheel click listener tied to a ChatData screen whose click handler is empty, so item clicks on
 * that wheel have no effect.
 */
package com.belmemex;

import com.wheel.OnWheelClickedListener;
import com.wheel.WheelView;

class ChatNoopListener implements OnWheelClickedListener {
	final ChatData chatData;
	ChatNoopListener (ChatData chatData) {
		super();
		this.chatData = chatData;
	}

	public void onItemClicked(WheelView wheel, int itemIndex) {
		
	}

}
