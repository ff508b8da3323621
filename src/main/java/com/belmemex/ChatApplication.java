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
    /**
     * 0 shows the back camera until setCameraFacing changes it.
     */
    static int cameraFacing = 0;

    public static void setCameraFacing(int value)
    {
        cameraFacing = value;
    }

    public static int getCameraFacing()
    {
        return cameraFacing;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Application.onCreate runs before any activity, so apiUrl is set before the first
        // request.
        apiUrl = getString(R.string.api_url);
    }
}
