package com.belmemex;

import android.content.Context;
import android.preference.PreferenceManager;

import java.security.MessageDigest;

/**
 * Makes the request "key": the hex MD5 of the api key followed by the last "duration" the server
 * sent, which every success handler saves under AppState.durationKey.
 */
class PayloadEncoder
{
    static String getEncryptedPayload(String apiKey, Context context)
    {
        // Until a success reply saves a duration, the default empty text is used.
        String duration = PreferenceManager.getDefaultSharedPreferences(context).getString(AppState.durationKey, "");
        try
        {
            byte[] digest = MessageDigest.getInstance("MD5").digest((apiKey + duration).getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest)
            {
                // Two lowercase hex digits per byte, so 16 digest bytes give 32 characters; a byte
                // of -1 prints ff.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        }
        catch (Exception e)
        {
            return "";
        }
    }
}
