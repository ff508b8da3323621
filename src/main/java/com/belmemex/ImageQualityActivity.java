/*
 * Screen that only shows the activity_image_quality layout and has no behaviour of its own.
 */
package com.belmemex;

import android.app.Activity;
import android.os.Bundle;

public class ImageQualityActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_quality);
	}

}
