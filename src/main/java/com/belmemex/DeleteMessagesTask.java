/*
 * Runs the delete-all-messages request for the settings screen. onPreExecute opens a progress
 * dialog. The background step adds the key to AppState.requestParams, posts them to the API and
 * passes the JSON to Setting.handleResponse. The UI step clears the cached message lists when
 * successValue is "true". The caller must fill requestParams with the other parameters before
 * execute, because this task only adds the key.
 */
package com.belmemex;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

class DeleteMessagesTask extends AsyncTask
{
    final Setting activity;
    ArrayList resultList;

    DeleteMessagesTask(Setting activity)
    {
        this.resultList = new ArrayList();
        this.activity = activity;
    }

    protected ArrayList sendRequest(String... args)
    {
        // Add the request key
        try
        {
            // If building the key throws, the exception is dropped and the request is posted
            // without a key.
            AppState.requestParams.add(new BasicNameValuePair("key", PayloadEncoder.getEncryptedPayload(ChatApplication.apiKey, this.activity)));
        }
        catch(Exception e)
        {

        }

        JsonFormPoster poster = new JsonFormPoster();
        JSONObject serverResponse = poster.postForm(ChatApplication.apiUrl);
        try
        {
            // Runs on the background thread; handleResult then reads successValue from the
            // activity.
            this.activity.handleResponse(serverResponse);
        }
        catch(JSONException e)
        {
            e.printStackTrace();
        }

        return resultList;
    }

    protected void handleResult(ArrayList resultList)
    {
        if(this.activity.successValue != null)
        {
            if(this.activity.successValue.equals("true"))
            {
                // Cleared so that a later run starts from null instead of seeing this success.
                this.activity.successValue = null;

                // Clear cached lists
                AppState.receivedMessages.clear();
                // Both cached lists must be non-null at this point; the unread count drops to 0
                // along with them.
                AppState.sentMessages.clear();
                AppState.inboxUnread = 0;

                this.activity.showAlert("Slingshot", "All message have been deleted !");
            }
        }

        // Reset result status and dismiss loader
        this.activity.errorValue = null;
        this.activity.messageValue = null;
        // The dialog from onPreExecute is dismissed on every outcome, including failures.
        this.activity.progressDialog.dismiss();

        super.onPostExecute(resultList);
    }

    @Override
    protected Object doInBackground(Object... args)
    {
        // The cast works only if execute was given a String array, because the array passed to
        // execute arrives here unchanged.
        return sendRequest((String[])args);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        handleResult((ArrayList) result);
    }

    @Override
    protected void onPreExecute()
    {
        this.activity.progressDialog = ProgressDialog.show(this.activity, "Responding", "Please wait...", true);
    }
}
