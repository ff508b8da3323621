package com.belmemex;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

/**
 * Switches between the emoticon grid and the soft keyboard on the chat screen when the add-image
 * toggle changes state.
 */
class KeyboardToggleListener2 implements OnCheckedChangeListener {

	  private final ChatData owner;
	  KeyboardToggleListener2(final ChatData owner){
		  this.owner = owner;
	  }
	
	  public void onCheckedChanged( CompoundButton buttonView,boolean isChecked) {
			  
		   // When the toggle is checked, the grid is hidden.
		   if (isChecked) {
			  
			   owner.emoticonGrid.setVisibility(View.INVISIBLE);
		   } else {
			  
			   // When the toggle is unchecked, the grid is shown and the keyboard is hidden, so
			   // the two do not overlap.
			   owner.emoticonGrid.setVisibility(View.VISIBLE);
		       InputMethodManager inputManager =(InputMethodManager) owner.getSystemService(Context.INPUT_METHOD_SERVICE);
		       inputManager.hideSoftInputFromWindow(owner.chatInput.getWindowToken(),0);
		   }
	  }
	}
