package com.belmemex;

import android.os.CountDownTimer;

/**
 * Countdown timer that refreshes the Addfriend_add screen on each tick
 * according to the current state, and restarts the refresh timer when
 * finished.
 */
class PollCountdownTimer extends CountDownTimer {

	final Addfriend_add activity;

	PollCountdownTimer(Addfriend_add ctx, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);
		activity = ctx;
	}

	/**
	 * When a cycle ends, the next one is started by the activity's refresh timer.
	 */
	public void onFinish() {
		activity.refreshTimer.start();
	}

	public void onTick(long millisUntilFinished) {
		// Only the first set flag acts on each tick; the order sets priority.
		if (AppState.hasPendingRequest) {
			activity.sendPendingRequest();
		} else if (AppState.refreshRequested) {
			activity.refreshRequests();
		} else if (AppState.acceptRequested) {
			activity.resetAcceptState();
		} else if (AppState.inviteRequested) {
			activity.inviteBySms();
		}
	}
}
