/*
 * Caches a search row's name text, number text and add button views for reuse.
 */
package com.belmemex;

import android.widget.ImageButton;
import android.widget.TextView;

class FriendSearchHolder
{
    TextView nameText;
    TextView numText;
    ImageButton actionButton;
}
