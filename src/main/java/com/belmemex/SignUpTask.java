/*
 * Posts the registration request built in AppState.requestParams and shows a progress dialog while
 * it runs. The background step adds the key, posts to the API and passes the JSON to
 * SignUp.handleRegisterResponse. The UI step reads successFlag. On "true" it replaces sign-up with
 * the screen in registerIntent. On any other value except the string "null" it shows messageText
 * as the title and errorText as the message.
 */
package com.belmemex;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

class SignUpTask extends AsyncTask
{
    final SignUp activity;
    ArrayList resultList;

    SignUpTask(SignUp activity)
    {
        this.resultList = new ArrayList();
        this.activity = activity;
    }

    protected ArrayList sendRequest(String... args)
    {
        // Add the request key
        try
        {
            // If building the key throws, the exception is dropped and the registration request is
            // posted without a key.
            AppState.requestParams.add(new BasicNameValuePair("key", PayloadEncoder.getEncryptedPayload(ChatApplication.apiKey, this.activity)));
        }
        catch(Exception e)
        {
        }

        JsonFormPoster poster = new JsonFormPoster();
        JSONObject serverResponse = poster.postForm(ChatApplication.apiUrl);
        try
        {
            this.activity.handleRegisterResponse(serverResponse);
        }
        catch(JSONException e)
        {
            e.printStackTrace();
        }

        return resultList;
    }

    protected void handleResult(ArrayList resultList)
    {
        if(this.activity.successFlag.equals("true"))
        {
            this.activity.successFlag = null;
            // Sign-up finishes before the next screen starts, so Back from that screen does not
            // return to the form.
            this.activity.finish();
            this.activity.startActivity(this.activity.registerIntent);
            this.activity.overridePendingTransition(R.anim.slide_out, R.anim.slide_in);
        }
        else if(!this.activity.successFlag.equals("null"))
        {
            this.activity.showAlert(this.activity.messageText, this.activity.errorText);
            // The label goes back to its prompt because birthday is emptied below.
            this.activity.birthdateText.setText("Birth date");
        }

        // Reset result status and dismiss loader
        this.activity.birthday = "";
        // birthday is emptied on every outcome, so a retry after a failure needs the date picked
        // again.
        this.activity.errorText = null;
        this.activity.messageText = null;
        // Dismissed on every outcome; onPreExecute must have created it first.
        this.activity.progressDialog.dismiss();

        super.onPostExecute(resultList);
    }

    @Override
    protected Object doInBackground(Object... args)
    {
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
