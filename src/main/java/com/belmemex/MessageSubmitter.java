package com.belmemex;

import android.text.TextUtils;
import android.util.Base64;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Posts the composed message (text or photo, time limit, sender and receivers) for Myfriend's send
 * task, keeping the request key the task has just added.
 */
class MessageSubmitter {

	final Myfriend activity;

	MessageSubmitter(Myfriend ctx) {
		activity = ctx;
	}

	/**
	 * Receivers are every friend when the select-all circle is filled, else the one tapped friend
	 * or the comma list of several. Returns null when the photo can't be read or the post fails.
	 */
	JSONObject sendMessage() {
		// The caller added the request key last. It is read before the list is replaced and put
		// back at the end.
		Object key = AppState.requestParams.get(AppState.requestParams.size() - 1);
		String receivers;
		// Select-all wins over a single tapped friend; with no accepted friends the receivers text
		// is empty.
		if (activity.circleFilled) {
			ArrayList<String> names = new ArrayList<String>();
			for (FriendEntry friend : AppState.acceptedFriends) {
				names.add(friend.friendName);
			}
			receivers = TextUtils.join(",", names);
		} else if (activity.singleRecipient) {
			receivers = AppState.recipientName;
		} else {
			receivers = AppState.recipientNames;
		}
		// Used by one send only, so a later send to several does not go to the one friend.
		activity.singleRecipient = false;

		// Starting over drops every parameter the send task staged except the key.
		AppState.requestParams = new ArrayList<BasicNameValuePair>();
		AppState.requestParams.add(new BasicNameValuePair("moduleName", "sendMessage"));
		AppState.requestParams.add(new BasicNameValuePair("senderEmail", AppState.userEmail));
		AppState.requestParams.add(new BasicNameValuePair("senderName", AppState.userName));
		AppState.requestParams.add(new BasicNameValuePair("receivers", receivers));
		AppState.requestParams.add(new BasicNameValuePair("text", AppState.draftText));
		AppState.requestParams.add(new BasicNameValuePair("duration", AppState.draftDuration));
		if (AppState.draftIsPhoto) {
			// The file is read whole into memory and sent as one unwrapped Base64 string. A read
			// failure sends nothing and returns null.
			byte[] photo = new byte[(int) AppState.draftPhoto.length()];
			try {
				DataInputStream in = new DataInputStream(new FileInputStream(AppState.draftPhoto));
				in.readFully(photo);
				in.close();
			} catch (IOException e) {
				return null;
			}
			AppState.requestParams.add(new BasicNameValuePair("photo", Base64.encodeToString(photo, Base64.NO_WRAP)));
		}
		AppState.requestParams.add(key);
		return new JsonFormPoster().postForm(ChatApplication.apiUrl);
	}
}
