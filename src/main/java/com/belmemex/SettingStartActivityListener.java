/*
 * Starts the intent it was given from the settings screen on click, with slide_in/slide_out, and
 * leaves the settings screen open.
 */
package com.belmemex;

import android.content.Intent;
import android.view.View;

class SettingStartActivityListener implements View.OnClickListener
{
    final Setting setting;
    private final Intent intent;

    SettingStartActivityListener(Setting setting, Intent intent)
    {
        this.setting = setting;
        this.intent = intent;
    }

    @Override
    public void onClick(View v)
    {
        this.setting.startActivity(this.intent);
        this.setting.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }
}
