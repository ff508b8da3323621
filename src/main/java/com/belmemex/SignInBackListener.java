/*
 * Closes the sign-in screen on click, without a custom transition.
 */
package com.belmemex;

import android.view.View;

class SignInBackListener implements View.OnClickListener
{
    final SignIn signIn;

    SignInBackListener(SignIn signIn)
    {
        this.signIn = signIn;
    }

    @Override
    public void onClick(View v)
    {
        signIn.finish();
    }
}
