package com.belmemex;

import android.content.DialogInterface;

/**
 * "No" of the exit dialog: the dialog closes on its own and the app stays open.
 */
class MainNoOpDialogListener implements DialogInterface.OnClickListener
{
    final MainActivity activity;

    MainNoOpDialogListener(MainActivity activity)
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
