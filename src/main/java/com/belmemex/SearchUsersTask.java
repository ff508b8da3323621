package com.belmemex;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the staged AppState.requestParams for Phonebook; on success redraws the lists from the
 * last phone-book array, otherwise shows the server's or the network's alert.
 */
class SearchUsersTask extends AsyncTask<Void, Void, Void> {
	private final Phonebook owner;
	SearchUsersTask(Phonebook owner) {
		this.owner = owner;
	}

	@Override
	protected void onPreExecute() {
		owner.progressDialog = ProgressDialog.show(owner, "Searching", "Please wait...", true);
	}

	@Override
	protected Void doInBackground(Void... params) {
		// The key goes last, after the parameters Phonebook staged.
		AppState.requestParams.add(new BasicNameValuePair("key", PayloadEncoder.getEncryptedPayload(ChatApplication.apiKey, owner)));
		JSONObject response = new JsonFormPoster().postForm(ChatApplication.apiUrl);
		try {
			owner.handleResponse(response);
		} catch (JSONException e) {
			// A reply without data.phone_book (an addFriendRequest) keeps the previous array.
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// Dismissed first, so an alert is not covered by the dialog.
		owner.progressDialog.dismiss();
		// Null means no reply was parsed, which is shown as a network error.
		if (owner.successValue == null) {
			owner.showAlert("Warning", AppState.networkErrorMessage);
		} else if (owner.successValue.equals("true")) {
			try {
				owner.parseContacts(owner.phoneBookArray);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			owner.showAlert(owner.messageValue, owner.errorValue);
		}
		// Cleared after each post so the next one starts from no result.
		owner.successValue = null;
		owner.errorValue = null;
		owner.messageValue = null;
	}
}
