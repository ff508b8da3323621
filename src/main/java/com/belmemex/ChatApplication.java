package com.belmemex;

import android.app.Application;

/**
 * The application: holds the server address and key every request uses, and which camera the
 * camera screen shows (0 back, 1 front).
 */
public class ChatApplication extends Application
{
    public static String apiKey = "belmemex";
    // Read from the api_url setting when the application starts.
    public static String apiUrl = null;
    static int status = 0;

    public static void setStatus(int value)
    {
        status = value;
    }

    public static int getStatus()
    {
        return status;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        apiUrl = getString(R.string.api_url);
    }
}
