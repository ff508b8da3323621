/*
 * Records finger strokes as paths with their colours and draws them all; a press starts a stroke,
 * moves extend it, lifting ends it, and the listener hears the start and the end.
 */
package com.belmemex;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

/**
 * Finger drawing over the photo. Each stroke is kept in the activity's pathList with the colour
 * chosen when it began in colorList, so the last one can be undone.
 */
class DrawingView extends View {

	final DecodeImageActivity activity;
	final CameraEventListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path stroke;

	DrawingView(DecodeImageActivity activity, CameraEventListener listener) {
		super(activity);
		this.activity = activity;
		this.listener = listener;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(8);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// pathList and colorList stay the same length, so index i gives each path the colour it
		// was started with.
		for (int i = 0; i < activity.pathList.size(); i++) {
			paint.setColor((Integer) activity.colorList.get(i));
			canvas.drawPath((Path) activity.pathList.get(i), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			stroke = new Path();
			stroke.moveTo(x, y);
			activity.pathList.add(stroke);
			activity.colorList.add(activity.currentColor());
			listener.onDrawingStarted(new CameraEvent(this));
			break;
		case MotionEvent.ACTION_MOVE:
			stroke.lineTo(x, y);
			break;
		case MotionEvent.ACTION_UP:
			stroke.lineTo(x, y);
			listener.onDrawingFinished(new CameraEvent(this));
			break;
		}
		// Redrawn on every event, so the stroke grows on screen as the finger moves.
		invalidate();
		// Returning true keeps the move and up events of the gesture coming to this view.
		return true;
	}

	void undo() {
		// Removes the last entry of both lists together so they stay aligned; empty lists are left
		// as they are.
		if (!activity.pathList.isEmpty()) {
			activity.pathList.remove(activity.pathList.size() - 1);
			activity.colorList.remove(activity.colorList.size() - 1);
			invalidate();
		}
	}
}
