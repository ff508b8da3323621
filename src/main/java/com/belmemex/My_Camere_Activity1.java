package com.belmemex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The camera screen: the live preview of the chosen camera, switch, flash, shutter and close. The
 * shutter's photo is written rotated for the camera and the screen, then edited in DecodeImageActivity.
 */
public class My_Camere_Activity1 extends Activity {
	/**
	 * Static and shared across instances; onCreate and onRestart each replace the camera and
	 * preview.
	 */
	static Camera camera;
	static CameraPreview cameraPreview;
	static FrameLayout previewLayout;
	static Button flashButton;
	static Button faceButton;
	static String lastImagePath;

	Button clickMeButton;
	Button discardButton;
	RelativeLayout rootLayout;
	Button tapCameraButton;
	boolean flashEnabled;
	final CameraSettings settings = new CameraSettings();
	MediaPlayer player;
	ProgressDialog progressDialog;
	Configuration currentConfig;
	String pendingPath;
	final Camera.PictureCallback pictureCallback = new PictureSaveCallback(this);
	Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera);
		rootLayout = (RelativeLayout) findViewById(R.id.camera_root);
		previewLayout = (FrameLayout) findViewById(R.id.camera_preview);
		clickMeButton = (Button) findViewById(R.id.click_me);
		discardButton = (Button) findViewById(R.id.discard);
		tapCameraButton = (Button) findViewById(R.id.tap_camera);
		flashButton = (Button) findViewById(R.id.flash);
		faceButton = (Button) findViewById(R.id.face);

		int id = CameraPrefs.getCameraId(this);
		// Front is recorded as 1, any other camera as 0.
		ChatApplication.setCameraFacing(id == Camera.CameraInfo.CAMERA_FACING_FRONT ? 1 : 0);
		// May be null; the preview is still built and added.
		camera = openCamera(id, CameraPrefs.getCameraOrientation(this));
		cameraPreview = new CameraPreview(this, camera);
		previewLayout.addView(cameraPreview);

		flashEnabled = AppState.flashEnabled;
		flashButton.setBackgroundResource(flashEnabled ? R.drawable.on : R.drawable.off);

		HideOnClickListener hideHint = new HideOnClickListener(this);
		rootLayout.setOnClickListener(hideHint);
		tapCameraButton.setOnClickListener(hideHint);
		clickMeButton.setOnClickListener(new ShutterClickListener(this));
		discardButton.setOnClickListener(new CloseClickListener(this));
		flashButton.setOnClickListener(new FlashToggleListener(this));
		faceButton.setOnClickListener(new CameraSwitchListener(this));
	}

	/**
	 * Back from the editor: the old preview released its camera when its surface went away, so a
	 * fresh camera and preview are made; the layout shows again once the last photo is read back.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		previewLayout.setVisibility(View.GONE);
		// Drops the old preview so only the new one is in the layout.
		previewLayout.removeAllViews();
		camera = openCamera(CameraPrefs.getCameraId(this), CameraPrefs.getCameraOrientation(this));
		cameraPreview = new CameraPreview(this, camera);
		previewLayout.addView(cameraPreview);
		new PreviewLoadTask(this).execute(lastImagePath);
	}

	/**
	 * Null when the camera cannot be opened; the preview then stays empty.
	 */
	Camera openCamera(int id, int orientation) {
		// Camera.open throws RuntimeException when the camera cannot be connected, and
		// setDisplayOrientation can too; either gives null.
		try {
			Camera opened = Camera.open(id);
			opened.setDisplayOrientation(orientation);
			return opened;
		} catch (RuntimeException e) {
			return null;
		}
	}

	/**
	 * A capture that failed: its dialog goes, the controls the shutter disabled work again, and the
	 * user is told.
	 */
	void captureFailed() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		rootLayout.setEnabled(true);
		discardButton.setEnabled(true);
		clickMeButton.setEnabled(true);
		flashButton.setEnabled(true);
		faceButton.setEnabled(true);
		Toast.makeText(this, "Picture failed, please try again!", Toast.LENGTH_LONG).show();
	}

	/**
	 * The screen's rotation in quarter turns (Surface.ROTATION_0 to ROTATION_270).
	 */
	int getPhotoRotation() {
		// 0 to 3, not degrees: ROTATION_90 is 1.
		return getWindowManager().getDefaultDisplay().getRotation();
	}

	void rotatePhoto(String path, int degrees) throws IOException {
		writeRotated(path, degrees, false);
	}

	/**
	 * The front camera's photo is also mirrored, so it matches the mirrored preview.
	 */
	void rotateFrontPhoto(String path, int degrees) throws IOException {
		writeRotated(path, degrees, true);
	}

	/**
	 * Decodes, transforms and overwrites the same file as JPEG at quality 100, then records it as
	 * the last photo for onRestart.
	 */
	private void writeRotated(String path, int degrees, boolean mirror) throws IOException {
		Bitmap photo = BitmapFactory.decodeFile(path);
		Matrix matrix = new Matrix();
		// Mirror first, then rotate, so the flip is along the photo's own x axis before turning.
		if (mirror) {
			matrix.postScale(-1, 1);
		}
		matrix.postRotate(degrees);
		// filter true smooths pixels for angles that are not quarter turns; width and height swap
		// at 90 and 270.
		Bitmap rotated = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
		FileOutputStream out = new FileOutputStream(path);
		rotated.compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
		lastImagePath = path;
	}
}
