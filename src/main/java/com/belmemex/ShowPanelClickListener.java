package com.belmemex;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Opens the clock panel on the chat screen when clicked and sets owner.selecting to true.
 */
class ShowPanelClickListener implements OnClickListener {

	  private final ChatData owner;
	  ShowPanelClickListener(final ChatData owner){
		  this.owner = owner;
	  }
	
	  @Override
	  public void onClick(View v) {
		  
		  owner.selecting = true;
		  owner.clockLayout.setVisibility(View.VISIBLE);
	  }
}
