/*
 * Switches Message's panels by visibility: the received layout becomes visible, the sent one
 * invisible, and the tab backgrounds change to the selected and plain colors.
 */
package com.belmemex;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * Shows the received panel and highlights its tab.
 */
class ReceiveTabClickListener implements View.OnClickListener {

	final Message owner;
	private final LinearLayout receiveLayout, sendLayout;
	private final ImageButton receiveButton, sendButton;

	ReceiveTabClickListener(Message owner, LinearLayout receiveLayout, LinearLayout sendLayout, ImageButton receiveButton, ImageButton sendButton) {
		this.owner = owner;
		this.receiveLayout = receiveLayout;
		this.sendLayout = sendLayout;
		this.receiveButton = receiveButton;
		this.sendButton = sendButton;
	}

	public void onClick(View v) {
		receiveLayout.setVisibility(View.VISIBLE);
		// INVISIBLE keeps the sent panel's space in the layout, unlike GONE.
		sendLayout.setVisibility(View.INVISIBLE);
		receiveButton.setBackgroundResource(R.color.tab_selected);
		sendButton.setBackgroundResource(R.color.tab_plain);
	}
}
