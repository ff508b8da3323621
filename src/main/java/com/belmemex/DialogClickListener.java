package com.belmemex;

import android.content.DialogInterface;

/**
 * OK of a find-friend alert; the dialog closes on its own.
 */
class DialogClickListener implements DialogInterface.OnClickListener
{
    final Findfriend activity;

    DialogClickListener(Findfriend activity)
    {
        this.activity = activity;
    }

    /**
     * Nothing to do: the alert dialog closes itself after this returns.
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Dismiss dialog
    }
}
