/*
 * Closes the reset password screen on click, using slide_out/slide_in, the reverse of the order
 * the add-friend, settings and sign-up back buttons use.
 */
package com.belmemex;

import android.view.View;

class ResetPasswordBackListener implements View.OnClickListener
{
    final ResetPassword activity;

    ResetPasswordBackListener(ResetPassword activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        this.activity.finish();
        this.activity.overridePendingTransition(R.anim.slide_out, R.anim.slide_in);
    }
}
