/*
 * Implements a dialog click handler that keeps a reference to its Addfriend_add screen and does
 * nothing when clicked.
 */
package com.belmemex;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class AddFriendEmptyDialogListener implements OnClickListener {

	  private final Addfriend_add owner;
	  AddFriendEmptyDialogListener(final Addfriend_add owner){
		  this.owner = owner;
	  }
	
	  /**
	   * The body is empty, so the click has no effect beyond the dialog's own handling of it.
	   */
	  public void onClick(DialogInterface dialog, int id) {
		
	  }
}
