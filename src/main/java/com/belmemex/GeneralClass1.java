package com.belmemex;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Builds a flash-mode list from a layout resource passed in by id; it is made with new rather than
 * started as an activity.
 */
public class GeneralClass1 extends Activity  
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
    Activity myactivity;
    public GeneralClass1(Context context,Activity myactivity,int flashMessage)
    {
	    this.context= context;
	    this.myactivity=myactivity;
	    
     // flashMessage is a layout resource id, not text; it is inflated with no parent.
     view= this.myactivity.getLayoutInflater().inflate(flashMessage,null);
     setupList();
        
    }
    
    
	private void setupList() 
	{

		flashList=(ListView)view.findViewById(R.id.lst);
		new ArrayList<>(Arrays.asList(flashModes));
		adapter = new FlashModeAdapter(context, flashModes,GeneralClass1.this);
		flashList.setAdapter(adapter);
	
		flashList.setOnItemClickListener(new FlashModeClickListener(this));
		
		
	}
}
