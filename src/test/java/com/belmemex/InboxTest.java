/*
 * Drives the inbox screen (Message), the message viewer (MessageShow) and Setting under
 * Robolectric, against an ApiServer started on a free port. setUp points ChatApplication.apiUrl at
 * that server and seeds friends through ComposeTest. It then clears the AppState message caches
 * and posts three messages: two from bob to amy and one from amy to bob. Tests open the inbox with
 * openInbox, which waits for both list adapters, and read rows through row, text and icon. They
 * advance the main looper so timers and background results can land, and tearDown shuts the inbox
 * down before stopping the server.
 */
package com.belmemex;

import static com.belmemex.AccountsTest.alert;
import static com.belmemex.AccountsTest.await;
import static com.belmemex.AccountsTest.next;
import static com.belmemex.AccountsTest.read;
import static com.belmemex.ComposeTest.message;
import static com.belmemex.ComposeTest.received;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.concurrent.TimeUnit;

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

/** Inbox (Message), viewing a message (MessageShow) and Setting against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class InboxTest
{
    /**
     * A new server is started for each test, and port 0 lets the system pick a free one.
     */
    ApiServer server;
    /**
     * Tests that never open the inbox leave this null, which is why tearDown checks it.
     */
    ActivityController<Message> inbox;

    @Before
    public void setUp() throws Exception
    {
        server = ApiServer.start(0);
        ChatApplication.apiUrl = server.url();
        ComposeTest.seedFriends();
        // AppState fields are static and outlive a test, so the caches, the opened index and the
        // tab choice are reset before each run.
        AppState.receivedMessages = null;
        AppState.sentMessages = null;
        AppState.openedMessageIndex = -1;
        AppState.showSentTab = false;
        // The last argument is the view duration in seconds; textMessageCountsDownAtOnce reads
        // "first" back with duration "7".
        message("bob", "amy", "first", "7");
        message("bob", "amy", "second", "3");
        // Seen from amy's side, this is the single row of the sent tab.
        message("amy", "bob", "mine", "4");
    }

    @After
    public void tearDown()
    {
        if (inbox != null)
        {
            // The activity goes through its teardown callbacks before the server stops.
            inbox.pause().stop().destroy();
        }
        server.stop();
    }

    Message openInbox() throws Exception
    {
        // setup() runs create, start, resume and the first layout. The lists are filled by
        // background loads, so the test waits for the adapters instead of reading them at once.
        inbox = Robolectric.buildActivity(Message.class).setup();
        Message m = inbox.get();
        await(() -> m.sentList.getAdapter() != null && m.receivedList.getAdapter() != null);
        return m;
    }

    static View row(android.widget.ListView list, int i)
    {
        // Passing null as the recycled view makes the adapter bind a fresh row on each call, so
        // the row reflects the data at that moment.
        return list.getAdapter().getView(i, null, list);
    }

    static String text(View row, int id)
    {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static int icon(View row)
    {
        // Robolectric records which drawable resource a Drawable was built from, so comparing that
        // id with R.drawable ids tells the unread and opened icons apart.
        return shadowOf(row.findViewById(R.id.receive_icon).getBackground()).getCreatedFromResId();
    }

    @Test
    public void inboxListsBothTabsNewestFirstAndRefreshes() throws Exception
    {
        Message m = openInbox();
        assertEquals(2, m.receivedList.getAdapter().getCount());
        // "second" was posted after "first" yet sits at index 0, so the received list is ordered
        // newest first.
        assertEquals("second", AppState.receivedMessages.get(0).text);
        View first = row(m.receivedList, 0);
        assertEquals("bob", text(first, R.id.name_text));
        // The age label keeps the plural "minutes" even for a count of one.
        assertEquals("1 minutes ago", text(first, R.id.num_text));
        assertEquals(R.drawable.receive_in, icon(first));
        assertEquals(1, m.sentList.getAdapter().getCount());
        assertEquals("bob", text(row(m.sentList, 0), R.id.name_text));

        View received = m.findViewById(R.id.receivelayout), sent = m.findViewById(R.id.sentlayout);
        // The two tab buttons swap which layout is visible, and the hidden one becomes INVISIBLE
        // rather than GONE.
        m.findViewById(R.id.sent).performClick();
        assertEquals(View.VISIBLE, sent.getVisibility());
        assertEquals(View.INVISIBLE, received.getVisibility());
        m.findViewById(R.id.received).performClick();
        assertEquals(View.VISIBLE, received.getVisibility());
        assertEquals(View.INVISIBLE, sent.getVisibility());

        message("bob", "amy", "third", "2");
        // Twenty seconds of main-looper time let the inbox's periodic refresh fetch the message
        // posted just above. await then also covers the background request finishing.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        await(() -> AppState.receivedMessages.size() == 3 && m.receivedList.getAdapter().getCount() == 3);
        assertEquals("third", AppState.receivedMessages.get(0).text);

        // backbtn1 leads to ChatData and setting leads to Setting; next reads the last activity
        // started.
        m.findViewById(R.id.backbtn1).performClick();
        assertEquals(ChatData.class.getName(), next(m));
        m.findViewById(R.id.setting).performClick();
        assertEquals(Setting.class.getName(), next(m));
    }

    @Test
    public void viewedPhotoMessageCountsDownIsDeletedAndShowsOpened() throws Exception
    {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // The fifth argument carries the photo as unwrapped Base64 of an 8x8 JPEG, with a duration
        // of 2 seconds.
        message("bob", "amy", "look", "2", Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP));
        Message m = openInbox();
        // Row 0 is the photo message because it is the newest.
        m.receivedList.performItemClick(null, 0, 0);
        Intent intent = shadowOf(m).getNextStartedActivity();
        assertEquals(MessageShow.class.getName(), intent.getComponent().getClassName());
        // Pausing the inbox matches it going to the background while MessageShow is in front;
        // resuming it later brings back its refreshed rows.
        inbox.pause();

        MessageShow show = Robolectric.buildActivity(MessageShow.class, intent).setup().get();
        assertEquals("look", text(show.getWindow().getDecorView(), R.id.show_text));
        // The countdown is checked only after the image has been decoded and set as the
        // background.
        await(() -> show.photoImage.getBackground() instanceof BitmapDrawable);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // With a duration of 2, one second in the viewer shows "1", and the next second ends the
        // countdown and finishes the activity.
        assertEquals("1", show.secondsText.getText().toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        await(show::isFinishing);
        // Index 2 is the photo, after the two text messages from setUp. Once it has been viewed,
        // the server marks it Read and blanks its text.
        assertEquals("Read", received("amy").getJSONObject(2).getString("status"));
        assertEquals("", received("amy").getJSONObject(2).getString("text"));

        inbox.resume();
        // Bound straight after resume, the row already shows receive_done for the opened message.
        assertEquals(R.drawable.receive_done, icon(row(m.receivedList, 0)));
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        await(() -> AppState.receivedMessages.get(0).status.equals("Read") && AppState.openedMessageIndex == -1);
        m.receivedList.performItemClick(null, 0, 0);
        // Clicking a message that has already been read starts no activity.
        assertEquals(null, shadowOf(m).getNextStartedActivity());
    }

    @Test
    public void timeAgoCountsTheDaysSinceAMessageOfLastMonth()
    {
        // A zero offset makes timeAgo compare against the device clock alone.
        AppState.timeOffsetMinutes = 0;
        LocalDateTime now = LocalDateTime.now(), then = now.minusMonths(1);
        String sent = then.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        // A one-month gap is reported in days, so the expected text runs from "28 days ago" to "31
        // days ago" depending on the month.
        assertEquals(ChronoUnit.DAYS.between(then.toLocalDate(), now.toLocalDate()) + " days ago",
            new ReceiveListAdapter(RuntimeEnvironment.getApplication()).timeAgo(sent));
    }

    @Test
    public void textMessageCountsDownAtOnce() throws Exception
    {
        // The viewer is started directly with extras built from the first seeded message, without
        // going through the inbox.
        String id = received("amy").getJSONObject(0).getString("id");
        // An empty fileName marks a text-only message.
        Intent intent = new Intent().putExtra("messageId", id).putExtra("text", "first").putExtra("fileName", "").putExtra("duration", "7");
        MessageShow show = Robolectric.buildActivity(MessageShow.class, intent).setup().get();
        // Seven seconds match the duration extra. With no image to wait for, the countdown starts
        // at once.
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        await(show::isFinishing);
        assertEquals("Read", received("amy").getJSONObject(0).getString("status"));
    }

    @Test
    public void settingsClearLogoutAndPages() throws Exception
    {
        // Opening the inbox first fills AppState.receivedMessages, which the clear action must
        // then empty. If it were left null, the isEmpty check below would throw.
        openInbox();
        Setting s = Robolectric.setupActivity(Setting.class);
        s.findViewById(R.id.privacy).performClick();
        assertEquals(Privacy.class.getName(), next(s));
        s.findViewById(R.id.term).performClick();
        assertEquals(Document.class.getName(), next(s));

        s.findViewById(R.id.clear).performClick();
        // Clear only asks for confirmation, so until the positive button is pressed the server
        // still holds amy's two messages.
        assertEquals(2, received("amy").length());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The deletion runs as deleteTask, and waiting for FINISHED lets its result dialog appear.
        await(() -> s.deleteTask.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals("All message have been deleted !", alert());
        assertEquals(0, received("amy").length());
        assertTrue(AppState.receivedMessages.isEmpty());

        // Logout returns to MainActivity and records the logged-out state in login.txt for the
        // next launch.
        s.findViewById(R.id.logout).performClick();
        assertEquals(MainActivity.class.getName(), next(s));
        assertFalse(AppState.isLoggedIn);
        assertEquals("logout", read("login.txt"));
    }
}
