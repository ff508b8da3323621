package com.belmemex;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * Worker thread of the launch sync: posts the getServerTime request, stores the reply on the
 * activity and hands over to the UI thread.
 */
class MainRequestRunnable implements Runnable
{
    final MainActivity activity;

    MainRequestRunnable(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // Adds the key to the parameters staged before this thread started.
        AppState.requestParams.add(new BasicNameValuePair("key", PayloadEncoder.getEncryptedPayload(ChatApplication.apiKey, this.activity)));
        try
        {
            // postForm gives null on failure, and that null is passed on as it is.
            this.activity.handleServerTime(new JsonFormPoster().postForm(ChatApplication.apiUrl));
        }
        catch(JSONException e)
        {
            e.printStackTrace();
        }
        // Reached after success and after a JSONException, so the UI step still happens.
        this.activity.updateUi();
    }
}
