/*
 * Closes the username screen and sets the animation used for that exit.
 */
package com.belmemex;

import android.view.View;

/**
 * Closes the username screen with the slide animation.
 */
class RegisterBackClickListener implements View.OnClickListener
{
    final Register activity;

    RegisterBackClickListener(Register activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        this.activity.finish();
        // Called right after finish so the slide applies to this exit.
        this.activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }
}
