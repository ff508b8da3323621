/*
 * Switches the Addfriend_add screen to its request tab. It shows only requestLayout and gives only
 * the request button its highlighted (_h) background, in step with the other two tab listeners.
 */
package com.belmemex;

import android.view.View;
import android.view.View.OnClickListener;

class SecondTabClickListener implements OnClickListener {

	  private final Addfriend_add owner;
	  SecondTabClickListener(final Addfriend_add owner){
		  this.owner = owner;
	  }
	
	  public void onClick( View v ) {
	      
		  owner.addLayout.setVisibility( View.INVISIBLE );
		  owner.requestLayout.setVisibility( View.VISIBLE );
		  owner.searchLayout.setVisibility( View.INVISIBLE );
		
		  owner.addButton.setBackgroundResource( R.drawable.addfriend_menitem );
		  owner.requestButton.setBackgroundResource( R.drawable.addfriend_requestitem_h );
		  owner.searchButton.setBackgroundResource( R.drawable.addfriend_searchitem );
	  }
	}
