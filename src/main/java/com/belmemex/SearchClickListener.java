package com.belmemex;

import android.view.View;

/**
 * Submit button of the find-friend screen: sends the typed phone number.
 */
class SearchClickListener implements View.OnClickListener
{
    final Findfriend activity;

    SearchClickListener(Findfriend activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // Each tap sends again; nothing here stops repeated taps.
        this.activity.sendRegistration();
    }
}
