/*
 * Dialog button handler for the reset password screen; it does nothing itself, so a click only
 * lets the dialog close.
 */
package com.belmemex;

import android.content.DialogInterface;

class ResetPasswordDialogListener implements DialogInterface.OnClickListener
{
    final ResetPassword activity;

    ResetPasswordDialogListener(ResetPassword activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Dismiss dialog
    }
}
