package com.belmemex;

import android.os.CountDownTimer;

/**
 * Phonebook's poll: each tick sends a staged friend request, or else a requested SMS invite.
 */
class RefreshTimer extends CountDownTimer {
	private final Phonebook owner;
	RefreshTimer(Phonebook owner, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.owner = owner;
	}

	public void onFinish() {
		// Restarting on finish makes the poll run until cancelled.
		owner.refreshTimer.start();
	}

	public void onTick(long millisUntilFinished) {
		// Only one task per tick; a staged request goes before an invite.
		if (AppState.hasPendingRequest) {
			owner.sendPendingRequest();
		} else if (AppState.inviteRequested) {
			owner.sendInviteSms();
		}
	}
}
