/*
 * Runs the settings screen: links to the privacy and terms pages, clearing the user's messages on
 * the server, and logout. confirmClearMessages asks for consent through Yes and No listeners.
 * deleteAllMessages stages moduleName and receiverName in AppState.requestParams and starts
 * DeleteMessagesTask. logout writes a marker to login.txt, clears the shared friend, message and
 * draft state, and returns to MainActivity. onPause cancels a running delete task, so leaving the
 * screen stops it.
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
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Setting extends Activity{
	ProgressDialog progressDialog;
	
	DeleteMessagesTask deleteTask = null;
	String successValue = null;
	String errorValue = null;
	String messageValue = null;
	JSONArray messageArray = null;
	
	TextView notificationText = null;
	
	/**
	 * Only shows the dialog; the Yes and No choices are handled by the listeners given this
	 * activity.
	 */
	public void confirmClearMessages() {
		new AlertDialog.Builder(this)
		.setIcon(R.drawable.icon)
		.setTitle("Slingshot")
		.setMessage("This will erase your opened and unopened messages from your friend's device. Are you sure?")
		.setNegativeButton("No", new SettingCancelDialogListener(this))
		.setPositiveButton("Yes", new SettingConfirmDialogListener(this))
		.show();
	}
	
	public void showAlert(String title, String message) {
		new AlertDialog.Builder(this)
		.setMessage(message)
		.setTitle(title)
		.setCancelable(true)
		.setNeutralButton(android.R.string.ok, new SettingDismissDialogListener(this))
		.show();
	}
	
	/**
	 * On success, saves the returned duration under AppState.durationKey. Otherwise it keeps error
	 * and message, and a missing key throws JSONException. A null reply sets successValue to null.
	 */
	public void handleResponse(JSONObject jsonObject) throws JSONException {
		if ( jsonObject != null ) {
			successValue = jsonObject.getString("success");
			if ( successValue.equals("true") ) {
				SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		        SharedPreferences.Editor editor = settings.edit();
		        editor.putString(AppState.durationKey, jsonObject.getString("duration"));
		        editor.commit();
			}
			else {
				errorValue = jsonObject.getString("error");
				messageValue = jsonObject.getString("message");
			}
		}
		else 
			successValue = null;
	}
	
	/**
	 * Names the current user as receiverName, so the request covers that user's messages.
	 */
	public void deleteAllMessages() {
		AppState.requestParams = new ArrayList<BasicNameValuePair>();
		AppState.requestParams.add(new BasicNameValuePair("moduleName", "deleteAllMessages"));
		AppState.requestParams.add(new BasicNameValuePair("receiverName", AppState.userName));
		
		// cancel(true) asks any earlier delete to stop first. The new task gets an empty argument
		// array, and the request data travels in AppState.requestParams.
		if ( deleteTask != null )
			deleteTask.cancel(true);
		deleteTask = new DeleteMessagesTask(this);
		deleteTask.execute(new String[0]);
	}
	
	/**
	 * IOException, including failure to open the file, is caught and ignored, so a failed write is
	 * not reported.
	 */
	public void writeTextFile(String txt, String fileName) {	
        try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(openFileOutput(fileName, MODE_PRIVATE))) {
            outputStreamWriter.write(txt);
        }
        catch (IOException ex) {
       }
     }
	
	public void logout() {
		// Overwrites login.txt with the word "logout" before any shared state is cleared.
		writeTextFile("logout", "login.txt");
		
		AppState.acceptedFriends = null;
		AppState.acceptedFriends = null;
		AppState.friendRequests = null;
		AppState.receivedMessages = null;
		AppState.sentMessages = null;
		// Drafts are reset to empty strings, not null, and the time limit to 0.
		AppState.draftText = "";
		AppState.photoPath = "";
		AppState.isLoggedIn = false;
		AppState.draftDuration = "";
		AppState.draftTimeLimit = 0;
		
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
	    // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing MainActivity in the task,
	    // and finish closes this screen as well.
	    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    startActivity(intent); 
		finish();
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	}
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);

		ImageButton backmessage = (ImageButton) findViewById(R.id.back_message);
		TextView privacyText = (TextView) findViewById(R.id.privacy);
		TextView termsText = (TextView) findViewById(R.id.term);
		TextView clearText = (TextView) findViewById(R.id.clear);
		TextView logoutText = (TextView) findViewById(R.id.logout);
		notificationText = (TextView) findViewById(R.id.receive_notification);
		
		privacyText.setTextSize(AppState.listNameTextSize);
		termsText.setTextSize(AppState.listNameTextSize);
		clearText.setTextSize(AppState.listNameTextSize);
		logoutText.setTextSize(AppState.listNameTextSize);

		Typeface titleFont = Typeface.createFromAsset(this.getAssets(), "font/HelveticaNeueLTStd-Bd_O.otf");
		notificationText.setTypeface(titleFont);
				
		Intent termsIntent = new Intent(this, Document.class);
		Intent privacyIntent = new Intent(this, Privacy.class);

		backmessage.setOnClickListener(new SettingBackListener(this));
		privacyText.setOnClickListener(new SettingStartActivityListener(this, privacyIntent));
		termsText.setOnClickListener(new SettingStartActivityAltListener(this, termsIntent));
		clearText.setOnClickListener(new SettingFirstActionListener(this));
		logoutText.setOnClickListener(new SettingSecondActionListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Cancels a pending delete whenever the screen pauses, so a clear started here does not go
		// on after the user leaves.
		if ( deleteTask != null )
			deleteTask.cancel(true);
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	}

}
