/*
 * Runs the chat screen: it builds the text input, a hidden emoticon grid, a hidden seconds wheel
 * and two hidden badges, and attaches listener objects that each get a reference to this activity.
 * Polling runs through fetchMessages and searchFriends. Each one sets requestMode, replaces the
 * shared AppState.requestParams, cancels any running ChatLoadTask and starts a new one.
 * handleListResponse branches on requestMode: mode 1 counts unread messages and then starts a
 * friend search, and mode 2 counts incoming requests, collects accepted friends and resets the
 * mode to 0. onPause stops the task and the countdown timer, and onResume starts the timer again.
 */
package com.belmemex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.wheel.ArrayWheelAdapter;
import com.wheel.OnWheelChangedListener;
import com.wheel.OnWheelClickedListener;
import com.wheel.OnWheelScrollListener;
import com.wheel.WheelView;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Widgets and polling state are package-private fields, and every listener built in onCreate
 * receives this activity in its constructor.
 */
public class ChatData extends Activity {
    ImageButton cameraButton = null;
    Button sendButton = null;
    ImageButton clockButton = null;
    ToggleButton addImageToggle = null;
    ImageButton messageButton = null;
    ImageButton addFriendButton = null;
    ImageButton keyboardButton = null;
    EditText chatInput = null;
    GridView emoticonGrid = null;
    TextView requestBadge = null;
    TextView messageBadge = null;
    TextView titleView = null;
    Typeface chatTypeface;
    /**
     * At most one load task is held here, because fetchMessages and searchFriends both cancel the
     * previous task before replacing it.
     */
    ChatLoadTask fetchTask = null;
    String successStatus = null;
    String errorText = null;
    String messageText = null;
    JSONArray dataArray = null;
    /**
     * Starts at 2, and onResume sets it to 20 on every resume.
     */
    int refreshSeconds = 2;
    boolean fetchPending = false;
    boolean autoScroll = true;
    String badgeText = null;
    String prefix = "";
    /**
     * emoticonCodes and emoticonIcons are parallel 12-entry arrays, so index i pairs code i with
     * drawable i, and emoticonSpans has the same length.
     */
    String[] emoticonCodes = {"(:01", "(:02", "(:03", "(:04", "(:05", "(:06", "(:07", "(:08", "(:09", "(:10", "(:11", "(:12"};
    int[] emoticonIcons = {R.drawable.e1, R.drawable.e2, R.drawable.e3, R.drawable.e4, R.drawable.e5, R.drawable.e6, R.drawable.e7, R.drawable.e8, R.drawable.e9, R.drawable.e10, R.drawable.e11, R.drawable.e12};
    Spanned[] emoticonSpans = new Spanned[12];
    Spanned currentEmoticon = null;
    String matchedCode = null;
    String emptyText = "";
    /**
     * Holds up to 30 indexes into emoticonCodes, and only the first matchCount entries are read by
     * replaceEmoticons.
     */
    int[] matchIndexes = new int[30];
    int[] matchOffsets = new int[30];
    int matchCount = 0;
    boolean selecting = false;
    boolean sending = false;
    int timeLimit = 0;
    String timeLimitText = null;
    RelativeLayout clockLayout = null;
    LinearLayout clockView = null;
    WheelView wheel = null;
    TextView secondsView = null;
    /**
     * Filled in onCreate with the labels "1" to "20", so wheel item i shows i + 1.
     */
    String[] wheelLabels = new String[20];
    boolean keyboardHidden = false;
    boolean clockSelected = false;
    boolean wheelScrolling = false;
    /**
     * Set to 1 by fetchMessages, to 2 by searchFriends and back to 0 at the end of a friend pass;
     * in mode 0 or any value other than 1 and 2, handleListResponse ignores its input.
     */
    public int requestMode = 0;

    /**
     * Starts a friend search at once, then starts the once-a-second countdown timer; onCreate
     * calls it after all views exist.
     */
    public void restartPolling() {
        searchFriends();
        this.countdownTimer.start();
    }

    /**
     * Builds a cancelable dialog whose single OK button is handled by ChatNoOpDialogListener.
     */
    public void showAlert(String title, String message) {
        new AlertDialog.Builder(this).setMessage(message).setTitle(title).setCancelable(true).setNeutralButton(android.R.string.ok, new ChatNoOpDialogListener(this)).show();
    }

