/*
 * Updates the ChatData keyboard button image after each global layout pass, judging whether the
 * soft keyboard is up from how much shorter the activity layout is than its root view.
 */
package com.belmemex;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final ChatData chatData;
	private final RelativeLayout layout;

	KeyboardLayoutListener (ChatData chatData, RelativeLayout activityLayout) {
		super();
		this.chatData = chatData;
		this.layout = activityLayout;
	}

	 public void onGlobalLayout() {   
      // For example, with a 1200-pixel root view, the keyboard counts as shown once the layout is
      // more than 400 pixels shorter.
      int heightDiff = layout.getRootView().getHeight() - layout.getHeight();
      // A large height difference means the soft keyboard is showing
      if (heightDiff > layout.getRootView().getHeight() / 3) {
    	  chatData.keyboardButton.setImageResource(R.drawable.chate_sel_icon);
      } else {
    	  chatData.keyboardButton.setImageResource(R.drawable.chate_icon);
      }
	 } 
}
