/*
 * Dialog button handler that makes Setting delete all messages when it is clicked.
 */
package com.belmemex;

import android.content.DialogInterface;

class SettingConfirmDialogListener implements DialogInterface.OnClickListener
{
    final Setting setting;

    SettingConfirmDialogListener(Setting setting)
    {
        this.setting = setting;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        this.setting.deleteAllMessages();
    }
}
