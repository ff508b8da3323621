package com.belmemex;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Done: with a time limit chosen, writes the photo with its strokes and title as the photo to
 * send, sets the photo compose state and its time limit, and opens the friend list to send it to.
 */
class SaveImageClickListener implements View.OnClickListener {

	final DecodeImageActivity activity;

	SaveImageClickListener(DecodeImageActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// Zero or below means no limit was picked; nothing is saved.
		if (activity.timeLimit < 1) {
			new AlertDialog.Builder(activity).setTitle("Oops!")
					.setMessage("Please add a time limit!")
					.setPositiveButton("OK", null).show();
			return;
		}
		// The photo fills photoImage, so view coordinates scale to the photo's by its size.
		Bitmap edited = activity.bitmap.copy(Bitmap.Config.ARGB_8888, true);
		// A 1000-pixel-wide photo in a 500-pixel-wide view gives scaleX 2, so strokes drawn there
		// land at full size.
		float scaleX = edited.getWidth() / (float) activity.photoImage.getWidth();
		float scaleY = edited.getHeight() / (float) activity.photoImage.getHeight();
		Canvas canvas = new Canvas(edited);
		canvas.scale(scaleX, scaleY);
		activity.drawingView.draw(canvas);
		String title = activity.titleEdit.getText().toString();
		if (title.length() > 0) {
			// The title's text size and top are scaled by the vertical factor to match the photo's
			// height.
			edited = DecodeImageActivity.overlayBitmaps(edited,
					activity.textToBitmap(title, activity.titleEdit.getTextSize() * scaleY,
							activity.titleEdit.getCurrentTextColor()),
					(int) (activity.titleEdit.getTop() * scaleY));
		}
		AppState.draftPhoto = activity.getFileStreamPath(activity.saveBitmap(edited, "photo.jpeg"));
		AppState.draftIsPhoto = true;
		// Both the number and its text are kept; MessageSubmitter sends the text as duration.
		AppState.draftTimeLimit = activity.timeLimit;
		AppState.draftDuration = String.valueOf(activity.timeLimit);
		activity.startActivity(activity.friendIntent);
		activity.overridePendingTransition(R.anim.slide_out, R.anim.slide_in);
	}
}
