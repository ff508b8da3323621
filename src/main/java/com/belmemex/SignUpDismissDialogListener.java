/*
 * Dialog button handler for sign-up that does nothing, so a click only closes the dialog.
 */
package com.belmemex;

import android.content.DialogInterface;

class SignUpDismissDialogListener implements DialogInterface.OnClickListener
{
    final SignUp signUp;

    SignUpDismissDialogListener(SignUp signUp)
    {
        this.signUp = signUp;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Dismiss dialog
    }
}
