/*
 * Switches the live preview between the back and front cameras. On each click it restores the
 * hidden controls, reads the stored camera id from CameraPrefs and writes the opposite id. It then
 * rebuilds the preview from the activity's static camera and previewLayout fields. Both branches
 * store the new id before opening, because openCamera is given the id read back from CameraPrefs.
 */
package com.belmemex;

import android.hardware.Camera;
import android.view.View;

/**
 * Switches between front and back camera, recreating the camera preview.
 */
class CameraSwitchListener implements View.OnClickListener {

	final My_Camere_Activity1 activity;

	CameraSwitchListener(My_Camere_Activity1 ctx) {
		activity = ctx;
	}

	public void onClick(View v) {
		// A visible discard button means a captured photo is on screen, so the capture button is
		// shown again for the new camera.
		if (activity.discardButton.getVisibility() == View.VISIBLE) {
			activity.clickMeButton.setVisibility(View.VISIBLE);
		}

		if (My_Camere_Activity1.previewLayout.getVisibility() == View.GONE) {
			My_Camere_Activity1.previewLayout.setVisibility(View.VISIBLE);
		}

		// Only the back and front ids are handled; any other stored id leaves the camera
		// unchanged. The application's camera facing is 1 for front, 0 for back.
		int facing = CameraPrefs.getCameraId(activity);
		if (facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
			CameraPrefs.setCameraId(activity,
					Camera.CameraInfo.CAMERA_FACING_FRONT);
			ChatApplication.setCameraFacing(1);
			// Clearing the layout before adding the new CameraPreview keeps exactly one preview
			// view in it.
			My_Camere_Activity1.previewLayout.removeAllViews();
			// The static camera field is replaced, so other listeners that read
			// My_Camere_Activity1.camera, such as the shutter, use the newly opened device.
			My_Camere_Activity1.camera = activity.openCamera(
					CameraPrefs.getCameraId(activity),
					CameraPrefs.getCameraOrientation(activity));
			My_Camere_Activity1.cameraPreview = new CameraPreview(
					activity.context, My_Camere_Activity1.camera);
			My_Camere_Activity1.previewLayout
					.addView(My_Camere_Activity1.cameraPreview);
		} else if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			CameraPrefs.setCameraId(activity,
					Camera.CameraInfo.CAMERA_FACING_BACK);
			ChatApplication.setCameraFacing(0);
			My_Camere_Activity1.previewLayout.removeAllViews();
			My_Camere_Activity1.camera = activity.openCamera(
					CameraPrefs.getCameraId(activity),
					CameraPrefs.getCameraOrientation(activity));
			My_Camere_Activity1.cameraPreview = new CameraPreview(
					activity.context, My_Camere_Activity1.camera);
			My_Camere_Activity1.previewLayout
					.addView(My_Camere_Activity1.cameraPreview);
		}
	}
}
