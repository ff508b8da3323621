/*
 * Caches a list row's name text, number text and action button views for reuse.
 */
package com.belmemex;

import android.widget.ImageButton;
import android.widget.TextView;

class AddFriendItemHolder
{
    TextView nameText;
    TextView numText;
    ImageButton actionButton;
}
