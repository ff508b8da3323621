/*
 * Tests the Phonebook screen, which lists the user's contacts that have accounts along with their
 * friend status. It also offers the others an SMS invite, polls for changes on a timer and asks
 * before logging out. The static helpers talk to the ApiServer directly: post builds
 * AppState.requestParams and sends one form, account and request register users and friend
 * requests through it, and serverRows reads friendships back. start must run before any of them
 * because it points ChatApplication.apiUrl at the new server and resets AppState. setUp then seeds
 * three contacts and requests in both directions between me and cat before opening the screen.
 */
package com.belmemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.ApiServer;
import stubserver.ContactsProvider;

/** Phonebook against the stand-in server; its static helpers seed the server for AddFriendTest too. */
@RunWith(RobolectricTestRunner.class)
public class PhonebookTest
{
    ApiServer server;
    ActivityController<Phonebook> controller;
    Phonebook p;

    /** Starts the server, resets the shared state and signs "me" in with the given contacts. */
    static ApiServer start(String... contacts) throws Exception
    {
        ApiServer server = ApiServer.start(0);
        ChatApplication.apiUrl = server.url();
        AppState.userName = "me";
        AppState.userEmail = "me@x.com";
        AppState.registeredUsers = null;
        AppState.inviteContacts = null;
        AppState.pendingFriends = null;
        AppState.friendRequests = null;
        AppState.friendSearchResults = null;
        // Chained assignments reset several flags at once; -1 is the idle value that
        // tappingNonFriend waits for on addedFriendIndex.
        AppState.hasPendingRequest = AppState.inviteRequested = AppState.acceptRequested = AppState.refreshRequested = false;
        AppState.addedFriendIndex = AppState.requestSlot = AppState.selectedRequestIndex = AppState.selectedFriendIndex = -1;
        AppState.incomingRequestCount = 0;
        account("me");
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        ContactsProvider.clear();
        // Contacts arrive as triples of name, phone and email, so the count must be a multiple of
        // three or the loop reads past the end.
        for (int i = 0; i < contacts.length; i += 3)
        {
            ContactsProvider.add(contacts[i], contacts[i + 1], contacts[i + 2]);
        }
        // The MainActivity is built but never created; only its loadContacts is called, which
        // reads the provider into AppState.contactList for Phonebook.
        Robolectric.buildActivity(MainActivity.class).get().loadContacts();
        return server;
    }

    static JSONObject post(String module, String... fields)
    {
        // A fresh list is made on each call, so no field from an earlier request is sent again.
        AppState.requestParams = new ArrayList<BasicNameValuePair>();
        AppState.requestParams.add(new BasicNameValuePair("moduleName", module));
        // Fields come as name, value pairs, and an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < fields.length; i += 2)
        {
            AppState.requestParams.add(new BasicNameValuePair(fields[i], fields[i + 1]));
        }
        // The key parameter goes last and is built by PayloadEncoder from ChatApplication.apiKey.
        AppState.requestParams.add(new BasicNameValuePair("key", PayloadEncoder.getEncryptedPayload(ChatApplication.apiKey, RuntimeEnvironment.getApplication())));
        return new JsonFormPoster().postForm(ChatApplication.apiUrl);
    }

    static void account(String name)
    {
        // Registration takes two calls: the first stores email, password and birthday, and the
        // second attaches the user name to that email.
        post("userInfoRegister", "userEmail", name + "@x.com", "userPassword", "secret1", "userBirthday", "2000-01-01");
        post("userNameRegister", "userName", name, "userEmail", name + "@x.com");
    }

    static void request(String from, String to)
    {
        // Each test user's email is its name plus "@x.com", so one name fills both fields.
        post("addFriendRequest", "userName", from, "userEmail", from + "@x.com", "friendName", to, "friendEmail", to + "@x.com");
    }

