/*
 * Starts MainActivity from the splash screen and finishes the splash, so Back does not return to
 * it.
 */
package com.belmemex;

import android.content.Intent;

class SplashNavigateRunnable implements Runnable
{
    final Splash splash;

    SplashNavigateRunnable(Splash splash)
    {
        this.splash = splash;
    }

    @Override
    public void run()
    {
        // Start main activity
        Intent mainIntent = new Intent(this.splash.getApplicationContext(), MainActivity.class);
        splash.startActivity(mainIntent);
        splash.finish();
    }
}
