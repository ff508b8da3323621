package com.belmemex;

import android.content.DialogInterface;

/**
 * "Yes" of the exit dialog: closes the launch screen and with it the app.
 */
class MainExitDialogListener implements DialogInterface.OnClickListener
{
    final MainActivity activity;

    MainExitDialogListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Finishing the launch screen is the exit; no state is cleared here.
        this.activity.finish();
    }
}
