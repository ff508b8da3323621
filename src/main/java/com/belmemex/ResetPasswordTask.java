/*
 * Sends the reset password request built in AppState.requestParams and shows a progress dialog
 * while it runs. The background step adds the key, posts to the API and passes the JSON to
 * ResetPassword.handleResponse. The UI step reads successValue. On "true" it closes the reset
 * screen; on any other non-null value it shows messageValue as the title and errorValue as the
 * text; on null it shows nothing.
 */
package com.belmemex;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

class ResetPasswordTask extends AsyncTask
{
    final ResetPassword activity;
    ArrayList resultList;

    ResetPasswordTask(ResetPassword activity)
    {
        this.resultList = new ArrayList();
        this.activity = activity;
    }

    protected ArrayList sendRequest(String... args)
    {
        // Add the request key
        try
        {
            // If building the key throws, the exception is dropped and the request goes out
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
            // Runs on the background thread, before handleResult reads the activity's result
            // fields.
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
                // Cleared before the screen closes, so a later task starts from null.
                this.activity.successValue = null;
                this.activity.finish();
                this.activity.overridePendingTransition(R.anim.slide_out, R.anim.slide_in);
            }
            else
            {
                this.activity.showAlert(this.activity.messageValue, this.activity.errorValue);
            }
        }

        // Reset result status and dismiss loader
        this.activity.errorValue = null;
        this.activity.messageValue = null;
        // Dismissed on every outcome; onPreExecute must have created it first.
        this.activity.progressDialog.dismiss();

        super.onPostExecute(resultList);
    }

    @Override
    protected Object doInBackground(Object... args)
    {
        // Works only when execute receives a String array, as ResetPasswordSubmitListener passes.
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
        this.activity.progressDialog = ProgressDialog.show(this.activity, "Sending new Password", "Please wait...", true);
    }
}
