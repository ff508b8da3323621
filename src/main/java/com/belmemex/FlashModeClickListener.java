package com.belmemex;

import android.view.View;
import android.widget.AdapterView;

import java.util.Locale;

/**
 * A tap on a row applies that flash mode to the open camera: the label's word after "Flash "
 * ("Flash AUTO" gives "auto") is the camera's name for the mode.
 */
class FlashModeClickListener implements AdapterView.OnItemClickListener {

	final FlashModeMenu owner;

	FlashModeClickListener(FlashModeMenu owner) {
		this.owner = owner;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Every label must start with "Flash "; Locale.US keeps the lowercase the same whatever
		// the device language, e.g. "Flash OFF" gives "off".
		CameraSettings.setFlashMode(owner.flashModes[position].substring("Flash ".length())
				.toLowerCase(Locale.US));
	}
}
