/*
 * Handles the editor action on the chat input. A search or done action, or an Enter key press,
 * hides the soft keyboard and reports the event as handled. Other actions are passed back to the
 * editor.
 */
package com.belmemex;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

class ChatEditorActionListener implements OnEditorActionListener {

	  private final ChatData owner;
	  ChatEditorActionListener(final ChatData owner){
		  this.owner = owner;
	  }
	
	  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	      boolean handled = false;
	      
	      // A hardware Enter key reaches here with an unrelated actionId, so the key event is
	      // tested too; only ACTION_DOWN counts, so one press does not trigger twice.
	      if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (actionId == EditorInfo.IME_ACTION_DONE) ||
	         (event != null&&(event.getAction() == KeyEvent.ACTION_DOWN)&&
	         (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
	           
	          InputMethodManager inputManager = (InputMethodManager)owner.getSystemService(Context.INPUT_METHOD_SERVICE);
	          // HIDE_NOT_ALWAYS leaves the keyboard open if the user opened it explicitly.
	          inputManager.hideSoftInputFromWindow(owner.chatInput.getApplicationWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
	          	          
	          handled = true;
	      }
	      
		  // Returning false lets the editor apply its default handling.
		  return handled;
	  }
}
