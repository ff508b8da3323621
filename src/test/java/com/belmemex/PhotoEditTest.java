/*
 * Exercises DecodeImageActivity, the photo editor opened with a "camera_path" extra. It covers pen
 * strokes in picked colours with undo, a title that can be dragged, a wheel that sets the time
 * limit, and the done button that saves the edited photo and opens Myfriend. setUp clears the
 * AppState draft fields that done fills, writes a 60x80 JPEG into the cache directory and opens
 * the editor on it. The last test carries the draft on through Myfriend to the ApiServer using
 * ComposeTest helpers.
 */
package com.belmemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileOutputStream;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.ApiServer;

/**
 * DecodeImageActivity: drawing, the title, the time wheel and done.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoEditTest
{
    DecodeImageActivity editor;

    @Before
    public void setUp() throws Exception
    {
        AppState.draftIsPhoto = false;
        AppState.draftPhoto = null;
        // "0" is the draft duration before any limit is chosen.
        AppState.draftDuration = "0";
        File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.jpeg");
        FileOutputStream out = new FileOutputStream(shot);
        // The 60x80 size is checked again on the saved photo, which shows that done keeps the
        // source dimensions.
        Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DecodeImageActivity.class)
                .putExtra("camera_path", shot.getPath());
        editor = Robolectric.buildActivity(DecodeImageActivity.class, intent).setup().get();
    }

    private static void touch(View view, int action, float x, float y)
    {
        // Both the down time and the event time are 0 and there is no meta state; each call
        // dispatches one event.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private void stroke(float y)
    {
        // Touching down at x 10, moving to 50 and lifting at 90 along one y makes a single
        // horizontal stroke, which is added to pathList.
        touch(editor.drawingView, MotionEvent.ACTION_DOWN, 10, y);
        touch(editor.drawingView, MotionEvent.ACTION_MOVE, 50, y);
        touch(editor.drawingView, MotionEvent.ACTION_UP, 90, y);
    }

    @Test
    public void penDrawsInPickedColourAndUndoRemovesLastStroke()
    {
        editor.findViewById(R.id.pen).performClick();
        assertEquals(View.VISIBLE, editor.drawingPadLayout.getVisibility());
        assertEquals(View.VISIBLE, editor.colorPanel.getVisibility());

        // A touch a third of the way across the colour panel picks green and one at its left edge
        // picks red, each applying to the next stroke.
        touch(editor.colorPanel, MotionEvent.ACTION_DOWN, editor.colorPanel.getWidth() / 3f, 5);
        stroke(100);
        touch(editor.colorPanel, MotionEvent.ACTION_DOWN, 0, 5);
        stroke(200);
        assertEquals(2, editor.pathList.size());
        assertEquals(Color.GREEN, editor.colorList.get(0));
        assertEquals(Color.RED, editor.colorList.get(1));

        // retakeButton removes only the last stroke and its colour, leaving the green one in
        // place.
        editor.retakeButton.performClick();
        assertEquals(1, editor.pathList.size());
        assertEquals(Color.GREEN, editor.colorList.get(0));

        // The pen button toggles, so a second click hides the drawing pad.
        editor.findViewById(R.id.pen).performClick();
        assertEquals(View.INVISIBLE, editor.drawingPadLayout.getVisibility());
    }

    @Test
    public void titleTypedThenMovedByDrag()
    {
        editor.titleEdit.setText("Hello");
        // Finishing the edit with the IME done action leaves text mode, so later touches move the
        // title instead of editing it.
        editor.titleEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertFalse(editor.textMode);

        View screen = editor.getWindow().getDecorView();
        touch(screen, MotionEvent.ACTION_DOWN, 50, 300);
        touch(screen, MotionEvent.ACTION_MOVE, 50, 340);
        touch(screen, MotionEvent.ACTION_UP, 50, 340);
        // Dragged from y 300 to 340, the title's top margin ends at 340, the final touch y.
        assertEquals(340, ((RelativeLayout.LayoutParams) editor.titleEdit.getLayoutParams()).topMargin);
    }

    @Test
    public void doneNeedsTimeLimitThenWritesPhotoAndOpensMyfriend()
    {
        // Without a time limit, done shows an alert and starts nothing.
        editor.doneButton.performClick();
        assertEquals("Please add a time limit!",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(editor).getNextStartedActivity());

        editor.clock1Button.performClick();
        assertEquals(View.VISIBLE, editor.clockLayout.getVisibility());
        // A tap on the item already shown picks it: 1 second.
        touch(editor.wheel, MotionEvent.ACTION_DOWN, 10, editor.wheel.getHeight() / 2f);
        touch(editor.wheel, MotionEvent.ACTION_UP, 10, editor.wheel.getHeight() / 2f);
        assertEquals(1, editor.timeLimit);
        // A long drag stops at the last item: 20 seconds.
        touch(editor.wheel, MotionEvent.ACTION_DOWN, 10, 2000);
        // Moving up from 2000 to 0 scrolls far past the end, and the wheel stops at its last item.
        touch(editor.wheel, MotionEvent.ACTION_MOVE, 10, 0);
        touch(editor.wheel, MotionEvent.ACTION_UP, 10, 0);
        assertEquals(20, editor.timeLimit);
        // Tapping secondView closes the wheel panel and keeps the chosen limit.
        editor.secondView.performClick();
        assertEquals(View.INVISIBLE, editor.clockLayout.getVisibility());

        editor.findViewById(R.id.pen).performClick();
        stroke(100);
        // With a stroke drawn and a limit of 20, done writes the photo file, sets the draft fields
        // and opens Myfriend.
        editor.doneButton.performClick();
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(Myfriend.class.getName(), next.getComponent().getClassName());
        assertTrue(AppState.draftIsPhoto);
        assertEquals("20", AppState.draftDuration);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // inJustDecodeBounds reads only the size, filling outWidth and outHeight without building
        // a bitmap.
        BitmapFactory.decodeFile(AppState.draftPhoto.getPath(), bounds);
        assertEquals(60, bounds.outWidth);
        assertEquals(80, bounds.outHeight);
    }

    @Test
    public void editedPhotoIsSentToTheFriendPicked() throws Exception
    {
        // Only the send step needs a server, so this test starts and stops its own.
        ApiServer server = ApiServer.start(0);
        ChatApplication.apiUrl = server.url();
        try
        {
            ComposeTest.seedFriends();
            AppState.friendRequests = null;
            // There is one accepted friend, bob, so row 0 in Myfriend is bob.
            AppState.acceptedFriends = new ArrayList<FriendEntry>();
            AppState.acceptedFriends.add(new FriendEntry("bob", "bob@example.com"));
            AppState.lastSelectedIndex = -1;
            AppState.draftIsText = false;
            AppState.allFriendsSelected = false;
            // Wheel item 4 reaches the server as duration "5".
            editor.wheel.setCurrentItem(4);
            editor.doneButton.performClick();

            // Myfriend is opened with the same intent that done started.
            Myfriend send = Robolectric.buildActivity(Myfriend.class, shadowOf(editor).getNextStartedActivity()).setup().get();
            ComposeTest.pick(send, 0);
            assertEquals("Message has been sent successfully.", ComposeTest.send(send));
            JSONObject got = ComposeTest.received("bob").getJSONObject(0);
            assertEquals("5", got.getString("duration"));
            // The server names the photo file after the message id with a ".jpg" suffix.
            assertEquals(got.getString("id") + ".jpg", got.getString("filename"));
        }
        finally
        {
            // finally stops the server even when an assertion above fails.
            server.stop();
        }
    }
}
