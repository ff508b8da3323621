package com.belmemex;

import android.content.Intent;
import android.view.View;

/**
 * Sign-in button of the launch screen: opens the given intent with the slide animation.
 */
class MainIntentClickListener implements View.OnClickListener
{
    final MainActivity activity;
    private final Intent intent;

    MainIntentClickListener(MainActivity activity, Intent intent)
    {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onClick(View v)
    {
        this.activity.startActivity(this.intent);
        // Called right after startActivity so the slide replaces the default transition for that
        // launch.
        this.activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }
}
