package com.belmemex;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ApiServer;

/**
 * The request key every job rests on: the server takes md5(apiKey + "") and md5(apiKey + any
 * duration it handed out), and refuses a key made from a duration it never gave.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerKeyTest
{
    ApiServer server;
    Context context;

    @Before
    public void setUp() throws Exception
    {
        server = ApiServer.start(0);
        ChatApplication.apiUrl = server.url();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown()
    {
        server.stop();
    }

    @Test
    public void keyFollowsTheSavedDuration() throws Exception
    {
        JSONObject first = serverTime();
        assertEquals("true", first.getString("success"));

        saveDuration("999");
        JSONObject refused = serverTime();
        assertEquals("false", refused.getString("success"));
        assertEquals("The request key is missing or out of date.", refused.getString("error"));

        saveDuration(first.getString("duration"));
        assertEquals("true", serverTime().getString("success"));
    }

    JSONObject serverTime()
    {
        AppState.requestParams = new ArrayList<BasicNameValuePair>();
        AppState.requestParams.add(new BasicNameValuePair("moduleName", "getServerTime"));
        AppState.requestParams.add(new BasicNameValuePair("key", PayloadEncoder.getEncryptedPayload(ChatApplication.apiKey, context)));
        return new JsonFormPoster().postForm(ChatApplication.apiUrl);
    }

    void saveDuration(String duration)
    {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(AppState.durationKey, duration).commit();
    }
}
