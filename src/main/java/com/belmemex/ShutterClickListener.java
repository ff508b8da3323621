/*
 * Starts a photo capture. It pins the screen orientation, plays the shutter sound and shows a
 * loading dialog that cannot be cancelled. It disables the capture controls, applies the chosen
 * flash setting and calls takePicture with the activity's pictureCallback. PictureSaveCallback
 * later restores the controls and dismisses the dialog, and any exception here goes to
 * captureFailed instead.
 */
package com.belmemex;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.view.View;

/**
 * Triggers photo capture on main button click, plays shutter sound,
 * shows loading dialog, and takes the picture.
 */
class ShutterClickListener implements View.OnClickListener {

	final My_Camere_Activity1 activity;

	ShutterClickListener(My_Camere_Activity1 ctx) {
		activity = ctx;
	}

	public void onClick(View v) {
		try {
			// Locks the current orientation during capture: anything but portrait is pinned to
			// landscape.
			activity.currentConfig = activity.getResources().getConfiguration();
			if (activity.currentConfig.orientation != Configuration.ORIENTATION_PORTRAIT) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			activity.player = MediaPlayer.create(activity,
					R.raw.camerashutter);
			// The completion listener releases this player once the sound ends, so a new player is
			// created per click.
			activity.player
					.setOnCompletionListener(new ReleasePlayerListener(this));
			activity.player.start();
			activity.progressDialog = ProgressDialog
					.show(activity,
							null,
							activity.getResources().getString(
									R.string.english_Preview_loading),
							true, false);
			// The controls stay disabled until the picture callback re-enables them, so a second
			// capture cannot start while one is pending.
			activity.rootLayout.setEnabled(false);
			activity.discardButton.setEnabled(false);
			activity.clickMeButton.setEnabled(false);
			My_Camere_Activity1.flashButton.setEnabled(false);
			My_Camere_Activity1.faceButton.setEnabled(false);
			// The flash choice is pushed to the settings just before capture; PictureSaveCallback
			// turns it off again afterwards.
			activity.settings
					.setFlashEnabled(activity.flashEnabled);
			My_Camere_Activity1.camera.takePicture(null, null,
					activity.pictureCallback);
		} catch (Exception e) {
			activity.captureFailed();
		}
	}
}
