/*
 * Receives the JPEG bytes from the camera and writes them to a timestamped file in the public DCIM
 * folder. It rotates the saved file by an angle chosen from the activity's photo rotation and the
 * camera facing. It re-enables the controls that ShutterClickListener disabled, turns the flash
 * setting off and opens DecodeImageActivity. Any exception dismisses the loading dialog and hands
 * off to the activity's captureFailed.
 */
package com.belmemex;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * JPEG data callback: saves captured image to file, rotates it as
 * needed, and opens the preview/edit activity.
 */
class PictureSaveCallback implements Camera.PictureCallback {

	final My_Camere_Activity1 activity;

	PictureSaveCallback(My_Camere_Activity1 ctx) {
		activity = ctx;
	}

	@SuppressLint("SimpleDateFormat")
	public void onPictureTaken(byte[] data, Camera cam) {
		// Read before any file work; the value picks the rotation angle once the file is written.
		int rotationSteps = activity.getPhotoRotation();
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		// The name has one-second resolution, so two captures in the same second map to the same
		// path.
		activity.pendingPath = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DCIM) + File.separator + timeStamp + ".jpeg";
		Log.i("output file name in", activity.pendingPath);
		Log.i("byte data size of image", "" + data.length);
		File imageFile = new File(activity.pendingPath);
		// An existing file at that path is deleted first so the new capture replaces it.
		if (imageFile.exists()) {
			imageFile.delete();
		}

		try {
			Log.i("onPicture taken is call", "true");
			FileOutputStream output = new FileOutputStream(imageFile);
			// The bytes are decoded and re-encoded at JPEG quality 100 rather than written as they
			// are, and a null decode result throws into the catch block below.
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
			// The stream is closed before rotating because the rotate methods work on the file at
			// pendingPath. A rotationSteps value outside 0 to 3 leaves the file unrotated.
			output.close();
			// Rotation steps map to degrees; facing 0 is the back camera and otherwise the front
			// one. Step 1 gives 0 for back but 180 for front, while steps 2 and 3 use the same
			// angle for both.
			if (rotationSteps == 1) {
				if (ChatApplication.getCameraFacing() == 0) {
					activity.rotatePhoto(activity.pendingPath, 0);
				} else {
					activity.rotateFrontPhoto(activity.pendingPath, 180);
				}
			} else if (rotationSteps == 3) {
				if (ChatApplication.getCameraFacing() == 0) {
					activity.rotatePhoto(activity.pendingPath, 270);
				} else {
					activity.rotateFrontPhoto(activity.pendingPath, 270);
				}
			} else if (rotationSteps == 2) {
				if (ChatApplication.getCameraFacing() == 0) {
					activity.rotatePhoto(activity.pendingPath, 180);
				} else {
					activity.rotateFrontPhoto(activity.pendingPath, 180);
				}
			} else if (rotationSteps == 0) {
				if (ChatApplication.getCameraFacing() == 0) {
					activity.rotatePhoto(activity.pendingPath, 0);
				} else {
					activity.rotateFrontPhoto(activity.pendingPath, 0);
				}
			}


			// These are the controls disabled in ShutterClickListener before takePicture.
			activity.rootLayout.setEnabled(true);
			activity.discardButton.setEnabled(true);
			activity.clickMeButton.setEnabled(true);
			My_Camere_Activity1.flashButton.setEnabled(true);
			My_Camere_Activity1.faceButton.setEnabled(true);
			activity.settings.setFlashEnabled(false);
			if (activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			Intent previewIntent = new Intent(activity,
					DecodeImageActivity.class);
			// The extra is lastImagePath, not pendingPath, and string concatenation turns a null
			// value into the text "null".
			previewIntent.putExtra("camera_path", "" + My_Camere_Activity1.lastImagePath);
			activity.startActivity(previewIntent);
			activity.overridePendingTransition(R.anim.enter_from_left,
					R.anim.exit_in_right);
		} catch (Exception e) {
			e.printStackTrace();
			if (activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			activity.captureFailed();
		}
	}
}
