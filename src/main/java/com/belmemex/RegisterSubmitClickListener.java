/*
 * Passes each tap straight to Register.submitUsername; it keeps nothing but the activity.
 */
package com.belmemex;

import android.view.View;

/**
 * Submit button of the username screen.
 */
class RegisterSubmitClickListener implements View.OnClickListener
{
    final Register activity;

    RegisterSubmitClickListener(Register activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        this.activity.submitUsername();
    }
}
