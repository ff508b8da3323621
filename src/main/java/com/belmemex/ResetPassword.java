/*
 * Collects a username, old password and new password, and hands the three input widgets to a
 * submit listener built in onCreate. This class itself sends no request. handleResponse stores the
 * server outcome and saves the returned duration in default preferences on success. showAlert
 * reports results with an OK button.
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

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPassword extends Activity{
	ProgressDialog progressDialog;
	ResetPasswordTask resetTask = null;
	
	Intent nextIntent = null;
	
	String userValue = null;
	String oldPasswordValue = null;
	String successValue = null;
	String errorValue = null;
	String messageValue = null;
	
	public void showAlert(String title, String message) {
		new AlertDialog.Builder(this)
		.setMessage(message)
		.setTitle(title)
		.setCancelable(true)
		.setNeutralButton(android.R.string.ok, new ResetPasswordDialogListener(this))
		.show();
	}

	/**
	 * Every key read here must be present, or getString throws JSONException. A failure reply
	 * needs both error and message. A null reply sets successValue to null.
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
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// Uses the opposite animation order to onPause, slide_out then slide_in, for the back
		// transition.
		overridePendingTransition(R.anim.slide_out, R.anim.slide_in);
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_password);

		final EditText usernameInput = (EditText) findViewById(R.id.user_name);
		final EditText oldPasswordInput = (EditText) findViewById(R.id.oldpassword);
		final EditText newPasswordInput = (EditText) findViewById(R.id.newpassword);
		
		TextView nameView = (TextView) findViewById(R.id.name_text);
		usernameInput.setTypeface(AppState.appTypeface);
		oldPasswordInput.setTypeface(AppState.appTypeface);
		newPasswordInput.setTypeface(AppState.appTypeface);
		nameView.setTypeface(Typeface.createFromAsset(this.getAssets(), "font/HelveticaNeueLTStd-Bd_O.otf"));
		
		Button submitbtn = (Button) findViewById(R.id.btn_submit);
		ImageButton backButton = (ImageButton) findViewById(R.id.back_signin);

		backButton.setOnClickListener(new ResetPasswordBackListener(this));
		// The listener gets the live EditText widgets, not their text at this moment, so it can
		// read whatever the user has typed when it runs.
		submitbtn.setOnClickListener(new ResetPasswordSubmitListener(this, usernameInput, oldPasswordInput, newPasswordInput));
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
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	}

}
