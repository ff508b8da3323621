package com.belmemex;

import android.os.CountDownTimer;
import android.view.View;

/**
 * Ticks once per interval, reloads messages every 20 ticks in request mode 0, and updates the two
 * badges each tick.
 */
class ChatCountdownTimer extends CountDownTimer {

	  private final ChatData owner;
	  ChatCountdownTimer(final ChatData owner,long totalTime, long secondTime){
		  super(totalTime,secondTime);
		  this.owner = owner;
	  }
	
	  public void onFinish() {
	
		  // Restarting countdownTimer on finish keeps the polling loop going while that timer is this
		  // one.
		  owner.countdownTimer.start();
	  }
	
	  public void onTick(long millisUntilFinished) {
	  
		  if(owner.requestMode == 0){
			  owner.refreshSeconds--;
			  // refreshSeconds resets to 20 only on an exact zero; it pauses while requestMode is
			  // not 0.
			  if(owner.refreshSeconds == 0){	  
				  owner.refreshSeconds = 20;
				  owner.fetchMessages(); 
			  }
		  }	
		
		if(AppState.inboxUnread > 0){
			owner.messageBadge.setVisibility(View.VISIBLE);
			// The count is rendered as plain decimal text, for example 3 becomes "3"; badgeText
			// is overwritten by both badges.
			owner.badgeText = String.format("%d",AppState.inboxUnread);
			owner.messageBadge.setText(owner.badgeText);
		}else{
			owner.messageBadge.setVisibility(View.INVISIBLE);
		}
	    
		if(AppState.incomingRequestCount > 0){
			owner.requestBadge.setVisibility(View.VISIBLE);
			owner.badgeText = String.format("%d",AppState.incomingRequestCount);
			owner.requestBadge.setText(owner.badgeText);
		}
		else{
			owner.requestBadge.setVisibility(View.INVISIBLE);
		}
	}
}
