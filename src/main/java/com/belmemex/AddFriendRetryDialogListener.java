/*
 * Implements a dialog button handler that answers a click by cancelling the pending friend request
 * on its Addfriend_add screen.
 */
package com.belmemex;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class AddFriendRetryDialogListener implements OnClickListener {

	  private final Addfriend_add owner;
	  AddFriendRetryDialogListener(final Addfriend_add owner){
		  this.owner = owner;
	  }
	
	  public void onClick(DialogInterface dialog, int id) {
		
		  // This handler does no work of its own; the cancellation is carried out by the owner.
		  owner.cancelFriendRequest();
	  }
}
