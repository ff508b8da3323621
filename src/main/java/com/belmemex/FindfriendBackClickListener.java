/*
 * Finishes the find-friend screen with a slide transition.
 */
package com.belmemex;

import android.view.View;

/**
 * Closes the find-friend screen with the slide animation.
 */
class FindfriendBackClickListener implements View.OnClickListener
{
    final Findfriend activity;

    FindfriendBackClickListener(Findfriend activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        this.activity.finish();
        // Called right after finish, so the slide applies to this screen's exit.
        this.activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }
}
