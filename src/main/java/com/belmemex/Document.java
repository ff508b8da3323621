package com.belmemex;

import android.app.Activity;
import android.os.Bundle;

/**
 * Terms of use, opened from sign-up and from the settings screen.
 */
public class Document extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.document);
		// The back button is handled by TextScreenBackListener, which is given this activity.
		findViewById(R.id.back).setOnClickListener(new TextScreenBackListener(this));
	}
}
