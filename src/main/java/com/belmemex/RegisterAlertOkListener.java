package com.belmemex;

import android.content.DialogInterface;

/**
 * OK of a username screen alert; the dialog closes on its own.
 */
class RegisterAlertOkListener implements DialogInterface.OnClickListener
{
    /**
     * Unused by onClick; the dialog closes itself.
     */
    final Register activity;

    RegisterAlertOkListener(Register activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Dismiss dialog
    }
}
