package com.belmemex;

import android.hardware.Camera;

import java.util.List;

/**
 * Applies a flash mode to the camera the camera screen has open, when that camera supports it.
 */
class CameraSettings {

	void setFlashEnabled(boolean enabled) {
		setFlashMode(enabled ? Camera.Parameters.FLASH_MODE_ON : Camera.Parameters.FLASH_MODE_OFF);
	}

	static void setFlashMode(String mode) {
		Camera camera = My_Camere_Activity1.camera;
		// With no open camera there is nothing to apply.
		if (camera == null) {
			return;
		}
		Camera.Parameters parameters = camera.getParameters();
		List<String> supported = parameters.getSupportedFlashModes();
		// A mode the camera does not list is skipped, and a null list means no flash control.
		if (supported != null && supported.contains(mode)) {
			parameters.setFlashMode(mode);
			camera.setParameters(parameters);
		}
	}
}
