package com.belmemex;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Opens the stored Intent from the chat screen when clicked, using slide-out and slide-in
 * animations.
 */
class OpenIntentClickListener implements OnClickListener {

	  private final ChatData owner;
	  private final Intent intent;
	  OpenIntentClickListener(final ChatData owner,final Intent intent){
		  this.owner = owner;
		  this.intent = intent;
	  }
	
	  @Override
	  public void onClick(View v) {
		  
		  owner.startActivity(intent);
		  // The transition only applies if it is called right after startActivity.
		  owner.overridePendingTransition(R.anim.slide_out,R.anim.slide_in);
	  }
	}
