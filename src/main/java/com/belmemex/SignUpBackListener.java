/*
 * Closes the sign-up screen on click, with the slide_in/slide_out transition.
 */
package com.belmemex;

import android.view.View;

class SignUpBackListener implements View.OnClickListener
{
    final SignUp signUp;

    SignUpBackListener(SignUp signUp)
    {
        this.signUp = signUp;
    }

    @Override
    public void onClick(View v)
    {
        this.signUp.finish();
        this.signUp.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }
}
