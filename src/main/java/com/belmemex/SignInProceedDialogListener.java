/*
 * Dialog button handler that opens the reset password screen through SignIn's resetPasswordIntent
 * with slide_out/slide_in; the sign-in screen stays open beneath it.
 */
package com.belmemex;

import android.content.DialogInterface;

class SignInProceedDialogListener implements DialogInterface.OnClickListener
{
    final SignIn signIn;

    SignInProceedDialogListener(SignIn signIn)
    {
        this.signIn = signIn;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Start Reset Password Activity
        this.signIn.startActivity(this.signIn.resetPasswordIntent);
        this.signIn.overridePendingTransition(R.anim.slide_out, R.anim.slide_in);
    }
}
