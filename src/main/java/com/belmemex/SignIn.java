/*
 * Runs the sign-in screen. attemptLogin checks that both fields are filled, builds the login form
 * in the shared AppState.requestParams and starts a SignInTask, cancelling any earlier one.
 * handleLoginResponse turns a server reply into state. On success it stores the session duration
 * in the default SharedPreferences and the user's email, name and password in AppState; otherwise
 * it keeps the error and message text. successFlag carries the outcome, with the string "null" for
 * a missing reply. openMainScreen, also reached by the back key, returns to MainActivity.
 */
package com.belmemex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SignIn extends Activity {

	EditText emailInput = null;
	EditText passwordInput = null;
	SignInTask loginTask = null;
	ProgressDialog progressDialog;
	Intent chatIntent = null;
	Intent resetPasswordIntent = null;
	ImageButton backButton = null;
	String username = null;
	String password = null;
	/**
	 * Holds "true", any other success value the server sent, or the string "null" when
	 * handleLoginResponse got no object.
	 */
	String successFlag = null;
	String errorText = null;
	String messageText = null;
	TextView titleText;
	/**
	 * Set from AppState.userEmail just before a successful login replaces it.
	 */
	String previousEmail = "";
	boolean isBusy = false;

	final void writeKeyValueFile(String keyValue, String key, String fileName){
		String data = String.format("%s<>%s", key, keyValue);
		try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(openFileOutput(fileName, Context.MODE_PRIVATE))) {
			outputStreamWriter.write(data);
		}
		catch (IOException e) {
			
		}

	}
	
	/**
	 * Writes text as given; MODE_PRIVATE replaces any earlier content of the file, and an
	 * IOException is ignored.
	 */
	final void writeTextFile(String text, String fileName){
		try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(openFileOutput(fileName, Context.MODE_PRIVATE))) {
			outputStreamWriter.write(text);
		}
		catch (IOException e) {
			
		}

	}
	
	public void attemptLogin() {
		username = emailInput.getText().toString();
		password = passwordInput.getText().toString();
		// Only an exactly empty field is caught here, before any network work; a field of spaces
		// passes.
		if (username.equals("")) {
			showAlert("Oops!", "Please enter your username or email address");
		} else if (password.equals("")){
			showAlert("Oops!", "Please enter your password.");			
		} else {
			
			// A new list replaces whatever an earlier request left in the shared parameters; the
			// capacity of 4 is only an initial size.
			AppState.requestParams = new ArrayList<NameValuePair>(4);
			AppState.requestParams.add(new BasicNameValuePair("moduleName", "userLogin"));
			AppState.requestParams.add(new BasicNameValuePair("userName", username));
			AppState.requestParams.add(new BasicNameValuePair("userPassword", password));

			// Cancelling with true may interrupt a task still in its background step, so after a
			// quick second tap the newest task is the live one.
			if (loginTask != null)
				loginTask.cancel(true);

			loginTask = new SignInTask(this);
			loginTask.execute(new String[0]);
		}
	}

	
	public void showAlert(final String title, final String message) {

		AlertDialog.Builder dialog = new AlertDialog.Builder(this)
				.setMessage(message).setTitle(title).setCancelable(true)
				.setNeutralButton(android.R.string.ok, new SignInDismissDialogListener(this));
				dialog.show();
	}

	public void handleLoginResponse(JSONObject obj) throws JSONException {
		if (obj != null) {
			// getString throws JSONException if "success" is absent, and the exception reaches the
			// caller.
			successFlag = obj.getString("success");
			if (successFlag.equals("true")) {
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString(AppState.durationKey, obj.getString("duration"));
				editor.commit();
				AppState.isLoggedIn = true; 
				JSONObject dataObj = obj.getJSONObject("data");
				previousEmail = AppState.userEmail;
				AppState.userEmail = dataObj.getString("email");
				AppState.userName = dataObj.getString("name");
				// The password comes from the field read in attemptLogin, not from the reply.
				AppState.userPassword = password;
				
			} else {
				errorText = obj.getString("error");
				messageText = obj.getString("message");
			}
		} else{
			successFlag = "null";
		}
	}

	public void openMainScreen(){
		finish();
		Intent mainIntent = new Intent(SignIn.this,	MainActivity.class);
		// CLEAR_TOP closes any activities that sit above an existing MainActivity in the stack.
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(mainIntent);
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	}
	
	public void showWrongPasswordDialog(){
		new AlertDialog.Builder(this)
	    .setIcon(R.drawable.icon)
	    .setTitle("Oops!")
	    .setMessage("Your password is incorrect!")
	    .setNegativeButton("Try Again", new SignInClearListener(this))
	    .setPositiveButton("Reset password", new SignInProceedDialogListener(this))
	    .show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signin);
		
		RelativeLayout.LayoutParams relLayout = null;
		
		// Above the screenWidth threshold of 5, the top margin base is 350 instead of 330. For
		// example, a scaleY of 2 gives 700 against 660. relLayout is built here but never attached
		// to a view.
		if (AppState.screenWidth > 5) {
			relLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);			
			relLayout.topMargin = (int) (350 * AppState.scaleY);
			relLayout.leftMargin = (int) (50 * AppState.scaleX);
			relLayout.rightMargin = (int) (50 * AppState.scaleX);
			
		} else {
			relLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);			
			relLayout.topMargin = (int) (330 * AppState.scaleY);
			relLayout.leftMargin = (int) (50 * AppState.scaleX);
			relLayout.rightMargin = (int) (50 * AppState.scaleX);
		}
		
		emailInput = (EditText) findViewById(R.id.email);
		passwordInput = (EditText) findViewById(R.id.pass);
		titleText = (TextView) findViewById(R.id.tvTitle);
		Typeface font = Typeface.createFromAsset(getAssets(), "font/HelveticaNeueLTStd-Bd_O.otf");
		titleText.setTypeface(font);
		backButton = (ImageButton)findViewById(R.id.back);
		chatIntent = new Intent(this, ChatData.class);
		resetPasswordIntent = new Intent(this, ResetPassword.class);
		 
		emailInput.setTypeface(AppState.appTypeface);
		passwordInput.setTypeface(AppState.appTypeface);	
		
		Button startButton = (Button) findViewById(R.id.submit);
		startButton.setTypeface(font);
		startButton.setOnClickListener(new SignInKeyboardListener(this));
		
		backButton.setOnClickListener(new SignInBackListener(this));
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Returning false after opening the main screen reports the back key as not handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			openMainScreen();
			result = false;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
		// The field hints are restored each time the screen leaves view.
		passwordInput.setHint("Password");
		emailInput.setHint("UserName/Email Address");
	}
}
