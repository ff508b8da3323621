/*
 * On click, makes Setting ask for confirmation before it clears messages.
 */
package com.belmemex;

import android.view.View;

class SettingFirstActionListener implements View.OnClickListener
{
    final Setting setting;

    SettingFirstActionListener(Setting setting)
    {
        this.setting = setting;
    }

    @Override
    public void onClick(View v)
    {
        this.setting.confirmClearMessages();
    }
}
