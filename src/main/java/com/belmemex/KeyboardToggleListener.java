/*
 * Toggles the soft keyboard for chatInput by trying to hide it first. hideSoftInputFromWindow
 * returns true only when the keyboard was showing and is now hidden, so a false result means it
 * was already down, and it is shown instead. keyboardHidden and the button image record which way
 * the toggle went.
 */
package com.belmemex;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class KeyboardToggleListener implements View.OnClickListener {
	final ChatData chatData;
	KeyboardToggleListener (ChatData chatData) {
		super();
		this.chatData = chatData;
	}

	 public void onClick(View v) {
		 	InputMethodManager imm = (InputMethodManager)chatData.getSystemService(Context.INPUT_METHOD_SERVICE);
		 	chatData.keyboardHidden = imm.hideSoftInputFromWindow(chatData.chatInput.getApplicationWindowToken(), 0);
		 	if (chatData.keyboardHidden) {
		 		chatData.keyboardButton.setImageResource(R.drawable.chate_icon);
		 	} else {
		 		imm.showSoftInput(chatData.chatInput, 0);
		 		chatData.keyboardButton.setImageResource(R.drawable.chate_sel_icon);
		 	}

	 }
}
