/*
 * Validates and stages a chat message when the send button is tapped, then opens the stored
 * Intent. The owner's text and time limit are copied into AppState, and an alert is shown if
 * either is missing.
 */
package com.belmemex;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class SendClickListener2 implements OnClickListener {

	  private final ChatData owner;
	  private final Intent intent;
	  SendClickListener2(final ChatData owner,final Intent intent){
		  this.owner = owner;
		  this.intent = intent;
	  }
	
	  @Override
	  public void onClick(View v) {
		 
		   // The processed message is stored in AppState.draftText, and the time limit in
		   // draftTimeLimit and, as text, in draftDuration.
		   AppState.draftText = owner.replaceEmoticons();
		   AppState.draftIsText = true;
		   // "%s" renders the time limit as text; for example, 5 becomes "5".
		   owner.timeLimitText = String.format("%s",owner.timeLimit);
		   AppState.draftTimeLimit = owner.timeLimit;
		   AppState.draftDuration = owner.timeLimitText;
		   
		   // The AppState draft fields were written before this check, so they keep the rejected
		   // values even when an alert is shown.
		   if( AppState.draftText==null||AppState.draftText.equals("") ){
		     
			   owner.showAlert("Oops!","Please write  your message!");
		   }
		   else{
			 
			   // Any time limit below 1, including the cleared value 0, counts as missing.
			   if(AppState.draftTimeLimit<1){
		   		 owner.showAlert("Oops!","Please add a time limit!");	 
			   }else{
				   
				   // The time limit is reset only on a successful send, so the next message must
				   // set it again.
				   owner.timeLimit = 0;
				   owner.startActivity(intent);
			       owner.overridePendingTransition(R.anim.slide_out,R.anim.slide_in);
			   }
		   }
	  }
	}
