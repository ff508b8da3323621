/*
 * Inserts the emoticon chosen in the grid into the chat input at the cursor. It hides the grid and
 * records the chosen position in the owner's match arrays.
 */
package com.belmemex;

import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class SmileyItemClickListener extends Object implements OnItemClickListener {

	  final ChatData owner;
	  SmileyItemClickListener(final ChatData owner){
		  this.owner = owner;
	  }
	  
	  public void onItemClick(AdapterView parent, View v,int position, long id) {
		        
		  owner.emoticonGrid.setVisibility(View.INVISIBLE);
	      SmileyImageGetter sImageGetter = new SmileyImageGetter(this,position);
	      // The src text is only the drawable's string form; SmileyImageGetter ignores it and
	      // picks the image by position.
	      Spanned val = Html.fromHtml("<img src='" +owner.getResources().getDrawable(owner.emoticonIcons[position]) + "'/>",sImageGetter, null);
	    
	      // matchIndexes must have room at index matchCount; each pick adds one entry, and
	      // matchCount counts them.
	      owner.matchIndexes[owner.matchCount] = position;
	      owner.matchCount++;
	      // The emoticon goes at the start of the current selection, so a selected range is not
	      // replaced.
	      int index = owner.chatInput.getSelectionStart();
	      owner.chatInput.getText().insert(index,val);
	      owner.addImageToggle.setChecked(true);
	      owner.currentEmoticon = val;
	  }
	}
