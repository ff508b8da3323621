package com.belmemex;

import android.content.Context;
import android.hardware.Camera;
import android.view.WindowManager;

/**
 * The chosen camera id, kept in preferences (the back camera until one is chosen), and the
 * orientation its preview needs on the current screen.
 */
class CameraPrefs {

	private static final String PREFS = "camera";
	private static final String CAMERA_ID = "camera_id";

	static int getCameraId(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
				.getInt(CAMERA_ID, Camera.CameraInfo.CAMERA_FACING_BACK);
	}

	static void setCameraId(Context context, int id) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putInt(CAMERA_ID, id).apply();
	}

	/**
	 * Degrees to pass to Camera.setDisplayOrientation: the sensor's mounting angle against the
	 * screen's rotation, mirrored for the front camera.
	 */
	static int getCameraOrientation(Context context) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(getCameraId(context), info);
		// getRotation gives quarter turns from 0 to 3, so times 90 gives degrees.
		int screen = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getRotation() * 90;
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			// Front camera is mirrored: the sum is negated, e.g. sensor 270 and screen 90 give
			// (360 - 0) % 360 = 0.
			return (360 - (info.orientation + screen) % 360) % 360;
		}
		// The +360 keeps the result non-negative, e.g. sensor 90 and screen 270 give 180.
		return (info.orientation - screen + 360) % 360;
	}
}
