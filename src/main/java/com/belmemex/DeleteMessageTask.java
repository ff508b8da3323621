/*
 * Deletes a message on the server in the background, with a progress dialog shown for the
 * duration. The request result is parsed into the MessageShow screen's status fields, and
 * onPostExecute either closes that screen or shows an alert.
 */
package com.belmemex;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deletes the message from server asynchronously.
 */
class DeleteMessageTask extends AsyncTask<String, Void, ArrayList> {

	/**
	 * Never set by this class, so the creator must assign it before execute; onPreExecute
	 * dereferences it at once.
	 */
	MessageShow messageShow;
	ArrayList results;

	@Override
	protected ArrayList doInBackground(String... urls) {
		try {
			// The key is appended to the shared AppState.requestParams list rather than to a list
			// owned by this task.
			AppState.requestParams.add(new BasicNameValuePair("key",
					PayloadEncoder.getEncryptedPayload(ChatApplication.apiKey,
							messageShow)));
		} catch (Exception e) {
		}
		JsonFormPoster poster = new JsonFormPoster();
		JSONObject result = poster.postForm(ChatApplication.apiUrl);
		try {
			messageShow.parseResponse(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return results;
	}

	protected void onPostExecute(ArrayList result) {
		// A null status means no result was parsed, so no alert is shown, but the dialog is still
		// dismissed below.
		if (messageShow.successStatus != null) {
			if (messageShow.successStatus.equals("true")) {
				messageShow.successStatus = null;

				messageShow.finish();
				messageShow.overridePendingTransition(R.anim.slide_in,
						R.anim.slide_out);

			} else {

				messageShow.showAlert(messageShow.messageText,
						messageShow.errorText);
			}
		}
		// The texts are cleared after every run so a later alert cannot show stale values.
		messageShow.errorText = null;
		messageShow.messageText = null;
		messageShow.progressDialog.dismiss();

		super.onPostExecute(result);
	}

	protected void onPreExecute() {
		messageShow.progressDialog = ProgressDialog.show(messageShow,
				"Deleteing message", "Please wait...", true);
	}
}
