/*
 * Frees the shutter-sound MediaPlayer once playback ends, so each click's player is released after
 * it finishes playing.
 */
package com.belmemex;

import android.media.MediaPlayer;

/**
 * Releases the MediaPlayer after sound playback completes.
 */
class ReleasePlayerListener implements MediaPlayer.OnCompletionListener {

	final ShutterClickListener shutterListener;

	ReleasePlayerListener(ShutterClickListener listener) {
		shutterListener = listener;
	}

	public void onCompletion(MediaPlayer mp) {
		mp.release();
	}
}
