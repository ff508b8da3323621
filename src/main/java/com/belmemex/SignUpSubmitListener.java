/*
 * On click, makes SignUp validate the form and attempt registration.
 */
package com.belmemex;

import android.view.View;

class SignUpSubmitListener implements View.OnClickListener
{
    final SignUp signUp;

    SignUpSubmitListener(SignUp signUp)
    {
        this.signUp = signUp;
    }

    @Override
    public void onClick(View v)
    {
        signUp.attemptRegister();
    }
}
