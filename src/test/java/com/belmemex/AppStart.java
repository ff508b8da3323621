/*
 * Runs the app from its Splash screen under Robolectric and prints what the main screen then
 * shows. An ApiServer is started on the port taken from ChatApplication.apiUrl, and one contact is
 * added to a ContactsProvider registered for the contacts authority, so the app's contact sync has
 * data to read. The intent the splash starts is captured and used to build MainActivity. The test
 * then waits for the sync before printing the visible view tree, the synced contact count and the
 * server time.
 */
package com.belmemex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.net.URL;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubserver.ApiServer;
import stubserver.ContactsProvider;

/**
 * The start command (see README): runs the launcher activity under Robolectric, its host here, with
 * the stand-in server on the port of the api_url setting and the stand-in contacts, and prints what
 * MainActivity shows once the splash has handed over.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart
{
    @Test
    public void start() throws Exception
    {
        ApiServer server = ApiServer.start(new URL(ChatApplication.apiUrl).getPort());
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        ContactsProvider.add("Ann Smith", "5550100", "ann@example.com");
        try
        {
            Activity splash = Robolectric.setupActivity(Splash.class);
            // Advances the looper clock by one second, so work the splash posted with a delay of
            // up to a second runs.
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            Intent next = shadowOf(splash).getNextStartedActivity();
            System.out.println("Splash opened " + next.getComponent().getClassName());
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            // Waits at most 50 rounds of 100 ms, about five seconds; if the sync never finishes,
            // the screen is printed anyway.
            for (int i = 0; i < 50 && !AppState.contactsSynced; i++)
            {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            System.out.println("MainActivity shows:");
            print(main.getWindow().getDecorView());
            System.out.println("contacts synced: " + AppState.contactList.size() + ", server time: " + AppState.serverTime);
        }
        finally
        {
            // Stopped in finally, so a failing step cannot leave the port taken.
            server.stop();
        }
    }

    /**
     * Prints only visible views, depth first: text views with their text, other leaf views by
     * class name; a hidden group skips its whole subtree.
     */
    static void print(View view)
    {
        if (view.getVisibility() != View.VISIBLE)
        {
            return;
        }
        if (view instanceof TextView)
        {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        else if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
        else
        {
            System.out.println("  " + view.getClass().getSimpleName());
        }
    }
}
