/*
 * Builds a flash-mode picker outside the normal activity lifecycle. The constructor keeps the
 * given context and activity and inflates the given layout with the activity's inflater. It then
 * fills that layout's list with the three flash labels through a FlashModeAdapter, and sends item
 * clicks to a FlashModeClickListener that holds this object.
 */
package com.belmemex;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

public class FlashModeMenu extends Activity  
{      	

	 
 String[] flashModes = 
				{ 
                    "Flash AUTO",
                    "Flash OFF",
                    "Flash ON" };
	ListView flashList;
	View view;
    FlashModeAdapter adapter;
    Context context;
    Activity activity;
    public FlashModeMenu(Context context,Activity activity,int layoutId)
    {
	    this.context= context;
	    this.activity=activity;
	    
     // The layout is inflated with no parent.
     view= this.activity.getLayoutInflater().inflate(layoutId,null);
     setupList();
        
    }
    
    
	private void setupList() 
	{

		// The inflated layout must contain a view with id lst; otherwise findViewById returns null
		// and setAdapter fails.
		flashList=(ListView)view.findViewById(R.id.lst);
		adapter = new FlashModeAdapter(context, flashModes);
		flashList.setAdapter(adapter);
	
		flashList.setOnItemClickListener(new FlashModeClickListener(this));
		
		
	}
}
