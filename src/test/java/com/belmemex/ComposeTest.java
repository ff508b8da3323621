/*
 * Robolectric tests of composing on ChatData and sending from Myfriend, run against a fresh
 * ApiServer with accounts seeded through AccountsTest's post helper. setUp seeds amy with friends
 * bob and cat and an open request from dan, then clears the draft and friend-list fields of
 * AppState so nothing carries over from an earlier test. compose drives ChatData to the send
 * screen and returns the Myfriend it opens. pick and send then select rows and wait for the send
 * task, and received reads back what the server stored for a user.
 */
package com.belmemex;

import static com.belmemex.AccountsTest.account;
import static com.belmemex.AccountsTest.alert;
import static com.belmemex.AccountsTest.await;
import static com.belmemex.AccountsTest.next;
import static com.belmemex.AccountsTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.ApiServer;

/** Compose (ChatData) and send (Myfriend) against the stand-in server: amy, her friends bob and cat, a request from dan. */
@RunWith(RobolectricTestRunner.class)
public class ComposeTest
{
    ApiServer server;

    @Before
    public void setUp() throws Exception
    {
        server = ApiServer.start(0);
        // Every screen and post in the test must reach this fresh server.
        ChatApplication.apiUrl = server.url();
        seedFriends();
        // The friend lists, draft flags and selection index are static, so they are reset to keep
        // another test's values from carrying over.
        AppState.acceptedFriends = null;
        AppState.friendRequests = null;
        AppState.draftText = "";
        AppState.draftIsText = false;
        AppState.draftIsPhoto = false;
        AppState.allFriendsSelected = false;
        AppState.lastSelectedIndex = -1;
        AppState.showSentTab = false;
    }

    @After
    public void tearDown()
    {
        server.stop();
    }

    /** amy (the user), her friends bob and cat, and dan who asked to be her friend. */
    static void seedFriends() throws Exception
    {
        // All four accounts share the password secret1; a request followed by the friend's accept
        // makes bob and cat friends, while dan's request stays open.
        for (String name : new String[] {"amy", "bob", "cat", "dan"})
        {
            account(name, name + "@example.com", "secret1");
        }
        for (String name : new String[] {"bob", "cat"})
        {
            post("moduleName", "addFriendRequest", "userEmail", "amy@example.com", "friendEmail", name + "@example.com");
            post("moduleName", "addFriendAccept", "userEmail", name + "@example.com", "friendEmail", "amy@example.com");
        }
        post("moduleName", "addFriendRequest", "userEmail", "dan@example.com", "friendEmail", "amy@example.com");
        // amy counts as signed in without going through SignIn.
        AppState.userName = "amy";
        AppState.userEmail = "amy@example.com";
        AppState.isLoggedIn = true;
    }

    /**
     * Posts a message straight to the server from the sender's example.com address; receivers is a
     * plain name, the duration is a string of seconds, and the photo is empty unless one is given.
     */
    static void message(String from, String to, String text, String seconds, String... photo) throws Exception
    {
        post("moduleName", "sendMessage", "senderEmail", from + "@example.com", "receivers", to, "text", text,
            "duration", seconds, "photo", photo.length > 0 ? photo[0] : "");
    }

    static JSONArray received(String name) throws Exception
    {
        // Returns the data array of getMessages for a receiver name; sendToSeveralAndToAll expects
        // the earlier message at index 0.
        return post("moduleName", "getMessages", "receiverName", name).getJSONArray("data");
    }

    @Test
    public void composeChecksTextAndTimeThenOpensSendScreen() throws Exception
    {
        message("bob", "amy", "hello", "5");
        ChatData chat = Robolectric.buildActivity(ChatData.class).setup().get();
        // requestMode returns to 0 when loading ends; the looper is then moved 20 seconds on so
        // timed work runs, and loading is awaited again before the badges are read.
        await(() -> chat.requestMode == 0);
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        await(() -> chat.requestMode == 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // bob's message and dan's request each give a badge of 1.
        assertEquals("1", chat.messageBadge.getText().toString());
        assertEquals("1", chat.requestBadge.getText().toString());
        assertEquals(View.VISIBLE, chat.requestBadge.getVisibility());

        chat.sendButton.performClick();
        // The alert's two spaces must match exactly.
        assertEquals("Please write  your message!", alert());
        chat.chatInput.setText("Hi ");
        // The cursor is put after "Hi " so the emoticons go there; items 2 and then 0 give the
        // draft "Hi (:03(:01" checked below.
        chat.chatInput.setSelection(3);
        chat.addImageToggle.performClick();
        assertEquals(View.VISIBLE, chat.emoticonGrid.getVisibility());
        chat.emoticonGrid.performItemClick(null, 2, 0);
        chat.addImageToggle.performClick();
        chat.emoticonGrid.performItemClick(null, 0, 0);
        chat.sendButton.performClick();
        assertEquals("Please add a time limit!", alert());

        chat.clockButton.performClick();
        assertEquals(View.VISIBLE, chat.clockLayout.getVisibility());
        // Wheel item 19 is 20 seconds, as draftDuration shows; compose uses the same seconds - 1
        // mapping.
        chat.wheel.setCurrentItem(19);
        // Tapping the seconds view closes the clock panel.
        chat.secondsView.performClick();
        assertEquals(View.INVISIBLE, chat.clockLayout.getVisibility());
        chat.sendButton.performClick();
        assertEquals(Myfriend.class.getName(), next(chat));
        assertEquals("Hi (:03(:01", AppState.draftText);
        assertEquals("20", AppState.draftDuration);
    }

    @Test
    public void chatButtonsOpenScreensAndBackLogsOut() throws Exception
    {
        ChatData chat = Robolectric.buildActivity(ChatData.class).setup().get();
        chat.cameraButton.performClick();
        assertEquals(My_Camere_Activity1.class.getName(), next(chat));
        chat.addFriendButton.performClick();
        assertEquals(Addfriend_add.class.getName(), next(chat));
        chat.messageButton.performClick();
        assertEquals(Message.class.getName(), next(chat));

        // Back asks for confirmation; the positive button opens MainActivity, clears isLoggedIn
        // and finishes the chat screen.
        chat.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.class.getName(), next(chat));
        assertFalse(AppState.isLoggedIn);
        assertTrue(chat.isFinishing());
    }

