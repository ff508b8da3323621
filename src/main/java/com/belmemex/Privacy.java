/*
 * Shows the privacy layout and sets its back button to a TextScreenBackListener bound to this
 * activity.
 */
package com.belmemex;

import android.app.Activity;
import android.os.Bundle;

/**
 * Privacy policy, opened from the settings screen.
 */
public class Privacy extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privacy);
		findViewById(R.id.back).setOnClickListener(new TextScreenBackListener(this));
	}
}
