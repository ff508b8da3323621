/*
 * Switches Message's panels the opposite way from ReceiveTabClickListener: the sent layout becomes
 * visible, the received one invisible. The tab backgrounds are set from drawables rather than
 * colors.
 */
package com.belmemex;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * Shows the sent panel and highlights its tab, as Message does when it opens on that tab.
 */
class SendTabClickListener implements View.OnClickListener {

	final Message owner;
	private final LinearLayout receiveLayout, sendLayout;
	private final ImageButton receiveButton, sendButton;

	SendTabClickListener(Message owner, LinearLayout receiveLayout, LinearLayout sendLayout, ImageButton receiveButton, ImageButton sendButton) {
		this.owner = owner;
		this.receiveLayout = receiveLayout;
		this.sendLayout = sendLayout;
		this.receiveButton = receiveButton;
		this.sendButton = sendButton;
	}

	public void onClick(View v) {
		// INVISIBLE keeps the received panel's space in the layout, unlike GONE.
		receiveLayout.setVisibility(View.INVISIBLE);
		sendLayout.setVisibility(View.VISIBLE);
		receiveButton.setBackgroundResource(R.drawable.addfriend1_receive);
		sendButton.setBackgroundResource(R.drawable.addfriend1_senditem_h);
	}
}