    /** Composes text with a time limit on ChatData and opens the send screen it starts. */
    static Myfriend compose(String text, int seconds) throws Exception
    {
        // ChatData is paused after the click, before Myfriend is built from the intent it started.
        ActivityController<ChatData> controller = Robolectric.buildActivity(ChatData.class).setup();
        ChatData chat = controller.get();
        await(() -> chat.requestMode == 0);
        chat.chatInput.setText(text);
        // The wheel item is one below the seconds, so 5 seconds selects item 4.
        chat.wheel.setCurrentItem(seconds - 1);
        chat.sendButton.performClick();
        Intent intent = shadowOf(chat).getNextStartedActivity();
        controller.pause();
        return Robolectric.buildActivity(Myfriend.class, intent).setup().get();
    }

    static void pick(Myfriend f, int row)
    {
        // Passes a row view built by the adapter, with the row number as both position and id.
        f.receiveList.performItemClick(f.receiveList.getAdapter().getView(row, null, f.receiveList), row, row);
    }

    static String send(Myfriend f) throws Exception
    {
        // Waits for sendTask, then returns the latest dialog's message without dismissing it, so
        // the caller can still press its buttons.
        f.findViewById(R.id.send).performClick();
        await(() -> f.sendTask.getStatus() == AsyncTask.Status.FINISHED);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void sendToOneFriendThenOpensSentTab() throws Exception
    {
        Myfriend f = compose("Hello", 5);
        // Rows follow the friend order, bob at 0 and cat at 1.
        View row = f.receiveList.getAdapter().getView(1, null, f.receiveList);
        assertEquals("cat", ((TextView) row.findViewById(R.id.name_text)).getText().toString());
        f.findViewById(R.id.send).performClick();
        assertEquals("Select your friend to send message !", alert());
        // A row tapped twice is no longer selected, and the flagged row is sent to, not the last tapped.
        pick(f, 1);
        pick(f, 1);
        f.findViewById(R.id.send).performClick();
        assertEquals("Select your friend to send message !", alert());

        pick(f, 0);
        pick(f, 1);
        pick(f, 1);
        // Row 0, then row 1 twice, leaves only bob picked, so cat receives nothing.
        assertEquals("Message has been sent successfully.", send(f));
        assertEquals("Hello", received("bob").getJSONObject(0).getString("text"));
        assertEquals("5", received("bob").getJSONObject(0).getString("duration"));
        assertEquals(0, received("cat").length());
        // The neutral button opens Message; the inbox opened next starts on its sent tab.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Message.class.getName(), next(f));
        ActivityController<Message> inbox = Robolectric.buildActivity(Message.class).setup();
        assertEquals(View.VISIBLE, inbox.get().findViewById(R.id.sentlayout).getVisibility());
        assertEquals(View.INVISIBLE, inbox.get().findViewById(R.id.receivelayout).getVisibility());
        inbox.pause().stop().destroy();
    }

    @Test
    public void sendWithNoServerReplyAlerts() throws Exception
    {
        Myfriend f = compose("Hello", 5);
        pick(f, 0);
        server.stop();
        // With the server stopped, the send shows the failure message instead of the success one.
        assertEquals("Message not delivered", send(f));
    }

    @Test
    public void sendToSeveralAndToAll() throws Exception
    {
        Myfriend f = compose("Two", 3);
        pick(f, 0);
        pick(f, 1);
        assertEquals("Message has been sent successfully.", send(f));
        f = compose("All", 4);
        // imageView4 picks every friend, so bob and cat each end up with two messages, oldest
        // first.
        f.findViewById(R.id.imageView4).performClick();
        assertEquals("Message has been sent successfully.", send(f));
        for (String name : new String[] {"bob", "cat"})
        {
            JSONArray got = received(name);
            assertEquals(2, got.length());
            assertEquals("Two", got.getJSONObject(0).getString("text"));
            assertEquals("All", got.getJSONObject(1).getString("text"));
        }
    }

    /** Friends listed by the add-friend screen are shown and sent to by name, not by request id. */
    @Test
    public void friendsFromAddFriendScreenAreListedByName() throws Exception
    {
        // Only the Accept entry is listed; dan's entry with status Request is left out.
        AppState.friendRequests = new ArrayList<FriendEntry2>();
        AppState.friendRequests.add(new FriendEntry2("12", "bob", "bob@example.com", "Accept", false));
        AppState.friendRequests.add(new FriendEntry2("13", "dan", "dan@example.com", "Request", false));
        // The draft is set directly in AppState, as ChatData would leave it, so Myfriend is built
        // without an intent.
        AppState.draftText = "Yo";
        AppState.draftDuration = "2";
        AppState.draftIsText = true;
        Myfriend f = Robolectric.buildActivity(Myfriend.class).setup().get();
        assertEquals(1, f.receiveList.getAdapter().getCount());
        View row = f.receiveList.getAdapter().getView(0, null, f.receiveList);
        assertEquals("bob", ((TextView) row.findViewById(R.id.name_text)).getText().toString());
        pick(f, 0);
        assertEquals("Message has been sent successfully.", send(f));
        assertEquals("Yo", received("bob").getJSONObject(0).getString("text"));
    }
}
