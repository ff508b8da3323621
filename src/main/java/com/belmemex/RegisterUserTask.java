/*
 * Register stages AppState.requestParams before executing. doInBackground adds the key, posts the
 * form and passes the reply to Register.handleResponse, which sets successValue, messageValue and
 * errorValue; onPostExecute then reads them through handleResult on the UI thread. The returned
 * list is always empty.
 */
package com.belmemex;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the username registration; on success keeps the new user logged in, as SignInTask does,
 * and opens the phone book.
 */
class RegisterUserTask extends AsyncTask
{
    final Register activity;
    ArrayList resultList;

    RegisterUserTask(Register activity)
    {
        this.resultList = new ArrayList();
        this.activity = activity;
    }

    protected ArrayList sendRequest(String... args)
    {
        // Add the request key
        AppState.requestParams.add(new BasicNameValuePair("key", PayloadEncoder.getEncryptedPayload(ChatApplication.apiKey, this.activity)));

        // Runs on the background thread, so the post does not block the UI.
        JSONObject serverResponse = new JsonFormPoster().postForm(ChatApplication.apiUrl);
        try
        {
            // On a JSONException the trace is printed and the fields keep what handleResponse set
            // before failing.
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
        if(this.activity.successValue.equals("true"))
        {
            // Cleared so a later check does not read an old success as new.
            this.activity.successValue = null;
            // The same files MainActivity.restoreSession reads on the next launch.
            this.activity.writeTextFile("login", "login.txt");
            this.activity.saveRecordFile(AppState.userEmail, AppState.userName, "userData.txt");
            AppState.isLoggedIn = true;

            // Finishes the username screen before opening nextIntent, so back does not return to
            // it.
            this.activity.finish();
            this.activity.startActivity(this.activity.nextIntent);
            this.activity.overridePendingTransition(R.anim.slide_out, R.anim.slide_in);
        }
        else if(!this.activity.successValue.equals("null"))
        {
            // Any status other than "true" or the text "null" alerts with the server's message as
            // title and its error as body.
            this.activity.showAlert(this.activity.messageValue, this.activity.errorValue);
        }

        // Reset result status and dismiss loader
        this.activity.errorValue = null;
        this.activity.messageValue = null;
        // The dialog shown in onPreExecute, dismissed after every result.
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
        this.activity.progressDialog = ProgressDialog.show(this.activity, "Registering", "Please wait...", true);
    }
}
