/*
 * Lets the user choose a username and send it to the server. submitUsername reads the field and
 * rejects an empty entry with an alert. Otherwise it stages moduleName, userName and
 * AppState.userEmail in AppState.requestParams and starts RegisterUserTask. handleResponse records
 * the outcome; on success it saves the returned duration and makes the submitted name
 * AppState.userName. Two helpers write text into app-private files.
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
import android.util.Log;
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

public class Register extends Activity {
	ProgressDialog progressDialog;
	JSONObject responseObject = null;
		
	RegisterUserTask registerTask = null;
	String pendingName = null;
	String usernameValue = null;
	String successValue = null;
	String errorValue = null;
	String messageValue = null;
	
	Intent nextIntent = null;
	EditText usernameField = null;
	TextView titleText = null;
	
	/**
	 * Writes name and id joined by "<>" into a private app file, replacing its contents. Example:
	 * name "n1" and id "7" give "n1<>7". Open and write failures are logged, not thrown, and the
	 * writer is closed either way.
	 */
	final void saveRecordFile(String id, String name, String recordName) {	
        String text = String.format("%s<>%s", name, id);
		
        try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(openFileOutput(recordName, MODE_PRIVATE))) {
            outputStreamWriter.write(text);
        }
        catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        } 
     }
		
	/**
	 * Works like saveRecordFile but writes txt unchanged.
	 */
	final void writeTextFile(String txt, String fileName) {	
        try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(openFileOutput(fileName, MODE_PRIVATE))) {
            outputStreamWriter.write(txt);
        }
        catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        } 
     }
	
	public void submitUsername() {
		usernameValue = usernameField.getText().toString();

		// Only the exact empty string is rejected; a username made of spaces is still sent.
		if ( usernameValue.equals("") ) {
			String title = "Oops!";
			String message = "Enter your username.";
			showAlert(title, message);
		}
		else {
			// The capacity of 4 is only an initial size; three pairs are added.
			AppState.requestParams = new ArrayList<BasicNameValuePair>(4); 
			AppState.requestParams.add(new BasicNameValuePair("moduleName", "userNameRegister"));
			AppState.requestParams.add(new BasicNameValuePair("userName", usernameValue));
			AppState.requestParams.add(new BasicNameValuePair("userEmail", AppState.userEmail));

			// cancel(true) asks a previous registration task to stop before the new one is
			// started.
			if ( registerTask != null )
				registerTask.cancel(true);
			registerTask = new RegisterUserTask(this);
			registerTask.execute();
		}
	}
	
	public void showAlert(String title, String message) {
		new AlertDialog.Builder(this)
		.setMessage(message)
		.setTitle(title)
		.setCancelable(true)
		.setNeutralButton(android.R.string.ok, new RegisterAlertOkListener(this))
		.show();
	}

	/**
	 * On success, the usernameValue captured by submitUsername becomes AppState.userName, so this
	 * relies on that method having run first. A null reply sets successValue to the four-letter
	 * string "null", not a null reference.
	 */
	public void handleResponse(JSONObject jsonObject) throws JSONException {
		if ( jsonObject != null ) {
			successValue = jsonObject.getString("success");
			if ( successValue.equals("true") ) {
				SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		        SharedPreferences.Editor editor = settings.edit();
		        editor.putString(AppState.durationKey, jsonObject.getString("duration"));
		        editor.commit();
		        AppState.userName = usernameValue;
			}
			else {
				errorValue = jsonObject.getString("error");
				messageValue = jsonObject.getString("message");
			}
		}
		else 
			successValue = "null";
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);

		ImageButton backButton = (ImageButton) findViewById(R.id.back);
		Button submitButton = (Button) findViewById(R.id.submitbtn);
		nextIntent = new Intent(this, Phonebook.class);
		usernameField = (EditText) findViewById(R.id.username1);
		titleText = (TextView) findViewById(R.id.imageView2);
		
		usernameField.setTypeface(AppState.appTypeface);
		usernameField.setTextSize(AppState.listNameTextSize);
		
		Typeface titleFont = Typeface.createFromAsset(this.getAssets(), "font/HelveticaNeueLTStd-Bd_O.otf");
		titleText.setTypeface(titleFont);
		submitButton.setTypeface(titleFont);

		backButton.setOnClickListener(new RegisterBackClickListener(this));
		submitButton.setOnClickListener(new RegisterSubmitClickListener(this));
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
		// Dismisses a showing progress dialog so it is not left attached to a screen that is going
		// away.
		if ( progressDialog != null ) {
			if ( progressDialog.isShowing() )
				progressDialog.dismiss();
		}
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	}

}
