/*
 * Screen that takes the user's mobile number and registers it with the server. sendRegistration
 * reads the number and shows an alert if it is empty. Otherwise it puts the request fields into
 * the shared AppState.requestParams and starts a FetchFriendsTask. handleResponse reads the
 * server's JSON reply. On success it stores the server time, the duration preference and the phone
 * number in shared state; on failure it keeps the error and message text in fields. Only the task
 * in requestTask is tracked, and starting a new one cancels the one before it.
 */
package com.belmemex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Findfriend extends Activity{
	String mobileNumber=null;
	String successStatus=null,messageText=null;
	String errorText=null;
	ProgressDialog progressDialog;
	FetchFriendsTask requestTask=null;
	TextView titleView;
	Intent chatIntent=null;
	EditText mobileInput=null;
	
	/**
	 * Writes one record of the form email<>number, so email "x" and number "1" give "x<>1".
	 * MODE_PRIVATE opens the file for overwrite, so the record replaces whatever the file held.
	 */
	final void saveToFile(String userNumber,String userEmail,String fileName) 
	{
		String currentData=String.format("%s<>%s", userEmail,userNumber );
		try (OutputStreamWriter out = new OutputStreamWriter(openFileOutput(fileName, MODE_PRIVATE))) {
			out.write(currentData);
		}
		catch (IOException e) 
		{
		
		}	
	}
	/**
	 * Writes data exactly as given and replaces any earlier content of the file.
	 */
	final void writeToFile(String data,String fileName) 
	{
		try (OutputStreamWriter out = new OutputStreamWriter(openFileOutput(fileName, MODE_PRIVATE))) {
			out.write(data);
		}
		catch (IOException e) 
		{
		
		}
	}
	
	/**
	 * Reads the number from the input field, so the value sent is whatever is typed at the moment
	 * of the call.
	 */
	public void sendRegistration(){
		
		mobileNumber=mobileInput.getText().toString();
		
			// Only an exactly empty string is rejected; the text is not trimmed, so a number made
			// only of spaces is still sent.
			if(mobileNumber.equals(""))
			{
				showAlert("Warning","Input your Mobile Number");
			}
			else{
				// A new list replaces the shared one rather than being added to, so fields left
				// over from an earlier screen's request are not sent with this one.
				AppState.requestParams = new ArrayList<>(4);
				AppState.requestParams.add(new BasicNameValuePair("moduleName", "userPhoneRegister"));
				AppState.requestParams.add(new BasicNameValuePair("userPhoneNumber", mobileNumber));
				AppState.requestParams.add(new BasicNameValuePair("userEmail",AppState.userEmail));
				// Cancelling the previous task first means only the most recent registration
				// request stays active.
				if (requestTask != null) {
					requestTask.cancel(true);
				}
				requestTask=new FetchFriendsTask(this);
				requestTask.execute();	
			 }
	}
	
	public void showAlert(String title,String message)
	{
		new AlertDialog.Builder(this)
		.setMessage(message)
		.setTitle(title)
		.setCancelable(true)
		.setNeutralButton(android.R.string.ok, new DialogClickListener(this))
		.show();
	}

	/**
	 * getString throws JSONException when a key is absent. success is compared as the text "true",
	 * not as a JSON boolean, so any other value takes the failure branch.
	 */
	public void handleResponse(JSONObject _response) throws JSONException{
		
			successStatus=_response.getString("success");
		
			if(successStatus.equals("true")){
				AppState.serverTime=_response.getString("data");
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
				editor.putString(AppState.durationKey, _response.getString("duration"));
				editor.commit();
				// Stores the number captured by the last sendRegistration call, not the current
				// field text.
				AppState.userPhoneNumber=mobileNumber;
				
			}
			else{
				// A failure reply must carry both error and message; if either is missing,
				// JSONException is thrown before messageText is set.
				errorText=_response.getString("error");
				messageText=_response.getString("message");
			}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.findfriend);
	   
	    ImageButton backIcon = (ImageButton) findViewById(R.id.back1);
	    Button submitIcon = (Button) findViewById(R.id.submit2);
	   
	    chatIntent = new Intent(this, ChatData.class);
	    
	    TextView descriptionView = (TextView) findViewById(R.id.receive_notification);
	    
	    mobileInput = (EditText) findViewById(R.id.mobilenumber);
	    
	    titleView = (TextView) findViewById(R.id.tvTitalFFriend);
	    Typeface tf = Typeface.createFromAsset(getAssets(),"font/HelveticaNeueLTStd-Bd_O.otf");
	    titleView.setTypeface(tf);
	    // Uses the font loaded into AppState.appTypeface by MainActivity.applyLayoutParams, so
	    // that screen must have run first.
	    mobileInput.setTypeface(AppState.appTypeface);
	    descriptionView.setTypeface(AppState.appTypeface);
  	    
	    backIcon.setOnClickListener(new FindfriendBackClickListener(this));	
	    submitIcon.setOnClickListener(new SearchClickListener(this));
	    
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
 
	@Override
	public void onPause() {
		    super.onPause();
			// Any progress dialog still showing is dismissed when the screen pauses, so it does
			// not stay attached to a screen that is no longer in front.
			if(progressDialog != null && progressDialog.isShowing()) {
		    	progressDialog.dismiss();
			}
			// Plays the slide animations as this screen leaves.
			overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
		}

		@Override
		public void onResume() {
		    super.onResume();
		}

}
