package com.belmemex;

import com.wheel.OnWheelScrollListener;
import com.wheel.WheelView;

class ChatSlideListener implements OnWheelScrollListener {
	final ChatData chatData;
	ChatSlideListener (ChatData chatData) {
		super();
		this.chatData = chatData;
	}

	 @Override 
	 public void onScrollingStarted(WheelView wheel) 
	 { 
		 // This flag is true while scrolling and false once it finishes, which is the opposite of
		 // what its name suggests.
		 chatData.wheelSettled = true;
	 }
	 
	 @Override 
	 public void onScrollingFinished(WheelView wheel) 
	 { 
		 chatData.wheelSettled = false;
	 } 
}
