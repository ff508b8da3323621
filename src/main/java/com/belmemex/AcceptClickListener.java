package com.belmemex;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

/**
 * "Yes" of the accept dialog: accepts the selected friend request through the owner.
 */
class AcceptClickListener implements OnClickListener {

	  private final Addfriend_add owner;
	  AcceptClickListener(final Addfriend_add owner){
		  this.owner = owner;
	  }

	  /**
	   * Both arguments are ignored, so any click on this button accepts the request.
	   */
	  public void onClick(DialogInterface dialog, int id) {
		  owner.acceptFriendRequest();
	  }
}
