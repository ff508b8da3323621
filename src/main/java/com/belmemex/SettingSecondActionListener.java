/*
 * On click, makes the Setting screen log the user out.
 */
package com.belmemex;

import android.view.View;

class SettingSecondActionListener implements View.OnClickListener
{
    final Setting setting;

    SettingSecondActionListener(Setting setting)
    {
        this.setting = setting;
    }

    @Override
    public void onClick(View v)
    {
        this.setting.logout();
    }
}
