/*
 * Holds one friend row's views, reused through the row's tag.
 */
package com.belmemex;

import android.widget.ImageButton;
import android.widget.TextView;

class FriendViewHolder2 {
	
	 TextView  nameText;
	 TextView  numberText;
	 ImageButton actionButton;
}
