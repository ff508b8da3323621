package com.belmemex;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Posts AppState.requestParams as a form and parses the reply as JSON.
 */
class JsonFormPoster
{
    /**
     * Returns null when the post fails or the reply is not a JSON object.
     */
    JSONObject postForm(String url)
    {
        DefaultHttpClient client = new DefaultHttpClient();
        try
        {
            HttpPost request = new HttpPost(url);
            // Sends a copy of the parameter list; UTF-8 keeps non-ASCII names intact in the form.
            request.setEntity(new UrlEncodedFormEntity(new ArrayList(AppState.requestParams), "UTF-8"));
            HttpResponse response = client.execute(request);
            // A reply that is not a JSON object throws JSONException, which is caught below and
            // gives null.
            return new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
        finally
        {
            // Runs on every path, so the connections close whether the post returned or threw.
            client.getConnectionManager().shutdown();
        }
    }
}