    /**
     * A null result changes nothing. Example in mode 1: three objects with statuses New, Read and
     * New leave inboxUnread at 2, and the chained searchFriends call then switches requestMode to
     * 2.
     */
    public void handleListResponse(JSONArray result) throws JSONException {
        if (result != null) {
            if (this.requestMode == 1) {
                AppState.inboxUnread = 0;
                int length = result.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObj = result.getJSONObject(i);
                    // Empty objects are skipped, but a non-empty object without a status key makes
                    // getString throw JSONException, which ends the method.
                    if (jsonObj.length() >= 1 && jsonObj.getString("status").equals("New")) {
                        AppState.inboxUnread++;
                    }
                }
                // Chaining here means every message pass is followed by a friend pass, which runs
                // with a newly started load task.
                searchFriends();
            } else if (this.requestMode != 2) {
            } else {
                // Reset on each pass, so the count reflects only this response.
                AppState.incomingRequestCount = 0;
                int length = result.length();
                // The accepted-friend list is only filled when it did not exist yet
                boolean isFirst = AppState.acceptedFriends == null;
                if (AppState.acceptedFriends == null) {
                    AppState.acceptedFriends = new ArrayList();
                }
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObj = result.getJSONObject(i);
                    if (jsonObj.length() >= 1) {
                        // The values of id and master are not kept, but reading them still throws
                        // JSONException when either key is absent.
                        jsonObj.getString("id");
                        jsonObj.getString("master");
                        String masterEmail = jsonObj.getString("master_email");
                        String status = jsonObj.getString("status");
                        String friendName = jsonObj.getString("friend");
                        String friendEmail = jsonObj.getString("friend_email");
                        // A Request counts only when friend_email equals AppState.userEmail, that
                        // is, when the request is addressed to this user.
                        if (status.equals("Request")) {
                            if (friendEmail.equals(AppState.userEmail)) {
                                AppState.incomingRequestCount++;
                            }
                        } else if (status.equals("Accept") && isFirst && masterEmail.equals(AppState.userEmail)) {
                            // Accepted friends are added only on the pass that created
                            // acceptedFriends, so later polls never duplicate entries; friends
                            // accepted later are never added while the list exists.
                            AppState.acceptedFriends.add(new FriendEntry(friendName, friendEmail));
                        }
                    }
                }
                // requestMode is reset only here, so further list results are ignored until the
                // next fetch sets the mode again.
                this.requestMode = 0;
            }
        }
    }

    /**
     * A null result sets successStatus to the text "null". When success is "true", the method
     * stores data as serverTime, saves duration in the default preferences and keeps data as an
     * array. In any other case it copies error and message.
     */
    public void handleResponse(JSONObject result) throws JSONException {
        if (result != null) {
            this.successStatus = result.getString("success");
            if (this.successStatus.equals("true")) {
                AppState.serverTime = result.getString("data");
                // commit writes the preference synchronously before data is read again.
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
                editor.putString(AppState.durationKey, result.getString("duration"));
                editor.commit();
                // The same data key is read twice, first as text and then as an array, and
                // getJSONArray throws if the value is not an array.
                this.dataArray = result.getJSONArray("data");
                return;
            }
            this.errorText = result.getString("error");
            this.messageText = result.getString("message");
            return;
        }
        this.successStatus = "null";
    }

    /**
     * Builds a fresh parameter list with the module name and the user's name and email, so
     * parameters from an earlier request are not carried over.
     */
    public void searchFriends() {
        this.requestMode = 2;
        AppState.requestParams = new ArrayList();
        AppState.requestParams.add(new BasicNameValuePair("moduleName", "searchFriends"));
        AppState.requestParams.add(new BasicNameValuePair("userName", AppState.userName));
        AppState.requestParams.add(new BasicNameValuePair("userEmail", AppState.userEmail));
        if (this.fetchTask != null) {
            this.fetchTask.cancel(true);
        }
        this.fetchTask = new ChatLoadTask(this);
        this.fetchTask.execute(new String[0]);
    }

    /**
     * MODE_PRIVATE replaces any existing app-private file with this name, and try-with-resources
     * closes the writer. An IOException is caught and not reported.
     */
    public void writeFile(String dataString, String filename) {
        try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(openFileOutput(filename, MODE_PRIVATE))) {
            outputStreamWriter.write(dataString);
        } catch (IOException e) {
        }
    }

    /**
     * Clears the login flag if it is set, then requests the messages addressed to
     * AppState.userName in mode 1.
     */
    public void fetchMessages() {
        if (AppState.loginSuccess) {
            AppState.loginSuccess = false;
        }
        this.requestMode = 1;
        AppState.requestParams = new ArrayList();
        AppState.requestParams.add(new BasicNameValuePair("moduleName", "getMessages"));
        AppState.requestParams.add(new BasicNameValuePair("receiverName", AppState.userName));
        if (this.fetchTask != null) {
            this.fetchTask.cancel(true);
        }
        this.fetchTask = new ChatLoadTask(this);
        this.fetchTask.execute(new String[0]);
    }

    // Replaces the emoticon text found in the input with its code
    public String replaceEmoticons() {
        // Each pass replaces the first remaining occurrence of currentEmoticon's text with the
        // code for matchIndexes[i]. Example: with the text "X", input "aXbX", matchCount 2 and
        // indexes 0 and 2, the result is "a(:01b(:03".
        String updated = this.chatInput.getText().toString();
        for (int i = 0; i < this.matchCount; i++) {
            String emot = this.currentEmoticon.toString();
            this.matchedCode = this.emoticonCodes[this.matchIndexes[i]];
            if (updated.contains(emot)) {
                int pos = updated.indexOf(emot);
                char[] textArray = updated.toCharArray();
                updated = "";
                // The string is rebuilt one character at a time, and only the single character at
                // pos is swapped for the code.
                for (int j = 0; j < textArray.length; j++) {
                    if (j == pos) {
                        updated = String.format("%s%s", updated, this.matchedCode);
                    } else {
                        updated = String.format("%s%s", updated, textArray[j]);
                    }
                }
            }
        }
        return updated;
    }

    /**
     * Yes is handled by LogoutClickListener and No by ChatNoOpDialogListener2.
     */
    public void confirmLogout() {
        new AlertDialog.Builder(this).setIcon(R.drawable.icon).setTitle("Slingshot").setMessage("Do you want to log out Slingshot?").setNegativeButton("No", new ChatNoOpDialogListener2(this)).setPositiveButton("Yes", new LogoutClickListener(this)).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are looked up only after setContentView. The wheel and its listeners are set up
        // before restartPolling starts the first request and the timer.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatdata);
        this.cameraButton = (ImageButton) findViewById(R.id.tackcamera);
        this.sendButton = (Button) findViewById(R.id.send);
        this.clockButton = (ImageButton) findViewById(R.id.clock);
        this.addImageToggle = (ToggleButton) findViewById(R.id.addimage);
        this.messageButton = (ImageButton) findViewById(R.id.message);
        this.addFriendButton = (ImageButton) findViewById(R.id.allselect);
        this.keyboardButton = (ImageButton) findViewById(R.id.keyboard);
        this.chatInput = (EditText) findViewById(R.id.chattext);
        this.emoticonGrid = (GridView) findViewById(R.id.gridView1);
        this.emoticonGrid.setAdapter(new ImageGridAdapter(this, this));
        // The emoticon grid, badges and clock stay hidden until shown by their listeners.
        this.emoticonGrid.setVisibility(View.INVISIBLE);
        this.titleView = (TextView) findViewById(R.id.tvTitleChat);
        this.titleView.setTypeface(Typeface.createFromAsset(getAssets(), "font/HelveticaNeueLTStd-Bd_O.otf"));
        this.requestBadge = (TextView) findViewById(R.id.request_nofication);
        this.messageBadge = (TextView) findViewById(R.id.message_notification);
        this.requestBadge.setVisibility(View.INVISIBLE);
        this.messageBadge.setVisibility(View.INVISIBLE);
        final Intent intent = new Intent(this, My_Camere_Activity1.class);
        final Intent myFriendsIntent = new Intent(this, Myfriend.class);
        Intent addFriendIntent = new Intent(this, Addfriend_add.class);
        Intent messageIntent = new Intent(this, Message.class);
        this.chatTypeface = Typeface.createFromAsset(getAssets(), "font/HelveticaNeue_Thin.otf");
        this.chatInput.setTypeface(this.chatTypeface);
        // Builds 40 labels running from "10" to "49".
        String[] secondStrs = new String[40];
        for (int i = 0; i < 40; i++) {
            secondStrs[i] = String.format("%d", i + 10);
        }
        this.clockLayout = (RelativeLayout) findViewById(R.id.clockviewLayout);
        this.clockView = (LinearLayout) findViewById(R.id.clockview);
        this.secondsView = (TextView) findViewById(R.id.second);
        this.wheel = new WheelView(this);
        this.clockView.addView(this.wheel, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        // Labels start at 1, so the initial setCurrentItem(0) shows "1".
        for (int i2 = 0; i2 < 20; i2++) {
            this.wheelLabels[i2] = String.format("%d", i2 + 1);
        }
        this.wheel.setViewAdapter(new ArrayWheelAdapter(this, this.wheelLabels));
        // Two rows of the wheel are visible at a time.
        this.wheel.setVisibleItems(2);
        this.wheel.setCurrentItem(0);
        this.wheel.addChangingListener(this.wheelChangedListener);
        this.wheel.addScrollingListener(this.wheelScrollListener);
        this.wheel.addClickingListener(this.wheelClickListener);
        this.clockLayout.setVisibility(View.INVISIBLE);
        AppState.appTypeface = Typeface.createFromAsset(getAssets(), "font/HelveticaNeue_Thin.otf");
        this.secondsView.setTypeface(AppState.appTypeface);
        this.secondsView.setTextSize(AppState.listNameTextSize);
        // The first friend search starts here, before the click listeners below are attached.
        restartPolling();
        final RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.RelativeLayout1);
        // The global layout listener on the root layout receives both this activity and the
        // layout.
        topLayout.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this, topLayout));
        this.keyboardButton.setOnClickListener(new KeyboardToggleListener(this));
        this.cameraButton.setOnClickListener(new IntentStartListener(this, intent));
        this.secondsView.setOnClickListener(new HideViewClickListener(this));
        this.chatInput.setOnClickListener(new HideAndCheckClickListener(this));
        this.chatInput.setOnEditorActionListener(new ChatEditorActionListener(this));
        this.sendButton.setOnClickListener(new SendClickListener2(this, myFriendsIntent));
        this.addFriendButton.setOnClickListener(new OpenIntentClickListener(this, addFriendIntent));
        this.messageButton.setOnClickListener(new OpenIntentSecondClickListener(this, messageIntent));
        // The toggle is checked before its listener is attached, so this initial change does not
        // fire KeyboardToggleListener2.
        this.addImageToggle.setChecked(true);
        this.addImageToggle.setOnCheckedChangeListener(new KeyboardToggleListener2(this));
        this.clockButton.setOnClickListener(new ShowPanelClickListener(this));
        this.emoticonGrid.setOnItemClickListener(new SmileyItemClickListener(this));
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.chatInput.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are added, so the menu has nothing to show.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back asks to log out instead of leaving, and returning false consumes no default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmLogout();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Returning to the first item means the wheel shows "1" again after a pause.
        this.wheel.setCurrentItem(0);
        if (this.fetchTask != null) {
            this.fetchTask.cancel(true);
        }
        // The timer is cancelled so that no ticks run while the activity is paused. onResume
        // starts it again.
        this.countdownTimer.cancel();
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    @Override
    public void onResume() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.chatInput.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // The shared draft text replaces whatever was in the input each time the screen resumes.
        this.chatInput.setText(AppState.draftText);
        this.secondsView.setTextSize(AppState.listNameTextSize);
        this.countdownTimer.start();
        // Overrides the initial value of 2 on every resume.
        this.refreshSeconds = 20;
        super.onResume();
    }

    /**
     * With a length of Long.MAX_VALUE and a 1000 ms interval, the timer ticks once a second and in
     * practice never finishes. As a field initializer, it exists before onCreate runs.
     */
    CountDownTimer countdownTimer = new ChatCountdownTimer(this, Long.MAX_VALUE, 1000L);
    OnWheelScrollListener wheelScrollListener = new ChatSlideListener(this);
    private final OnWheelChangedListener wheelChangedListener = new ChatScrollListener(this);
    private final OnWheelClickedListener wheelClickListener = new ChatNoopListener(this);
}
