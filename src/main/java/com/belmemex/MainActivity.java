/*
 * Launch screen that sets up shared display and font state and then starts syncing contacts.
 * onCreate measures the display and stores physical size, scale factors and text sizes in
 * AppState. It then wires the sign-in and sign-up buttons and calls applyLayoutParams. That call
 * sets the shared font and leads on through requestServerTime to syncContacts, which starts a
 * MainRequestRunnable on a background thread. handleServerTime stores a server reply.
 * computeTimeOffset needs AppState.serverTime already set; it derives the clock offset, reloads
 * contacts, restores any saved login and marks contacts as synced. The back key asks for
 * confirmation before exiting.
 */
package com.belmemex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
	ImageView cameraImage = null;
	Button submitButton = null, backButton = null;
	RelativeLayout submitLayout = null;
	ProgressDialog progressDialog=null;
    String successStatus=null;
    SharedPreferences prefs;

	final void updateUi()
	{
	    // Posts the work to the UI thread, so this can be called from the background request
	    // thread.
	    runOnUiThread(new MainDismissRunnable(this));
	}

	/**
	 * Returns "" when the file cannot be opened or read, because the exception is caught. Lines
	 * are joined with no separator, so a file holding "ab" on one line and "c" on the next reads
	 * back as "abc".
	 */
	public String readFileContent(String fileName)
	{
		String ret = "";
	
		try 
		{
			InputStream inputStream = openFileInput(fileName);
	
			if ( inputStream != null ) 
			{
				InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
				BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
				String receiveString = "";
				StringBuilder stringBuilder = new StringBuilder();
	
				while ( (receiveString = bufferedReader.readLine()) != null ) 
				{
					stringBuilder.append(receiveString);
				}
	
				inputStream.close();
				ret = stringBuilder.toString();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	
		return ret;
	}
	
	public void applyLayoutParams(){
    	
    	// screenWidth is the physical width in inches by now, because onCreate divided pixels by
    	// xdpi. A 1080-pixel screen at 420 xdpi is about 2.57 inches, so it takes the else branch
    	// with a top margin of 350 × scaleY.
    	if(AppState.screenWidth>5){
    		RelativeLayout.LayoutParams params = new  RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    		params.topMargin = (int)(370*AppState.scaleY);
    		params.leftMargin = (int)(AppState.scaleX*60);
    		params.rightMargin = (int)(AppState.scaleX*60);
    		
    	}else{
    		RelativeLayout.LayoutParams params = new  RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    		params.topMargin = (int)(350*AppState.scaleY);
    		params.leftMargin = (int)(AppState.scaleX*60);
    		params.rightMargin = (int)(AppState.scaleX*60);
    	}
    	// Must be set before any screen that reads appTypeface, such as Findfriend, creates its
    	// views.
    	AppState.appTypeface=Typeface.createFromAsset(getAssets(), "font/HelveticaNeue_Med.ttf");
    	// Sets the shared typeface first and then continues the startup chain into the server-time
    	// request and contact sync.
    	requestServerTime();
	}
	
	
	
	/**
	 * A null reply clears successStatus. A non-null reply must contain success, data and duration,
	 * or JSONException is thrown. The data value becomes the server time that computeTimeOffset
	 * parses.
	 */
	public void handleServerTime(JSONObject _response) throws JSONException{
		if(_response!=null){
			successStatus = _response.getString("success");
			AppState.serverTime=_response.getString("data");
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
			editor.putString(AppState.durationKey, _response.getString("duration"));
			editor.commit();
		}
		else{
			successStatus = null;
			
			
		}
	}
	
	public void requestServerTime(){
		// Replaces the shared request fields with a single getServerTime module entry before the
		// background request is started.
		AppState.requestParams = new ArrayList<>();   	
		AppState.requestParams.add(new BasicNameValuePair("moduleName", "getServerTime"));
		syncContacts();
	
    }
	
	// offset between local time and server time, in minutes
	public void computeTimeOffset(){
		// Formats local time as text and splits it back into numbers. AppState.serverTime must
		// have the same "yyyy-MM-dd HH:mm..." shape with a space between date and time. Otherwise
		// the split indexing or parseInt throws.
		String currentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
		String[] dateTimes = currentDate.split(" ");
		int year, month, day, hour, minute;
        
        year = Integer.parseInt(dateTimes[0].split("-")[0]);
        month = Integer.parseInt(dateTimes[0].split("-")[1]);
        day = Integer.parseInt(dateTimes[0].split("-")[2]);
        
        hour = Integer.parseInt(dateTimes[1].split(":")[0]);
        minute = Integer.parseInt(dateTimes[1].split(":")[1]);
        
        String[] _dateTimes = AppState.serverTime.split(" ");
        int _hour, _minute;
        int _year, _month, _day;
        
        _year = Integer.parseInt(_dateTimes[0].split("-")[0]);
        _month = Integer.parseInt(_dateTimes[0].split("-")[1]);
        _day = Integer.parseInt(_dateTimes[0].split("-")[2]);
        
        _hour = Integer.parseInt(_dateTimes[1].split(":")[0]);
        _minute = Integer.parseInt(_dateTimes[1].split(":")[1]);
        
        // Only the day of the month decides the branch. Same day, local 14:05 and server 12:30,
        // gives hour 2 and minute -25, so 95 minutes. Different day, local 00:10 and server 23:50,
        // gives hour 0+24-23 = 1 and minute -40, so 20 minutes.
        if ( day == _day )
        {
	        hour = hour - _hour;
	        minute = minute - _minute;
        }else{
        	hour = hour + 24 - _hour;
	        minute = minute - _minute;
        }
        // minute can be negative before this sum. The total is hours × 60 plus minutes, and it is
        // negative when server time is later on the same day.
        AppState.timeOffsetMinutes = minute + hour*60;
        // The offset is stored before contacts load and the login is restored. contactsSynced is
        // set last, so later syncContacts calls skip the progress dialog.
        loadContacts();
        restoreSession();
        AppState.contactsSynced=true;
	}
	
	public void restoreSession(){
		// login.txt must hold exactly "login" once its lines are joined; any other content, or a
		// missing file giving "", skips the restore.
		String pref = readFileContent("login.txt"); 
		
		if(pref.equals("login")){
			String userData = readFileContent("userData.txt");
		    
		    if(( userData != null) && ! userData.equals("") )
			{
		    	// The record needs at least one "<>". The first field becomes userName and the
		    	// second userEmail, and a record with no separator throws
		    	// ArrayIndexOutOfBoundsException.
		    	String[] userDataTemp = userData.split("<>");
				AppState.userName = userDataTemp[0];
				AppState.userEmail = userDataTemp[1];
				AppState.isLoggedIn=true;
			}
			
			// ChatData is opened whenever the login flag is present, even if userData.txt was
			// empty and no user fields were restored.
			Intent i=new Intent(this,ChatData.class);
			startActivity(i);
			overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
		}	
	}
	
	public void loadContacts(){
		
		// The shared contact list is rebuilt from scratch on each call, so contacts removed from
		// the device drop out.
		AppState.contactList = new ArrayList<ContactEntry>();
		AppState.contactList.clear();
	    
		Uri CONTENT_URI = ContactsContract.Contacts.CONTENT_URI;
		   
		Uri Phone_CONTENT_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;    
		
		Uri Email_CONTENT_URI = ContactsContract.CommonDataKinds.Email.CONTENT_URI;
	
		StringBuffer output = new StringBuffer();
		    
		ContentResolver contentResolver = getContentResolver(); 
	     
		Cursor cursor1 = contentResolver.query(CONTENT_URI, null,null, null, null);    
		   
		if (cursor1.getCount() > 0){  
			String name,numbers,emailId,contact_id;
			while (cursor1.moveToNext()){ 
				numbers = ""; 
				emailId ="";
				
				contact_id = cursor1.getString(cursor1.getColumnIndex( ContactsContract.Contacts._ID ));
		        
				name = cursor1.getString(cursor1.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
		        
				// Contacts with no display name are skipped entirely, along with their phone and
				// email lookups.
				if(name != null){
					Integer.parseInt(cursor1.getString(cursor1.getColumnIndex( ContactsContract.Contacts.HAS_PHONE_NUMBER )));
			          
					output.append("\n First Name:"+name); 
			           			           
					Cursor phoneCursor = contentResolver.query(Phone_CONTENT_URI,null,Phone.CONTACT_ID +" = ?", new String[]{contact_id},null);
				        
					// Each pass overwrites numbers, so only the last phone number the cursor
					// returns is kept. The email loop below does the same for addresses.
					while(phoneCursor.moveToNext()) 
					{   
				              
						numbers = phoneCursor.getString(phoneCursor.getColumnIndex(Phone.NUMBER));  
				                              
						output.append("\n Phone number:"+numbers);      
					}
		            
					// Query and loop for every email of the contact
				      
					Cursor emailCursor = contentResolver.query(Email_CONTENT_URI,null,Email.CONTACT_ID +" = ?", new String[]{contact_id}, null);
				    			
				    			
					while (emailCursor.moveToNext()) { 
				        
						emailId = emailCursor.getString(emailCursor.getColumnIndex( Email.DATA)); 
				                      
						output.append("\nEmail:"+emailId);     
				        
					}
					
					// A named contact is added when it has an email or a phone number.
					if ( (emailId != null && !emailId.equals("")) || !numbers.equals("") ){
		    			ContactEntry entry = new ContactEntry(name, emailId, numbers);
		    			AppState.contactList.add(entry);
					}
				    			
					// Both sub-cursors are closed inside the named-contact branch, since they are
					// opened only there.
					phoneCursor.close(); 
				    			
					emailCursor.close(); 
				}
				output.append("\n");       
			}	
		}
		cursor1.close();
	}
	
	/**
	 * The progress dialog appears only before the first completed sync and cannot be cancelled by
	 * the user, since the last argument is false. The background thread is started every time.
	 */
	protected void syncContacts() {
		if(!AppState.contactsSynced){
			progressDialog=ProgressDialog.show(this, "We are syncing your contacts.", "Please wait...", true, false);
		}	
		new Thread(new MainRequestRunnable(this)).start();
	}
	
	public void confirmExit(){
		// Yes and No go to separate listeners; the dialog has no cancellable flag set, so its
		// default behaviour applies.
		new AlertDialog.Builder(this)
		.setIcon(R.drawable.icon)
		.setTitle("Slingshot")
		.setMessage("Do you want to exit Slingshot?")
		.setNegativeButton("No", new MainNoOpDialogListener(this))
		.setPositiveButton("Yes", new MainExitDialogListener(this))
		.show();	
	}
	
	@SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main1);
        
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
	    DisplayMetrics metrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    
	    AppState.screenWidth = metrics.widthPixels;
    	AppState.screenHeight = metrics.heightPixels;
    	AppState.xdpi = metrics.xdpi;
    	AppState.ydpi = metrics.ydpi;
    	
	    // Turns pixel counts into inches, for example 1080 px / 420 xdpi ≈ 2.57.
	    AppState.screenWidth = AppState.screenWidth / AppState.xdpi;
    	AppState.screenHeight = AppState.screenHeight / AppState.ydpi;
    	
    	AppState.listNameTextSize = AppState.scaleX*17;
    	
    	// Combined with the density factor below, the xdpi cancels out: scaleX =
    	// (px/xdpi/baseWidth)·(xdpi/160) = px/(160·baseWidth). The text sizes use the value before
    	// that density multiplication.
    	AppState.scaleX = AppState.screenWidth / AppState.baseWidth;
    	AppState.scaleY = AppState.screenHeight / AppState.baseHeight;
    	AppState.listNameTextSize = AppState.scaleX*17;
    	AppState.titleTextSize = AppState.scaleX*20;
    	AppState.numTextSize = AppState.scaleX*13;
    	
    	AppState.densityX = AppState.xdpi / 160;
    	AppState.densityY = AppState.ydpi / 160;
    	
    	AppState.scaleX = AppState.scaleX * AppState.densityX;
		AppState.scaleY = AppState.scaleY * AppState.densityY;
		
		// Build.VERSION.SDK is the deprecated string form, which is why the method suppresses
		// deprecation warnings; it is parsed to an Integer here.
		AppState.sdkVersion = Integer.valueOf(Build.VERSION.SDK);
        
		Typeface tf = Typeface.createFromAsset(getAssets(),"font/HelveticaNeueLTStd-Bd_O.otf");
		submitLayout = (RelativeLayout) findViewById(R.id.submitLayout1);
		cameraImage = (ImageView) findViewById(R.id.tapcamera);
		submitButton = (Button) findViewById(R.id.submit);
		backButton = (Button) findViewById(R.id.back);
		submitButton.setTypeface(tf);
		backButton.setTypeface(tf);
		
        Intent signin=new Intent(this,SignIn.class);
		Intent signup=new Intent(this,SignUp.class);
	    
        // Must come after the metrics block, because it reads screenWidth and scaleY computed
        // above.
        applyLayoutParams();
		
		submitButton.setOnClickListener(new MainIntentClickListener(this, signin));
		backButton.setOnClickListener(new MainIntentClickListenerAlt(this, signup));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
	    if ((keyCode == KeyEvent.KEYCODE_BACK) ) 
	    {
	    	// super is not called for the back key, so the default finish does not happen. Leaving
	    	// is decided by the confirmation dialog.
	    	confirmExit();
	    	return false;
	    }
	    else
	    {
	        return super.onKeyDown(keyCode, event);
	    }
	}
}
