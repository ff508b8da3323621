package com.belmemex;

/**
 * Once a second, for as long as the inbox exists, counts down the time left on opened messages,
 * so an opened message keeps losing time while it is shown or left.
 */
class MessagePollRunnable implements Runnable {

	private final Message owner;

	MessagePollRunnable(Message owner) {
		this.owner = owner;
	}

	/**
	 * Stops when the inbox is destroyed or when interrupted during the one-second sleep.
	 */
	public void run() {
		while (!owner.isDestroyed()) {
			owner.markReadCounts();
			try {
				Thread.sleep(1000);
			} catch (InterruptedException ex) {
				return;
			}
		}
	}
}
