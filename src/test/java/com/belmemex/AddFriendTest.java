/*
 * Robolectric tests of Addfriend_add's add, request and search tabs, using PhonebookTest's helpers
 * to start the server with four contacts, create accounts and send requests. setUp builds a fixed
 * set of requests around the user me, then opens the screen and waits for its first load to
 * finish. Each test taps rows or buttons, pumps the looper with tick, waits again with awaitTask,
 * and then checks both the rows held in AppState.friendRequests and the server's own rows.
 */
package com.belmemex;

import static com.belmemex.PhonebookTest.account;
import static com.belmemex.PhonebookTest.await;
import static com.belmemex.PhonebookTest.dialog;
import static com.belmemex.PhonebookTest.press;
import static com.belmemex.PhonebookTest.request;
import static com.belmemex.PhonebookTest.serverRows;
import static com.belmemex.PhonebookTest.tap;
import static com.belmemex.PhonebookTest.tick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.ApiServer;

/** The add-friend screen's three tabs against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AddFriendTest
{
    ApiServer server;
    ActivityController<Addfriend_add> controller;
    Addfriend_add a;

    @Before
    public void setUp() throws Exception
    {
        server = PhonebookTest.start("Bob B", "5550001", "bob@x.com", "Cat C", "5550002", "cat@x.com",
                "Eve E", "5550005", "eve@x.com", "Zed Z", "5550009", "zed@x.com");
        // Six accounts: bob, cat and eve are also contacts, dan, fay and gus are known to the
        // server only, and Zed is a contact without an account.
        for (String name : new String[] {"bob", "cat", "dan", "eve", "fay", "gus"})
        {
            account(name);
        }
        // cat and me asked each other, dan and fay each asked me, me asked eve, and bob has no
        // request; the add tab shows these as Accept, Request, Request> and Cancel.
        request("me", "cat");
        request("cat", "me");
        request("dan", "me");
        request("me", "eve");
        request("fay", "me");
        // setup runs create, start and resume, so the screen's first load begins here.
        controller = Robolectric.buildActivity(Addfriend_add.class).setup();
        a = controller.get();
        // Stops the screen's 20-second background reload, which would race a slow run's steps.
        a.visibleFlag = false;
        awaitTask();
    }

    @After
    public void tearDown()
    {
        controller.pause().stop().destroy();
        server.stop();
    }

    void awaitTask() throws InterruptedException
    {
        // Done only when no request is pending, friendsMode is off and the current requestTask has
        // finished.
        await(() -> !AppState.hasPendingRequest && !a.friendsMode && a.requestTask.getStatus() == AsyncTask.Status.FINISHED);
    }

    /** The add tab's rows as "name:status", with ">" for a request the user sent. */
    String rows()
    {
        // For example, the outgoing request to eve gives "eve:Request>"; the trailing space is
        // trimmed.
        StringBuilder rows = new StringBuilder();
        for (FriendEntry2 e : AppState.friendRequests)
        {
            rows.append(e.name).append(':').append(e.status).append(e.isOutgoing ? ">" : "").append(' ');
        }
        return rows.toString().trim();
    }

    @Test
    public void addTabShowsEachFriendState()
    {
        // Contacts come first in contact order, followed by users known only to the server; gus,
        // with no request either way, is not listed, and the count of 2 matches the two open
        // requests from dan and fay.
        assertEquals("bob:Cancel cat:Accept eve:Request> dan:Request fay:Request", rows());
        assertEquals(5, a.receiveList.getAdapter().getCount());
        assertEquals(2, AppState.incomingRequestCount);
    }

    @Test
    public void receivedRequestAsksThenYesAcceptsAndCancelRefuses() throws Exception
    {
        // Row 3 is dan and row 4 is fay, whose accept buttons use the newpassword id; Yes accepts
        // dan, No refuses fay, and both counts drop to 0.
        tap(a.receiveList, 3, R.id.newpassword);
        tick();
        press(dialog("Accept friendship request?"), DialogInterface.BUTTON_POSITIVE);
        awaitTask();
        tap(a.receiveList, 4, R.id.newpassword);
        tick();
        press(dialog("Accept friendship request?"), DialogInterface.BUTTON_NEGATIVE);
        awaitTask();

        assertEquals("bob:Cancel cat:Accept eve:Request> dan:Accept fay:Cancel", rows());
        assertEquals(0, AppState.incomingRequestCount);
        assertEquals("dan>me:Accept me>dan:Accept", serverRows("dan"));
        assertEquals("fay>me:Cancel", serverRows("fay"));
    }

    @Test
    public void tappingNonFriendSendsRequest() throws Exception
    {
        // Row 0 is bob, who had no request: the tap sends one, and the row becomes an outgoing
        // Request.
        tap(a.receiveList, 0, R.id.newpassword);
        tick();
        awaitTask();

        assertEquals("bob:Request>", rows().split(" ")[0]);
        assertEquals("me>bob:Request", serverRows("bob"));
    }

    @Test
    public void requestTabInvitesContactsNotOnTheServerBySms()
    {
        // Zed is the only contact without an account, so the request tab lists one row, and its
        // button starts an SMS to Zed's number that names the user.
        a.requestButton.performClick();
        assertEquals(View.VISIBLE, a.requestLayout.getVisibility());
        assertEquals(View.INVISIBLE, a.addLayout.getVisibility());
        assertEquals(1, a.requestList.getAdapter().getCount());
        tap(a.requestList, 0, R.id.image_btn);
        tick();

        Intent sms = shadowOf(a).getNextStartedActivity();
        assertEquals("5550009", sms.getStringExtra("address"));
        assertTrue(sms.getStringExtra("sms_body").contains("Username me"));
    }

    @Test
    public void searchTabShowsUserAndSendsRequestOrTheServerAlert() throws Exception
    {
        a.searchButton.performClick();
        assertEquals(View.VISIBLE, a.searchLayout.getVisibility());
        // An unknown name ends in the server's alert, which dialog checks; a known name lists one
        // row whose button sends a request.
        a.searchEditText.setText("nobody");
        a.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitTask();
        dialog("Nobody is called \"nobody\".");

        a.searchEditText.setText("gus");
        a.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitTask();
        View row = a.searchList.getAdapter().getView(0, null, a.searchList);
        assertEquals("gus", ((TextView) row.findViewById(R.id.name_text)).getText().toString());
        row.findViewById(R.id.image_btn).performClick();
        tick();
        awaitTask();
        assertEquals("me>gus:Request", serverRows("gus"));
    }

    @Test
    public void tabButtonsSwitchPanelsAndBackCloses()
    {
        // Switching back to the add tab hides the search panel again.
        a.searchButton.performClick();
        a.addButton.performClick();
        assertEquals(View.VISIBLE, a.addLayout.getVisibility());
        assertEquals(View.INVISIBLE, a.searchLayout.getVisibility());
        a.findViewById(R.id.back_1).performClick();
        assertTrue(a.isFinishing());
    }
}
