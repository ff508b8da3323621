package com.belmemex;

import com.wheel.OnWheelChangedListener;
import com.wheel.WheelView;

class ChatScrollListener implements OnWheelChangedListener {
	final ChatData chatData;
	ChatScrollListener (ChatData chatData) {
		super();
		this.chatData = chatData;
	}

	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// The wheel index is zero-based and the time limit one-based, so index 0 gives 1.
		chatData.timeLimit = newValue + 1;
		chatData.selecting = false;
	}
}
