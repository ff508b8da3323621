/*
 * Sends the composed message in the background while a progress dialog is shown. The response is
 * written into the Myfriend activity's success, message and error fields, and onPostExecute turns
 * them into an alert. On success the session is reset and navigateToMessage is set, so
 * DialogOkListener moves on to the Message screen when OK is pressed.
 */
package com.belmemex;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the message to selected friends asynchronously.
 */
class SendMessageTask extends AsyncTask<String, Void, ArrayList> {

	ArrayList results = new ArrayList();
	final Myfriend activity;

	SendMessageTask(Myfriend ctx) {
		activity = ctx;
	}

	protected ArrayList doInBackground(String... urls) {
		try {
			// The key is appended to the shared AppState.requestParams list that the rest of the
			// send shares.
			AppState.requestParams.add(new BasicNameValuePair("key",
					PayloadEncoder.getEncryptedPayload(ChatApplication.apiKey,
							activity)));
		} catch (Exception e) {
		}
		MessageSubmitter submitter = new MessageSubmitter(activity);
		JSONObject result = submitter.sendMessage();
		try {
			if (result != null) {
				activity.handleResponse(result);
			} else {
				// onPostExecute shows this failure on the UI thread.
				activity.successValue = "false";
				activity.messageValue = "Oops!";
				activity.errorValue = "Message not delivered";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return results;
	}

	protected void onPostExecute(ArrayList result) {
		// A null success value means no response was handled, so no alert appears, though the
		// dialog is still dismissed.
		if (activity.successValue != null) {
			if (activity.successValue.equals("true")) {
				activity.successValue = null;
				activity.resetSession();
				activity.navigateToMessage = true;
				activity.showAlert("Slingshot",
						"Message has been sent successfully.");
			} else {
				activity.showAlert(activity.messageValue,
						activity.errorValue);
			}
		}
		activity.errorValue = null;
		activity.messageValue = null;
		activity.progressDialog.dismiss();
		// The selection index is reset after every send, whether it succeeded or failed.
		AppState.lastSelectedIndex = -1;
		super.onPostExecute(result);
	}

	protected void onPreExecute() {
		// An existing dialog is reused and only shown again if hidden; a new one is created only
		// the first time.
		if (activity.progressDialog != null) {
			if (!activity.progressDialog.isShowing()) {
				activity.progressDialog.show();
			}
		} else {
			activity.progressDialog = ProgressDialog
					.show(activity, "Sending message", "Please wait...", true);
		}
	}
}
