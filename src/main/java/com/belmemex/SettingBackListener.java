/*
 * Closes the settings screen on click, with the slide_in/slide_out transition.
 */
package com.belmemex;

import android.view.View;

class SettingBackListener implements View.OnClickListener
{
    final Setting setting;

    SettingBackListener(Setting setting)
    {
        this.setting = setting;
    }

    @Override
    public void onClick(View v)
    {
        this.setting.finish();
        this.setting.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }
}
