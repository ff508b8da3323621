/*
 * Runs one request for a ChatData screen off the UI thread. doInBackground encrypts the chat data
 * with the API key, appends it as a "key" parameter to the shared AppState.requestParams, posts
 * the form to the API URL and hands the parsed reply to ChatData. The outcome comes back through
 * ChatData's fields, and handleResult then runs on the UI thread to build the list or show an
 * alert, and clears the message fields.
 */
package com.belmemex;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

class ChatLoadTask extends AsyncTask<String, Void, ArrayList> {
	final ChatData chatData;
	ChatLoadTask (ChatData chatData) {
		super();
		this.chatData = chatData;
	}
    ArrayList results = new ArrayList();
	@Override
	protected ArrayList doInBackground(String... params) {
		try {
			String payload = PayloadEncoder.getEncryptedPayload(ChatApplication.apiKey, chatData);
			AppState.requestParams.add(new BasicNameValuePair("key", payload));
		} catch (Exception e) {
		}

		JSONObject jsonObject = new JsonFormPoster().postForm(ChatApplication.apiUrl);
		
		try {
			chatData.handleResponse(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return  results;
	}
	
	protected void onPostExecute(ArrayList result) {
        handleResult(result);
    }


    protected void onPreExecute() {
    }
    protected void handleResult(ArrayList result) {
    	if(chatData.successStatus.equals("true")){	
    		chatData.successStatus = null;
			try {
				chatData.handleListResponse(chatData.dataArray);
			} catch (JSONException e) {
				e.printStackTrace();
			}
	    }else {
	    	if(!chatData.successStatus.equals("null"))
	    		chatData.showAlert(chatData.messageText, chatData.errorText);
	    }
    	chatData.errorText = null;
    	chatData.messageText = null;	
        super.onPostExecute(result);    
    }
}
