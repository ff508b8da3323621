/*
 * Caches the name text and action button of one friend row, so a recycled row needs no fresh view
 * lookups.
 */
package com.belmemex;

import android.widget.ImageButton;
import android.widget.TextView;

class FriendViewHolder {
	TextView nameText;
	ImageButton actionButton;
}
