package com.belmemex;

import android.os.CountDownTimer;

/**
 * Shows the seconds a message has left and, when they run out, has MessageShow delete it.
 */
class MessageShowTimer extends CountDownTimer {

	private final MessageShow owner;

	MessageShowTimer(MessageShow owner, long totalTime, long interval) {
		super(totalTime, interval);
		this.owner = owner;
	}

	public void onTick(long millisUntilFinished) {
		// Rounds up, so 4001 ms left shows 5 and 1 ms left still shows 1 until onFinish sets 0.
		owner.secondsText.setText(String.format("%d", (millisUntilFinished + 999) / 1000));
	}

	public void onFinish() {
		owner.secondsText.setText("0");
		owner.deleteMessage();
	}
}