    /** The user's friendship rows on the server, as "master>friend:status". */
    static String serverRows(String name) throws Exception
    {
        JSONArray data = post("searchFriends", "userName", name, "userEmail", name + "@x.com").getJSONArray("data");
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < data.length(); i++)
        {
            JSONObject row = data.getJSONObject(i);
            // For example, after me asks bob, serverRows("bob") is "me>bob:Request". Rows are
            // separated by spaces and the trailing space is trimmed.
            rows.append(row.getString("master")).append('>').append(row.getString("friend")).append(':').append(row.getString("status")).append(' ');
        }
        return rows.toString().trim();
    }

    static void await(BooleanSupplier condition) throws InterruptedException
    {
        // The wait is limited to 30 seconds, after which assertTrue fails the test with "timed
        // out".
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean())
        {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            // Draining the main looper each round lets background results posted to the UI thread
            // land before the condition is checked again.
            ShadowLooper.idleMainLooper();
        }
    }

    /** One tick of the screen's poll timer. */
    static void tick()
    {
        // Advances the main looper's clock by one second, running whatever falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Taps the view with the given id in the list's row. */
    static void tap(ListView list, int row, int id)
    {
        // A freshly bound row for the given position is made, and the click goes to its child view
        // with that id.
        list.getAdapter().getView(row, null, list).findViewById(id).performClick();
    }

    static String next(Activity activity)
    {
        // Throws NullPointerException when no activity was started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    static AlertDialog dialog(String message)
    {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Fails unless the latest dialog shows exactly this message.
        assertEquals(message, shadowOf(d).getMessage().toString());
        return d;
    }

    /** The title of the dialog on screen: the app's name, which the logout question ends with. */
    static CharSequence title()
    {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle();
    }

    static void press(AlertDialog d, int button)
    {
        d.getButton(button).performClick();
        // Idling after the click runs whatever the button's handler posted.
        ShadowLooper.idleMainLooper();
    }

    @Before
    public void setUp() throws Exception
    {
        // Bob and Cat get accounts below and Dan gets none. With requests both ways between me and
        // cat, the list shows cat as Yes and bob as No, and Dan appears only under invites.
        server = start("Bob B", "5550001", "bob@x.com", "Cat C", "5550002", "cat@x.com", "Dan D", "5550003", "dan@x.com");
        account("bob");
        account("cat");
        request("me", "cat");
        request("cat", "me");
        controller = Robolectric.buildActivity(Phonebook.class).setup();
        p = controller.get();
        // The list adapter appears once the background search ends.
        await(() -> p.friendList.getAdapter() != null);
    }

    @After
    public void tearDown()
    {
        // Cancelling the poll timer stops it firing after the test ends.
        p.refreshTimer.cancel();
        server.stop();
    }

    String listed()
    {
        StringBuilder rows = new StringBuilder();
        for (RegisteredUser u : AppState.registeredUsers)
        {
            // Produces, for example, "bob:No cat:Yes" in list order.
            rows.append(u.name).append(':').append(u.status).append(' ');
        }
        return rows.toString().trim();
    }

    @Test
    public void listsRegisteredContactsAndInvitesTheOthersBySms()
    {
        assertEquals("bob:No cat:Yes", listed());
        assertEquals(2, p.friendList.getAdapter().getCount());

        // shareButton swaps the add layout for the invite layout.
        p.shareButton.performClick();
        assertEquals(View.VISIBLE, p.inviteLayout.getVisibility());
        assertEquals(View.INVISIBLE, p.addLayout.getVisibility());
        View row = p.inviteList.getAdapter().getView(0, null, p.inviteList);
        assertEquals("Dan D", ((TextView) row.findViewById(R.id.name_text)).getText().toString());
        row.findViewById(R.id.image_btn).performClick();
        // The SMS intent appears only after one poll tick.
        tick();
        Intent sms = shadowOf(p).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("5550003", sms.getStringExtra("address"));
        // The message body names the sender's user name.
        assertTrue(sms.getStringExtra("sms_body").contains("Username me"));
    }

    @Test
    public void tappingNonFriendSendsRequestAndShowsTheRowAddedOnce() throws Exception
    {
        // Row 0 is bob, the registered contact with no friendship yet, and the view with id
        // newpassword sends the request.
        tap(p.friendList, 0, R.id.newpassword);
        tick();
        // Waits until the request has been sent, the refreshing search has finished and
        // addedFriendIndex is back to -1.
        await(() -> !AppState.hasPendingRequest && p.searchTask.getStatus() == AsyncTask.Status.FINISHED && AppState.addedFriendIndex == -1);

        assertEquals("bob:Yes cat:Yes", listed());
        assertEquals("me>bob:Request", serverRows("bob"));
        assertEquals("bob", AppState.pendingFriends.get(0).name);
    }

    @Test
    public void destroyedScreenStopsPolling() throws Exception
    {
        controller.pause().stop().destroy();
        // If polling still ran, the next tick would handle this flag, so the flag staying true
        // shows the timer stopped with the screen.
        AppState.hasPendingRequest = true;
        tick();
        assertTrue(AppState.hasPendingRequest);
    }

    @Test
    public void buttonsOpenAddFriendAndChat()
    {
        p.addFriendButton.performClick();
        assertEquals(Addfriend_add.class.getName(), next(p));
        p.syncButton.performClick();
        assertEquals(ChatData.class.getName(), next(p));
    }

    @Test
    public void backAndLogoutButtonAskThenYesLogsOut() throws Exception
    {
        p.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back shows the same log-out question as the logout button, and its message ends with the
        // dialog title. The negative button keeps the screen open.
        press(dialog("Do you want to log out " + title() + "?"), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(p.isFinishing());

        // Setting this to true first means the assertion below proves that logout clears it.
        AppState.isLoggedIn = true;
        p.logoutButton.performClick();
        press(dialog("Do you want to log out " + title() + "?"), DialogInterface.BUTTON_POSITIVE);
        assertEquals(MainActivity.class.getName(), next(p));
        assertTrue(p.isFinishing());
        assertFalse(AppState.isLoggedIn);
        try (FileInputStream in = p.openFileInput("login.txt"))
        {
            assertEquals("logout", new String(in.readAllBytes()));
        }
    }
}
