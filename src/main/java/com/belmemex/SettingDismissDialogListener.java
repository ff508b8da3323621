/*
 * Dialog button handler for the settings screen that does nothing, so a click only closes the
 * dialog.
 */
package com.belmemex;

import android.content.DialogInterface;

class SettingDismissDialogListener implements DialogInterface.OnClickListener
{
    final Setting setting;

    SettingDismissDialogListener(Setting setting)
    {
        this.setting = setting;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Dismiss dialog
    }
}
