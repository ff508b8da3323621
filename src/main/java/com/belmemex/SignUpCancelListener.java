/*
 * On click, runs SignUp.attemptRegister, exactly as SignUpSubmitListener does.
 */
package com.belmemex;

import android.view.View;

class SignUpCancelListener implements View.OnClickListener
{
    final SignUp signUp;

    SignUpCancelListener(SignUp signUp)
    {
        this.signUp = signUp;
    }

    @Override
    public void onClick(View v)
    {
        signUp.attemptRegister();
    }
}
