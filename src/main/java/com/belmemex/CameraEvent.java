package com.belmemex;

import java.util.EventObject;

/**
 * A stroke starting or ending on a DrawingView (the source).
 */
class CameraEvent extends EventObject {

	/**
	 * The source is the DrawingView that handled the touch.
	 */
	CameraEvent(Object source) {
		super(source);
	}
}
