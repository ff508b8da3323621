package com.belmemex;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the received or the sent list (whichever request Message has prepared) and hands the
 * reply to Message.handleMessages.
 */
class MessageReadTask extends AsyncTask<String, Void, ArrayList> {

	final Message owner;
	ArrayList results = new ArrayList();

	MessageReadTask(Message owner) {
		this.owner = owner;
	}

	protected void onPreExecute() {
		// Only the first load of the screen shows the dialog; later refreshes run quietly.
		if (owner.progressDialog == null) {
			owner.progressDialog = ProgressDialog.show(owner, "Loading messages", "Please wait...", true);
		}
	}

	/**
	 * The request key is appended after the parameters Message staged.
	 */
	protected ArrayList doInBackground(String... params) {
		try {
			AppState.requestParams.add(new BasicNameValuePair("key",
					PayloadEncoder.getEncryptedPayload(ChatApplication.apiKey, owner)));
		} catch (Exception e) {
		}
		// This reply is parsed here, off the main thread; the fields it sets are read only later,
		// in onPostExecute.
		JSONObject result = new JsonFormPoster().postForm(ChatApplication.apiUrl);
		try {
			owner.handleSuccessResponse(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return results;
	}

	protected void onPostExecute(ArrayList result) {
		// A null status means no reply was parsed; then no alert is shown and only the dialog
		// closes.
		if (owner.successStatus != null) {
			if (owner.successStatus.equals("true")) {
				owner.successStatus = null;
				// A fresh received list carries the server's state of every message, so the row
				// opened last no longer needs marking as read.
				if (owner.receivedRequest) {
					AppState.openedMessageIndex = -1;
				}
				try {
					owner.handleMessages(owner.dataArray);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				owner.showSentAdapter();
			} else {
				owner.showAlert(owner.messageText, owner.errorText);
			}
		}
		// Cleared after every load so the next reply's alert never shows stale text.
		owner.errorText = null;
		owner.messageText = null;
		if (owner.progressDialog.isShowing()) {
			owner.progressDialog.dismiss();
		}
	}
}
