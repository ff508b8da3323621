package com.belmemex;

import android.content.Intent;

/**
 * Sign-up button of the launch screen: opens the given intent as MainIntentClickListener does.
 */
class MainIntentClickListenerAlt extends MainIntentClickListener
{
    MainIntentClickListenerAlt(MainActivity activity, Intent intent)
    {
        // Adds no behaviour; clicks run MainIntentClickListener.onClick.
        super(activity, intent);
    }
}
