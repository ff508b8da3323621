/*
 * Shows the splash layout and posts a SplashNavigateRunnable on the activity's own Handler.
 * removeCallbacksAndMessages(null) in onDestroy clears everything still pending on that Handler.
 * isLargeScreen masks the configuration's screenLayout down to its size bits and returns true for
 * the large and extra-large classes, and false for small, normal or undefined.
 */
package com.belmemex;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;

public class Splash extends Activity {
	final Handler handler = new Handler();
	
	public boolean isLargeScreen(Context context) {
		boolean x = (context.getResources().getConfiguration().screenLayout
						& Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
		boolean y = (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;
		return x || y;
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_splash);
    	isLargeScreen(getApplicationContext());
    	
    /* Move on from the splash screen after one second. */
				handler.postDelayed(new SplashNavigateRunnable(this), 1000);
    }

    /* Leaving the splash before then cancels the move. */
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	handler.removeCallbacksAndMessages(null);
    }
}
