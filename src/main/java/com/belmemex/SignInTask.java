/*
 * Posts the sign-in request built in AppState.requestParams and acts on the result. The background
 * step adds the key, posts to the API, logs the raw JSON and passes it to
 * SignIn.handleLoginResponse. The UI step reads successFlag. On "true" it saves the login, clears
 * the saved sent list if a different email signed in, stores the email and name, sets the login
 * flags and opens the chat screen. On any value other than "true" and the string "null" it shows
 * an error.
 */
package com.belmemex;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

class SignInTask extends AsyncTask
{
    final SignIn activity;
    ArrayList resultList;

    SignInTask(SignIn activity)
    {
        this.resultList = new ArrayList();
        this.activity = activity;
    }

    protected ArrayList sendRequest(String... args)
    {
        // Add the request key
        try
        {
            // If building the key throws, the exception is dropped and the sign-in request is
            // posted without a key.
            AppState.requestParams.add(new BasicNameValuePair("key", PayloadEncoder.getEncryptedPayload(ChatApplication.apiKey, this.activity)));
        }
        catch(Exception e)
        {
        }

        JsonFormPoster poster = new JsonFormPoster();
        JSONObject serverResponse = poster.postForm(ChatApplication.apiUrl);
        // Concatenating with an empty string logs a null response as the text "null" instead of
        // throwing.
        Log.i("LoginResp:", serverResponse + "");
        try
        {
            this.activity.handleLoginResponse(serverResponse);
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
            // Cleared so that a later run starts from null rather than this success.
            this.activity.successFlag = null;

            // Write data file
            this.activity.writeTextFile("login", "login.txt");

            // Clear the sent list when a different user signs in
            if(!AppState.userEmail.equals(this.activity.previousEmail))
            {
                // If user A signed in before and user B signs in now, sentlist.txt is overwritten
                // with an empty string; when the same user signs in again, the file is kept.
                this.activity.writeTextFile("", "sentlist.txt");
            }

            // Set account details in file to persist them
            this.activity.writeKeyValueFile(AppState.userEmail, AppState.userName, "userData.txt");
            // Both flags are set before the chat screen starts.
            AppState.loginSuccess = true;
            AppState.signInComplete = true;

            this.activity.isBusy = false;

            this.activity.startActivity(this.activity.chatIntent);
            this.activity.overridePendingTransition(R.anim.slide_out, R.anim.slide_in);
            // Finishing sign-in after starting chat means Back from the chat screen does not
            // return here.
            this.activity.finish();
        }
        else if(!this.activity.successFlag.equals("null"))
        {
            // Only an exact "Incorrect Password." gets the dialog with the reset option; other
            // errors show the server's alert.
            if(this.activity.errorText.equals("Incorrect Password."))
            {
                // Only the exact text "Incorrect Password." reaches this dialog; any other wording
                // goes to the generic alert.
                this.activity.showWrongPasswordDialog();
            }
            else
            {
                this.activity.showAlert(this.activity.messageText, this.activity.errorText);
            }
        }

        // Reset result status and dismiss loader
        this.activity.errorText = null;
        this.activity.messageText = null;
        // The dialog from onPreExecute is dismissed on every outcome, including failures.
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
        this.activity.progressDialog = ProgressDialog.show(this.activity, "Signing in", "Please wait...", true);
    }
}
