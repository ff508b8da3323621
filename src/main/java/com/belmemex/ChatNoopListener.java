package com.belmemex;

import com.wheel.WheelClickListener;
import com.wheel.WheelView;

class ChatNoopListener implements WheelClickListener {
	final ChatData chatData;
	ChatNoopListener (ChatData chatData) {
		super();
		this.chatData = chatData;
	}

	/**
	 * Clicks on wheel items are ignored on purpose.
	 */
	public void onItemClicked(WheelView wheel, int itemIndex) {
		
	}

}
