/*
 * Covers app launch under Robolectric: Splash handing over to MainActivity, MainActivity's sync of
 * server time and device contacts behind a progress dialog, its two entry buttons, the back-key
 * exit question and the shortcut for a saved login. setUp starts an ApiServer and registers
 * ContactsProvider as the contacts authority, so the app's contact queries reach it. It also
 * clears the saved login and the AppState fields the launch path fills. startMain waits on the
 * progress dialog, so each test sees the sync already finished or failed.
 */
package com.belmemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.KeyEvent;

import java.io.OutputStreamWriter;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.ApiServer;
import stubserver.ContactsProvider;

/** Launch: splash, the server-time and contacts sync of MainActivity, its buttons and exit. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest
{
    /**
     * failedSyncClosesItsDialog stops this server and replaces it.
     */
    ApiServer server;

    @Before
    public void setUp() throws Exception
    {
        server = ApiServer.start(0);
        ChatApplication.apiUrl = server.url();
        // Registering under ContactsContract.AUTHORITY routes contact queries to ContactsProvider,
        // and clear empties whatever an earlier test added.
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        ContactsProvider.clear();
        // Without login.txt the app treats the user as logged out.
        RuntimeEnvironment.getApplication().deleteFile("login.txt");
        AppState.contactsSynced = false;
        AppState.contactList = null;
        AppState.serverTime = "";
        AppState.userName = null;
        AppState.isLoggedIn = false;
    }

    @After
    public void tearDown()
    {
        server.stop();
    }

    /** Starts MainActivity and waits until its sync has closed the dialog . */
    static MainActivity startMain(Intent intent) throws Exception
    {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The loop runs for at most ten seconds, sleeping 20 ms and draining the main looper so
        // posted sync results can close the dialog. On timeout it returns with the dialog still
        // up, and the test's assertions report that.
        for (long end = System.currentTimeMillis() + 10000; main.progressDialog.isShowing() && System.currentTimeMillis() < end; )
        {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return main;
    }

    @Test
    public void splashLeadsToSyncedMainScreenWithItsButtons() throws Exception
    {
        // The arguments are name, phone and email, while the contact-list assertion below joins
        // them as name, email, phone.
        ContactsProvider.add("Ann Smith", "5550100", "ann@example.com");
        Splash splash = Robolectric.setupActivity(Splash.class);
        // One second of main-looper time is enough for the splash to start MainActivity and finish
        // itself.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = startMain(next);
        assertTrue(AppState.contactsSynced);
        assertFalse(main.progressDialog.isShowing());
        assertTrue(AppState.serverTime.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // The server and the test share one clock, so the computed offset stays within a minute.
        assertTrue(Math.abs(AppState.timeOffsetMinutes) <= 1);
        assertEquals(1, AppState.contactList.size());
        assertEquals("Ann Smith ann@example.com 5550100", AppState.contactList.get(0).name + " " + AppState.contactList.get(0).email + " " + AppState.contactList.get(0).phoneNumber);
        // Without a saved login, MainActivity stays where it is after syncing.
        assertNull(shadowOf(main).getNextStartedActivity());

        main.findViewById(R.id.submit).performClick();
        assertEquals(SignIn.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.back).performClick();
        assertEquals(SignUp.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Back asks before exiting: the negative button keeps the activity and the positive one
        // finishes it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.isFinishing());
    }

    @Test
    public void loggedInUserGoesStraightToChat() throws Exception
    {
        // "login" in login.txt marks a saved session, and userData.txt holds the name and email
        // split at "<>".
        write("login.txt", "login");
        write("userData.txt", "ann<>ann@example.com");
        MainActivity main = startMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertEquals(ChatData.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("ann", AppState.userName);
        assertEquals("ann@example.com", AppState.userEmail);
        assertTrue(AppState.isLoggedIn);
    }

    @Test
    public void failedSyncClosesItsDialog() throws Exception
    {
        // With the server down the sync request fails, yet the dialog must still close while
        // contactsSynced stays false.
        server.stop();
        MainActivity main = startMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertNull(main.successStatus);
        assertFalse(main.progressDialog.isShowing());
        assertFalse(AppState.contactsSynced);
        // A new server is started so tearDown has one to stop.
        server = ApiServer.start(0);
    }

    static void write(String file, String text) throws Exception
    {
        // Mode 0 is Context.MODE_PRIVATE, which replaces any earlier content.
        OutputStreamWriter out = new OutputStreamWriter(RuntimeEnvironment.getApplication().openFileOutput(file, 0));
        out.write(text);
        out.close();
    }
}
