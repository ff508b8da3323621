package com.belmemex;

import android.os.CountDownTimer;

/**
 * Ticks once per interval and reloads the inbox every pageSize ticks.
 */
class MessageCountdownTimer extends CountDownTimer {

	private final Message owner;

	MessageCountdownTimer(Message owner, long totalTime, long interval) {
		super(totalTime, interval);
		this.owner = owner;
	}

	public void onFinish() {
		// Starts owner.refreshTimer again when this countdown ends.
		owner.refreshTimer.start();
	}

	public void onTick(long millisUntilFinished) {
		owner.pageSize--;
		if (owner.pageSize == 0) {
			// Reset to 20, so after this the inbox reloads every 20 ticks.
			owner.pageSize = 20;
			owner.refreshMessages();
		}
	}
}
