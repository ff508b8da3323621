package com.belmemex;

import android.app.Activity;
import android.view.View;

/**
 * Back button of the text screens (Document, Privacy): closes the screen with the slide animation.
 */
class TextScreenBackListener implements View.OnClickListener
{
    final Activity activity;

    TextScreenBackListener(Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // overridePendingTransition comes straight after finish(), so the slide animation applies
        // to this screen closing.
        this.activity.finish();
        this.activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }
}
