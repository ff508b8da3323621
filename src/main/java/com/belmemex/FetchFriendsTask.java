/*
 * Runs the find-friend post off the UI thread: onPreExecute shows the progress dialog,
 * doInBackground posts AppState.requestParams with the key added and lets Findfriend read the
 * reply, and onPostExecute picks the outcome from successStatus, then clears the messages and
 * closes the dialog.
 */
package com.belmemex;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the phone number registration; on success opens the chat screen. handleResponse does not
 * accept a null reply, so a failed post is caught here and shown as a network alert.
 */
class FetchFriendsTask extends AsyncTask
{
    final Findfriend activity;
    ArrayList resultList;

    FetchFriendsTask(Findfriend activity)
    {
        this.resultList = new ArrayList();
        this.activity = activity;
    }

    /**
     * Appends the key to the shared parameter list, so the other parameters have to be staged
     * there before the task is executed.
     */
    protected ArrayList sendRequest(String... args)
    {
        // Add the request key
        AppState.requestParams.add(new BasicNameValuePair("key", PayloadEncoder.getEncryptedPayload(ChatApplication.apiKey, this.activity)));

        JSONObject serverResponse = new JsonFormPoster().postForm(ChatApplication.apiUrl);
        // Cleared before the reply is read, so a failed post leaves it null, which handleResult
        // reports as a network error.
        this.activity.successStatus = null;
        if(serverResponse != null)
        {
            try
            {
                this.activity.handleResponse(serverResponse);
            }
            catch(JSONException e)
            {
                e.printStackTrace();
            }
        }

        return resultList;
    }

    /**
     * Runs on the UI thread: null means no usable reply, "true" opens the chat screen and closes
     * this one, and anything else shows the server's message and error text.
     */
    protected void handleResult(ArrayList resultList)
    {
        if(this.activity.successStatus == null)
        {
            this.activity.showAlert("Warning", AppState.networkErrorMessage);
        }
        else if(this.activity.successStatus.equals("true"))
        {
            this.activity.successStatus = null;
            this.activity.startActivity(this.activity.chatIntent);
            this.activity.overridePendingTransition(R.anim.slide_out, R.anim.slide_in);
            this.activity.finish();
        }
        else
        {
            this.activity.showAlert(this.activity.messageText, this.activity.errorText);
        }

        // Reset result status and dismiss loader
        this.activity.errorText = null;
        this.activity.messageText = null;
        // The dialog from onPreExecute is closed on every outcome.
        this.activity.progressDialog.dismiss();
    }

    @Override
    protected Object doInBackground(Object... args)
    {
        return sendRequest();
    }

    @Override
    protected void onPostExecute(Object result)
    {
        handleResult((ArrayList) result);
    }

    @Override
    protected void onPreExecute()
    {
        this.activity.progressDialog = ProgressDialog.show(this.activity, "Registering your number", "Please wait...", true);
    }
}
