/*
 * Keeps ChatData.wheelScrolling true from the moment the wheel starts scrolling until it settles,
 * so the flag shows whether a wheel scroll is under way.
 */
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
		 chatData.wheelScrolling = true;
	 }
	 
	 @Override 
	 public void onScrollingFinished(WheelView wheel) 
	 { 
		 chatData.wheelScrolling = false;
	 } 
}
