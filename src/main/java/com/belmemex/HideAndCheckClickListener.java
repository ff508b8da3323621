/*
 * On click, hides the ChatData emoticon grid and sets the add-image toggle to checked, which runs
 * any checked-change listener on it if its state changes.
 */
package com.belmemex;

import android.view.View;

class HideAndCheckClickListener implements View.OnClickListener {
	final ChatData chatData;
	HideAndCheckClickListener (ChatData chatData) {
		super();
		this.chatData = chatData;
	}

	public void onClick(View v) {
		chatData.emoticonGrid.setVisibility(View.INVISIBLE);
		chatData.addImageToggle.setChecked(true);
	}

}
