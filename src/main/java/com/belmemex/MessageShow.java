/*
 * onCreate reads the message id, optional photo name, seconds and text from the intent, shows the
 * text and full count, and builds a MessageShowTimer that ticks each second. When it ends,
 * deleteMessage stages a deleteMessage request in the shared AppState.requestParams and runs
 * DeleteMessageTask. parseResponse turns a reply into successStatus, errorText and messageText,
 * and on success saves its duration.
 */
package com.belmemex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one received message (its text, and its photo when it has one) for its time limit, then
 * tells the server it was opened and closes.
 */
public class MessageShow extends Activity {
	String messageId = null;
	ImageView photoImage = null;
	TextView secondsText = null;
	CountDownTimer countdownTimer = null;
	ProgressDialog progressDialog;
	/**
	 * "true" or the server's other value after a reply; null when the post gave no reply.
	 */
	String successStatus = null;
	String errorText = null;
	String messageText = null;

	public void showAlert(String title, String message) {
		new AlertDialog.Builder(this)
		.setMessage(message)
		.setTitle(title)
		.setCancelable(true)
		.setNeutralButton(android.R.string.ok, null)
		.show();
	}

	public void parseResponse(JSONObject result) throws JSONException {
		if (result != null) {
			successStatus = result.getString("success");
			if (successStatus.equals("true")) {
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
				// PayloadEncoder hashes the api key with this stored value, so the next request's
				// key depends on it.
				editor.putString(AppState.durationKey, result.getString("duration"));
				editor.commit();
			} else {
				errorText = result.getString("error");
				messageText = result.getString("message");
			}
		} else {
			// A null reply clears the status but leaves errorText and messageText as they were.
			successStatus = null;
		}
	}

	/**
	 * Tells the server this user has opened the message; DeleteMessageTask closes the screen when
	 * it agrees.
	 */
	public void deleteMessage() {
		// A new list, so parameters left from an earlier request are not sent with this one.
		AppState.requestParams = new ArrayList<BasicNameValuePair>();
		AppState.requestParams.add(new BasicNameValuePair("moduleName", "deleteMessage"));
		AppState.requestParams.add(new BasicNameValuePair("messageID", messageId));
		AppState.requestParams.add(new BasicNameValuePair("userEmail", AppState.userEmail));
		DeleteMessageTask task = new DeleteMessageTask();
		task.messageShow = this;
		task.execute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messageshow);
		photoImage = (ImageView) findViewById(R.id.show_photo);
		secondsText = (TextView) findViewById(R.id.show_seconds);
		TextView textView = (TextView) findViewById(R.id.show_text);

		Intent intent = getIntent();
		messageId = intent.getStringExtra("messageId");
		String fileName = intent.getStringExtra("fileName");
		// The duration extra must be a decimal string; a missing or non-numeric one makes parseInt
		// throw.
		int seconds = Integer.parseInt(intent.getStringExtra("duration"));
		textView.setText(intent.getStringExtra("text"));
		secondsText.setText(String.format("%d", seconds));
		// Long arithmetic: 10 seconds gives 10000 ms, with a tick every 1000 ms.
		countdownTimer = new MessageShowTimer(this, seconds * 1000L, 1000L);

		// An empty file name counts as no photo, so the countdown starts at once.
		if (fileName != null && fileName.length() > 0) {
			// MessageImageLoader starts the countdown once the photo is on screen.
			progressDialog = ProgressDialog.show(this, "Loading photo", "Please wait...", true);
			new MessageImageLoader(this, this).execute(ChatApplication.apiUrl + "/photo");
		} else {
			countdownTimer.start();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the timer so onFinish cannot call deleteMessage after the screen is gone.
		countdownTimer.cancel();
	}
}
