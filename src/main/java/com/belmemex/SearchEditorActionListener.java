/*
 * Starts a user search on the Addfriend_add screen when the search field sends a search or done
 * action, or an Enter key press.
 */
package com.belmemex;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

class SearchEditorActionListener implements OnEditorActionListener {

	  private final Addfriend_add owner;
	  SearchEditorActionListener(final Addfriend_add owner){
		  this.owner = owner;
	  }
	
	  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	      boolean handled = false;
	      try{
	          
	          if ((actionId == EditorInfo.IME_ACTION_SEARCH) ||(actionId == EditorInfo.IME_ACTION_DONE)||
	                  (event!= null && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
	              
	        	  owner.searchUserInfo();
	              handled = true;
	          }
	      }catch(Exception e){}
	      return handled;
	  }
	}
