/*
 * Starts the intent it was given from the sign-up screen on click, with slide_in/slide_out, and
 * leaves sign-up open.
 */
package com.belmemex;

import android.content.Intent;
import android.view.View;

class SignUpStartActivityListener implements View.OnClickListener
{
    final SignUp signUp;
    private final Intent intent;

    SignUpStartActivityListener(SignUp signUp, Intent intent)
    {
        this.signUp = signUp;
        this.intent = intent;
    }

    @Override
    public void onClick(View v)
    {
        signUp.startActivity(this.intent);
        signUp.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }
}
