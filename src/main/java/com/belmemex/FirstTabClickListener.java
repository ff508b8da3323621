/*
 * Switches the Addfriend_add screen to its add tab. It shows only addLayout and gives only the add
 * button its highlighted (_h) background. SecondTabClickListener and ThirdTabClickListener follow
 * the same pattern, so a tab added to one must be added to all three.
 */
package com.belmemex;

import android.view.View;
import android.view.View.OnClickListener;

class FirstTabClickListener implements OnClickListener {

	  private final Addfriend_add owner;
	  FirstTabClickListener(final Addfriend_add owner){
		  this.owner = owner;
	  }
	
	  public void onClick( View v ) {
	      
		  owner.addLayout.setVisibility( View.VISIBLE );
		  owner.requestLayout.setVisibility( View.INVISIBLE );
		  owner.searchLayout.setVisibility( View.INVISIBLE );
		
		  owner.addButton.setBackgroundResource( R.drawable.addfriend_menitem_h );
		  owner.requestButton.setBackgroundResource( R.drawable.addfriend_requestitem );
		  owner.searchButton.setBackgroundResource( R.drawable.addfriend_searchitem );
	  }
	}
