/*
 * Switches the Addfriend_add screen to its search tab. It shows only searchLayout and gives only
 * the search button its highlighted (_h) background, in step with the other two tab listeners.
 */
package com.belmemex;

import android.view.View;
import android.view.View.OnClickListener;

class ThirdTabClickListener implements OnClickListener {

	  private final Addfriend_add owner;
	  ThirdTabClickListener(final Addfriend_add owner){
		  this.owner = owner;
	  }
	
	  public void onClick( View v ) {
	      
		  owner.addLayout.setVisibility( View.INVISIBLE );
		  owner.requestLayout.setVisibility( View.INVISIBLE );
		  owner.searchLayout.setVisibility( View.VISIBLE );
		
		  owner.addButton.setBackgroundResource( R.drawable.addfriend_menitem );
		  owner.requestButton.setBackgroundResource( R.drawable.addfriend_requestitem );
		  owner.searchButton.setBackgroundResource( R.drawable.addfriend_searchitem_h );
	  }
	}
