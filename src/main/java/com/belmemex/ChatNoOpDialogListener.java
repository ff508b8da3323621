/*
 * Implements a chat dialog click handler that holds its ChatData owner and does nothing when
 * clicked.
 */
package com.belmemex;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class ChatNoOpDialogListener implements OnClickListener {

	  private final ChatData owner;
	  ChatNoOpDialogListener(final ChatData owner){
		  this.owner = owner;
	  }
	
	  /**
	   * The body is empty, so the click has no effect beyond the dialog's own handling of it.
	   */
	  public void onClick(DialogInterface dialog, int id) {
		
	  }
}
