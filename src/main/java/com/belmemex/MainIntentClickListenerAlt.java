package com.belmemex;

import android.content.Intent;
import android.view.View;

/**
 * Sign-up button of the launch screen: opens the given intent with the same slide animation as
 * MainIntentClickListener.
 */
class MainIntentClickListenerAlt implements View.OnClickListener
{
    final MainActivity activity;
    private final Intent intent;

    MainIntentClickListenerAlt(MainActivity activity, Intent intent)
    {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onClick(View v)
    {
        this.activity.startActivity(this.intent);
        this.activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }
}
