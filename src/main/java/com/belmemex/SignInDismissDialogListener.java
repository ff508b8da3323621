/*
 * Dialog button handler for sign-in that does nothing, so a click only closes the dialog.
 */
package com.belmemex;

import android.content.DialogInterface;

class SignInDismissDialogListener implements DialogInterface.OnClickListener
{
    final SignIn signIn;

    SignInDismissDialogListener(SignIn signIn)
    {
        this.signIn = signIn;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Dismiss dialog
    }
}
