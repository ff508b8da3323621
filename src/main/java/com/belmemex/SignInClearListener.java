/*
 * Dialog button handler that empties the sign-in password field when clicked.
 */
package com.belmemex;

import android.content.DialogInterface;

class SignInClearListener implements DialogInterface.OnClickListener
{
    final SignIn signIn;

    SignInClearListener(SignIn signIn)
    {
        this.signIn = signIn;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        this.signIn.passwordInput.setText("");
    }
}
