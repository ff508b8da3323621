/*
 * Hides the ChatData clock layout on click, using INVISIBLE so it still keeps its space in the
 * layout.
 */
package com.belmemex;

import android.view.View;

class HideViewClickListener implements View.OnClickListener {
	final ChatData chatData;
	HideViewClickListener (ChatData chatData) {
		super();
		this.chatData = chatData;
	}

	public void onClick(View v) {
		chatData.clockLayout.setVisibility(View.INVISIBLE);
	}

}
