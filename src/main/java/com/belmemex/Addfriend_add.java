/*
 * Shows three tabbed panels for adding friends and drives every server exchange through a
 * ResponseTask built with this activity. Each request method fills AppState.requestParams, sets a
 * mode flag, cancels the running task and starts a new one. handleResponse keeps the reply's data
 * part in dataArray or dataObject according to those flags, and handleFriendData turns that data
 * into AppState lists and list adapters. Opening the activity sends the phone-book lookup first,
 * and its handler posts searchFriends, so the friends list loads second. The mode flags and the
 * AppState lists are state that all of these methods share.
 */
package com.belmemex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Addfriend_add extends Activity {


    RelativeLayout addLayout = null;
    RelativeLayout requestLayout = null;
    RelativeLayout searchLayout = null;
    ImageButton searchButton = null;
    ImageButton addButton = null;
    ImageButton requestButton = null;
    EditText searchEditText = null;
    ListView receiveList = null;
    ListView requestList = null;
    ListView searchList = null;

    ProgressDialog progressDialog = null;

    /**
     * The one task these methods started last; each request method cancels it before replacing it,
     * so a newer request supersedes an older one.
     */
    ResponseTask requestTask = null;
    /**
     * Filled by handleResponse: success holds the reply's "success" text, or null when the reply
     * was null; error and message are read only from failed replies.
     */
    String success = null;
    String error = null;
    String message = null;
    /**
     * Set by handleResponse from a successful reply and never cleared there, so a reply that
     * stores nothing leaves the previous values in place.
     */
    JSONArray dataArray = null;
    JSONObject dataObject = null;

    boolean quietReload = false;
    /**
     * When either flag is true, handleResponse stores no data part, even from a successful reply.
     */
    boolean blockAddFlag = false;
    boolean blockSearchFlag = false;
    /**
     * Tell handleResponse and handleFriendData which request the next reply answers; each of
     * userInfoMode, friendsMode and phoneBookMode is cleared by the handler of its own reply.
     */
    boolean userInfoMode = false;
    boolean friendsMode = false;
    boolean acceptMode = false;
    boolean cancelMode = false;
    boolean phoneBookMode = false;
    int requestCount = 0;

    TextView titleView = null;

    /**
     * Stays true until the first non-empty phone-book result has attached the invite adapter.
     */
    boolean firstListLoaded = true;
    /**
     * True from onResume until onStop.
     */
    boolean visibleFlag = true;
    boolean searchingFlag = false;

    /**
     * Started in onResume and cancelled in onPause; built with Long.MAX_VALUE and 1000, which as
     * CountDownTimer's total and interval in milliseconds give a one-second tick with no practical
     * end.
     */
    CountDownTimer refreshTimer = new PollCountdownTimer(this, Long.MAX_VALUE, 1000);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addfriend_add);
        ImageButton backButton = (ImageButton) findViewById(R.id.back_1);
        addButton = (ImageButton) findViewById(R.id.additem3);
        requestButton = (ImageButton) findViewById(R.id.requestitem3);
        searchButton = (ImageButton) findViewById(R.id.searchitem3);
        searchEditText = (EditText) findViewById(R.id.addtitle);

        searchEditText.setTypeface(AppState.appTypeface);
        searchEditText.setTextSize(AppState.listNameTextSize);

        receiveList = (ListView) findViewById(R.id.receivelist);
        requestList = (ListView) findViewById(R.id.requestlist);
        searchList = (ListView) findViewById(R.id.searchlist);

        titleView = (TextView) findViewById(R.id.imageView2);

        // createFromAsset throws if the font file is missing from the assets, which aborts
        // onCreate.
        Typeface font = Typeface.createFromAsset(this.getAssets(), "font/HelveticaNeueLTStd-Bd_O.otf");
        titleView.setTypeface(font);

        addLayout = (RelativeLayout) findViewById(R.id.addlinearLayout);
        requestLayout = (RelativeLayout) findViewById(R.id.requestlienarlayout);
        searchLayout = (RelativeLayout) findViewById(R.id.searchlienarlayout);


        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // onResume runs after onCreate and sets 600, so this value of 20 is soon replaced.
        AppState.contactsReloadSeconds = 20;
        // Shows the first panel and sends the phone-book request, which begins the two-request
        // load.
        showAddTab();

        backButton.setOnClickListener(new AddFriendBackListener(this));
        addButton.setOnClickListener(new FirstTabClickListener(this));
        requestButton.setOnClickListener(new SecondTabClickListener(this));
        searchButton.setOnClickListener(new ThirdTabClickListener(this));
        searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));

        new Thread(new CountdownRunnable(this)).start();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Rebuilds acceptedFriends before the activity ends, so the lists are current when the
        // next screen reads them.
        buildPendingList();
        // The activity finishes every time it is paused, so leaving it always ends it and the next
        // visit runs onCreate again.
        finish();
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

        // Stops the tick and the running request so nothing reaches a finished activity.
        refreshTimer.cancel();
        if (requestTask != null) {
            requestTask.cancel(true);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        refreshTimer.start();
        AppState.contactsReloadSeconds = 600;
        visibleFlag = true;

    }


    @Override
    public void onStop() {
        super.onStop();
        AppState.contactsReloadSeconds = 600;
        visibleFlag = false;

    }


    /**
     * Makes the add panel the only visible one and gives its tab the highlighted image while the
     * other two tabs get their plain images.
     */
    public void showAddTab() {
        addLayout.setVisibility(View.VISIBLE);
        requestLayout.setVisibility(View.INVISIBLE);
        searchLayout.setVisibility(View.INVISIBLE);


        addButton.setBackgroundResource(R.drawable.addfriend_menitem_h);
        requestButton.setBackgroundResource(R.drawable.addfriend_requestitem);
        searchButton.setBackgroundResource(R.drawable.addfriend_searchitem);

        // Removes the user's own email before the phone book is built, so the user is never sent
        // as one of their own contacts.
        removeCurrentUserFromContacts();
        searchRegisteredContacts();

    }


    public void showMessage(String title, String message) {
        // The dialog can be dismissed with the back key or the neutral OK button.
        AlertDialog.Builder msgAlert = new AlertDialog.Builder(this);
        msgAlert.setMessage(message).setTitle(title).setCancelable(true).setNeutralButton(android.R.string.ok,
                new AddFriendEmptyDialogListener(this)).show();
        return;
    }

    /**
     * Turns the parsed reply into the AppState lists. The phone-book pass rebuilds the lists from
     * scratch. The friends pass merges into friendRequests by email, so an email appears at most
     * once.
     */
    public void handleFriendData(JSONArray dataArray, JSONObject dataObject) throws JSONException {

        // Works on its parameters, which shadow the fields of the same names; phoneBookMode then
        // decides whether the array is a phone-book result or a friends result.
        if (dataArray != null) {

            if (phoneBookMode) {

                // Cleared first so that the friends reply chained at the end of this branch takes
                // the other branch.
                phoneBookMode = false;

                // Both lists are replaced, so results from any earlier pass are dropped.
                AppState.friendRequests = new ArrayList<FriendEntry2>();
                AppState.inviteContacts = new ArrayList<PersonEntry>();
                AppState.inviteContacts.clear();
                AppState.friendRequests.clear();

                int array_length = dataArray.length();

                for (int i = 0; i < array_length; i++) {
                    JSONObject order = dataArray.getJSONObject(i);

                    // Empty objects are skipped; a missing key makes getString throw
                    // JSONException, which ends the pass partway through.
                    if (order.length() >= 1) {
                        String userName = order.getString("user_name");
                        String frdStatus = order.getString("isFriend");
                        String frdRegStatus = order.getString("isRegistered");

                        String emailNew = order.getString("email");


                        // An unregistered user becomes an invite entry once for each contact with
                        // the same non-empty email; for example, two contacts that share the email
                        // "a" and one "No" row for "a" add two PersonEntry items.
                        if (frdRegStatus.equals("No")) {

                            for (int j = 0; j < AppState.contactList.size(); j++) {
                                String personName = AppState.contactList.get(j).name;
                                String personId = AppState.contactList.get(j).email;
                                String phoneNumber = AppState.contactList.get(j).phoneNumber;

                                if (personId.equals(emailNew) && !(personId.equals(""))) {


                                    PersonEntry pentry = new PersonEntry(personName, personId, phoneNumber, "No");
                                    AppState.inviteContacts.add(pentry);
                                }
                            }

                        } else {
                            // Registered users get an empty id here; the friends pass later
                            // matches them by email and fills in the id.
                            if (frdStatus.equals("Yes")) {
                                FriendEntry2 fentry = new FriendEntry2("", userName, emailNew, "Accept", false);
                                AppState.friendRequests.add(fentry);

                            } else {
                                FriendEntry2 fentry = new FriendEntry2("", userName, emailNew, "Cancel", false);
                                AppState.friendRequests.add(fentry);
                            }
                        }
                    }
                }

                Log.i("person list size ", "" + AppState.inviteContacts.size());
                Log.i("Json array list size", "" + array_length);


                // The invite adapter is attached only once per activity instance, on the first
                // non-empty result. Later passes change AppState.inviteContacts without replacing
                // the adapter.
                if (AppState.inviteContacts != null && AppState.inviteContacts.size() >= 1 && firstListLoaded) {
                    firstListLoaded = false;
                    PersonListAdapter contactAdapter = new PersonListAdapter(this);
                    requestList.setAdapter(contactAdapter);
                }


                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                AppState.requestParams = null;

                // This chains the second request. It replaces requestParams and requestTask, which
                // the previous line has just cleared, once the task has cleared this reply's fields.
                receiveList.post(this::searchFriends);


            } else {


                // The friends pass keeps the existing lists and creates them only when null, so it
                // can update entries left by the phone-book pass.
                if (AppState.acceptedFriends == null) {
                    AppState.acceptedFriends = new ArrayList<FriendEntry>();
                    AppState.acceptedFriends.clear();
                }
                if (AppState.friendRequests == null) {
                    AppState.friendRequests = new ArrayList<FriendEntry2>();
                    AppState.friendRequests.clear();
                }

                // incomingRequestCount is rebuilt on every friends pass. It ends up holding the
                // number of "Request" rows addressed to the current user. For example, two incoming
                // requests give 2.
                AppState.incomingRequestCount = 0;


                int array_length =  dataArray.length();

                for (int i = 0; i < array_length; i++) {
                    JSONObject order = dataArray.getJSONObject(i);

                    if (order.length() >= 1) {
                        String fId = order.getString("id");
                        String masterName = order.getString("master");
                        String masterEmail = order.getString("master_email");

                        String statusFriend = order.getString("status");
                        String friendNew = order.getString("friend");
                        String emailNew = order.getString("friend_email");

                        // Accepted rows count only when the current user is the master, and the
                        // friend's name and email are stored.
                        if (statusFriend.equals("Accept")) {


                            // we only add unique friends
                            if (masterEmail.equals(AppState.userEmail)) {
                                FriendEntry2 fentry = new FriendEntry2(fId, friendNew, emailNew, statusFriend, false);
                                boolean isAdded = false;

                                // No break, so every entry with this email is updated, not just
                                // the first.
                                for (int j = 0; j < AppState.friendRequests.size(); j++) {
                                    String entryEmail = AppState.friendRequests.get(j).email;
                                    if (entryEmail.equals(emailNew)) {
                                        isAdded = true;
                                        AppState.friendRequests.get(j).status = statusFriend;
                                        AppState.friendRequests.get(j).isOutgoing = false;
                                        AppState.friendRequests.get(j).id = fId;
                                    }
                                }
                                if (isAdded == false) {
                                    AppState.friendRequests.add(fentry);
                                }

                                // acceptedFriends gets an entry for every such accepted row, with
                                // no duplicate check, unlike friendRequests.
                                FriendEntry nentry = new FriendEntry(friendNew, emailNew);
                                AppState.acceptedFriends.add(nentry);

                            }


                        } else if (statusFriend.equals("Request")) {
                            // A request addressed to the current user is stored under the sender's
                            // name and email.
                            if (emailNew.equals(AppState.userEmail)) {
                                FriendEntry2 fentry = new FriendEntry2(fId, masterName, masterEmail, statusFriend, false);
                                boolean isAdded2 = false;

                                for (int j = 0; j < AppState.friendRequests.size(); j++) {
                                    String entryEmail = AppState.friendRequests.get(j).email;
                                    String status = AppState.friendRequests.get(j).status;
                                    if (entryEmail.equals(masterEmail)) {
                                        isAdded2 = true;
                                        AppState.friendRequests.get(j).status = statusFriend;
                                        AppState.friendRequests.get(j).isOutgoing = false;
                                        AppState.friendRequests.get(j).id = fId;
                                        // Incremented once per matching entry, so if
                                        // friendRequests already holds two entries with the
                                        // sender's email, this one row adds 2.
                                        AppState.incomingRequestCount++;
                                    }

                                }
                                if (isAdded2 == false) {
                                    AppState.friendRequests.add(fentry);
                                    AppState.incomingRequestCount++;
                                }
                            } else {

                                // Any other request row is stored under the friend's email with
                                // isOutgoing set to true.
                                FriendEntry2 fentry = new FriendEntry2(fId, friendNew, emailNew, statusFriend, true);
                                boolean isAdded3 = false;

                                for (int j = 0; j < AppState.friendRequests.size(); j++) {
                                    String entryEmail = AppState.friendRequests.get(j).email;
                                    String statusReq = AppState.friendRequests.get(j).status;
                                    if (entryEmail.equals(emailNew)) {
                                        isAdded3 = true;

                                        // An entry that is already "Accept" keeps that status and
                                        // takes only the new id.
                                        if (statusReq.equals("Accept")) {
                                            AppState.friendRequests.get(j).status = "Accept";
                                            AppState.friendRequests.get(j).id = fId;
                                        } else {
                                            AppState.friendRequests.get(j).status = statusFriend;
                                            AppState.friendRequests.get(j).isOutgoing = true;
                                            AppState.friendRequests.get(j).id = fId;
                                        }
                                    }

                                }
                                if (isAdded3 == false) {
                                    AppState.friendRequests.add(fentry);

                                }

                            }


                        } else if (statusFriend.equals("Cancel")) {

                            // A cancelled row sent by the user is added only when its email is
                            // new; existing entries are left untouched.
                            if (masterEmail.equals(AppState.userEmail)) {
                                FriendEntry2 fentry = new FriendEntry2(fId, friendNew, emailNew, statusFriend, false);
                                boolean isAdded4 = false;

                                for (int j = 0; j < AppState.friendRequests.size(); j++) {
                                    String entryEmail = AppState.friendRequests.get(j).email;
                                    if (entryEmail.equals(emailNew)) {
                                        isAdded4 = true;
                                    }
                                }
                                if (isAdded4 == false) {
                                    AppState.friendRequests.add(fentry);
                                }
                            }

                        }
                    }
                }

                AppState.requestParams = null;
                // Attaches a new receive adapter only when friendRequests is non-empty.
                setReceiveAdapter();
                friendsMode = false;


            }



        } else if (dataObject != null && userInfoMode) {
            // The search results are replaced by a single item built from the returned user, so a
            // new search drops the earlier result.
            AppState.friendSearchResults = new ArrayList<FriendRequestItem>();

            String emailNew = dataObject.getString("email");
            String birth_date = dataObject.getString("birthday");
            String userName = dataObject.getString("user_name");

            FriendRequestItem fentry = new FriendRequestItem(userName, emailNew, birth_date, "No");
            AppState.friendSearchResults.add(fentry);

            // Always true at this point, since one item has just been added.
            if (AppState.friendSearchResults != null && AppState.friendSearchResults.size() > 0) {
                FriendSearchAdapter searchAdapter = new FriendSearchAdapter(this);
                searchList.setAdapter(searchAdapter);
            }

            userInfoMode = false;
            AppState.requestParams = null;
        }

    }


    /**
     * Reads the "success" key as text and takes the data part only when it equals "true"; a
     * missing key throws JSONException.
     */
    public void handleResponse(JSONObject resp) throws JSONException {
        if (resp != null) {

            success = resp.getString("success");
            if (success.equals("true")) {
                // store the session duration, then keep the data part for the current request mode

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                SharedPreferences.Editor ed = prefs.edit();
                // Stores the reply's "duration" in the default preferences; commit writes it
                // before returning, and a reply without that key throws.
                ed.putString(AppState.durationKey, resp.getString("duration"));
                ed.commit();

                if (!blockAddFlag && !blockSearchFlag) {

                    // friendsMode is checked first, then userInfoMode; a phone-book array is kept
                    // only while cancelMode and acceptMode are both false.
                    if (friendsMode) {
                        dataArray = resp.getJSONArray("data");
                    } else if (userInfoMode) {
                        dataObject = resp.getJSONObject("data");
                    } else if (!cancelMode && !acceptMode) {
                        if (phoneBookMode) {
                            dataArray = resp.getJSONObject("data").getJSONArray("phone_book");
                        }
                    }
                }
            } else {
                // A failed reply must carry both "error" and "message", otherwise getString
                // throws.
                error = resp.getString("error");
                message = resp.getString("message");
            }
        } else {
            // A null reply leaves dataArray and dataObject as they were.
            success = null;
        }
    }


    /**
     * Removes every contact whose email equals the user's email.
     */
    public void removeCurrentUserFromContacts() {
        if (AppState.contactList != null) {
            for (int i = 0; i < AppState.contactList.size(); i++) {
                String id = AppState.contactList.get(i).email;
                if (id.equals(AppState.userEmail)) {
                    // Stepping i back checks the element that has shifted into slot i; without it,
                    // the second of two adjacent matches would be skipped.
                    AppState.contactList.remove(i--);
                }
            }
        }
    }

    /**
     * Requests the user's friend rows; the reply is read as an array because friendsMode is set.
     */
    public void searchFriends() {
        AppState.contactsReloadSeconds = 500;
        friendsMode = true;
        searchingFlag = true;
        AppState.requestParams = new ArrayList<NameValuePair>();
        AppState.requestParams.add(new BasicNameValuePair("moduleName", "searchFriends"));
        AppState.requestParams.add(new BasicNameValuePair("userName", AppState.userName));
        AppState.requestParams.add(new BasicNameValuePair("userEmail", AppState.userEmail));


        if (requestTask != null) {
            requestTask.cancel(true);
        }
        requestTask = new ResponseTask(this);
        requestTask.execute();
    }


    /**
     * Builds a new adapter on each call; an empty or null list leaves the previous adapter in
     * place.
     */
    public void setReceiveAdapter() {
        if (AppState.friendRequests != null && AppState.friendRequests.size() >= 1) {
            AddFriendListAdapter addFriendAdapter = new AddFriendListAdapter(this);
            receiveList.setAdapter(addFriendAdapter);
        }
    }


    /**
     * Uses requestList, the same list the phone-book pass gives the invite adapter, so whichever
     * call runs last decides what it shows.
     */
    public void setRequestAdapter() {
        if (AppState.pendingFriends != null && AppState.pendingFriends.size() >= 1) {
            PendingListAdapter requestAdapter = new PendingListAdapter(this);
            requestList.setAdapter(requestAdapter);
        }
    }


    /**
     * Sends the typed text as userName, even when it is empty, then hides the keyboard while the
     * request runs.
     */
    public void searchUserInfo() {
        AppState.contactsReloadSeconds = 500;
        userInfoMode = true;
        String uId = searchEditText.getText().toString();

        AppState.requestParams = new ArrayList<NameValuePair>();
        AppState.requestParams.add(new BasicNameValuePair("moduleName", "getUserInfo"));
        AppState.requestParams.add(new BasicNameValuePair("userName", uId));

        if (requestTask != null) {
            requestTask.cancel(true);
        }
        requestTask = new ResponseTask(this);
        requestTask.execute();

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEditText.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


    public void searchRegisteredContacts() {

        // Set even when no request is sent, such as when contactList is null or the joined text is
        // empty.
        phoneBookMode = true;
        String phone_book = "";
        if (AppState.contactList != null) {

            phone_book = "";

            // comma-separated list of the contacts' ids
            for (int i = 0; i < AppState.contactList.size(); i++) {
                String id = AppState.contactList.get(i).email;
                if (i == (AppState.contactList.size() - 1)) {
                    phone_book = String.format("%s%s", phone_book, id);
                } else {
                    phone_book = String.format("%s%s,", phone_book, id);
                }
            }

            // No request is made when the joined text is empty, which happens when contactList
            // holds no contacts.
            if (!phone_book.equals("")) {
                AppState.requestParams = new ArrayList<NameValuePair>();
                AppState.requestParams.add(new BasicNameValuePair("moduleName", "searchRegisteredUsers"));
                AppState.requestParams.add(new BasicNameValuePair("userName", AppState.userName));
                AppState.requestParams.add(new BasicNameValuePair("userPhoneBook", phone_book));

                if (requestTask != null) {
                    requestTask.cancel(true);
                }
                requestTask = new ResponseTask(this);
                requestTask.execute();
            }

        }
    }


    /**
     * Any failure, including an index outside inviteContacts or a device with no SMS app, ends in
     * the toast rather than a crash.
     */
    public void inviteBySms() {
        // Cleared before the attempt, so the flag is reset even when the SMS fails.
        AppState.inviteRequested = false;
        try {

            // selectedFriendIndex indexes inviteContacts, the list built by the phone-book pass.
            String phoneNumber = AppState.inviteContacts.get(AppState.selectedFriendIndex).phoneNumber;

            String message = String.format("Add me on Slingshot! Username %s https://play.google.com/store/apps/details?id=com.belmemex", AppState.userName);

            // A view intent with the SMS type and the "address" and "sms_body" extras opens a
            // messaging app with the number and text filled in.
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.putExtra("address", phoneNumber);
            sendIntent.putExtra("sms_body", message);
            sendIntent.setType("vnd.android-dir/mms-sms");
            startActivity(sendIntent);

        } catch (Exception e) {

            Toast.makeText(getApplicationContext(), "SMS faild, please try again later!", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }

    }


    /**
     * Sends whatever AppState.requestParams already holds; it builds no parameters of its own and
     * clears hasPendingRequest first.
     */
    public void sendPendingRequest() {

        AppState.contactsReloadSeconds = 500;
        quietReload = false;

        AppState.hasPendingRequest = false;

        if (requestTask != null) {
            requestTask.cancel(true);
        }

        requestTask = new ResponseTask(this);
        requestTask.execute();
    }


    /**
     * Like sendPendingRequest, it sends the current AppState.requestParams and clears
     * refreshRequested before doing so.
     */
    public void refreshRequests() {

        AppState.contactsReloadSeconds = 500;
        quietReload = false;
        AppState.refreshRequested = false;

        if (requestTask != null) {
            requestTask.cancel(true);
        }

        requestTask = new ResponseTask(this);
        requestTask.execute();
    }


    /**
     * Clears the accept flag and sets the reload time before asking the user to confirm.
     */
    public void resetAcceptState() {
        AppState.acceptRequested = false;
        AppState.contactsReloadSeconds = 500;
        showAcceptDialog();
    }

    /**
     * selectedRequestIndex must be a valid index into AppState.friendRequests, otherwise get throws
     * IndexOutOfBoundsException. The entry's id is what the server receives as fID.
     */
    public void cancelFriendRequest() {
        int selectIndex = AppState.selectedRequestIndex;
        // cancelMode is not cleared here; while it stays true, a successful phone-book reply
        // stores no data array.
        cancelMode = true;
        AppState.requestParams = new ArrayList<NameValuePair>();
        AppState.requestParams.add(new BasicNameValuePair("moduleName", "addFriendCancel"));
        AppState.requestParams.add(new BasicNameValuePair("fID", AppState.friendRequests.get(selectIndex).id));

        if (requestTask != null) {
            requestTask.cancel(true);
        }
        requestTask = new ResponseTask(this);
        requestTask.execute();

    }


    /**
     * selectedRequestIndex must be a valid index into friendRequests; the fID, friend name and
     * friend email all come from that one entry.
     */
    public void acceptFriendRequest() {

        int selectIndex = AppState.selectedRequestIndex;
        // Like cancelMode, this flag stays set here and blocks storing later phone-book data while
        // it does.
        acceptMode = true;
        AppState.requestParams = new ArrayList<NameValuePair>();
        AppState.requestParams.add(new BasicNameValuePair("moduleName", "addFriendAccept"));
        AppState.requestParams.add(new BasicNameValuePair("fID", AppState.friendRequests.get(selectIndex).id));
        AppState.requestParams.add(new BasicNameValuePair("userName", AppState.userName));
        AppState.requestParams.add(new BasicNameValuePair("userEmail", AppState.userEmail));
        AppState.requestParams.add(new BasicNameValuePair("friendName", AppState.friendRequests.get(selectIndex).name));
        AppState.requestParams.add(new BasicNameValuePair("friendEmail", AppState.friendRequests.get(selectIndex).email));

        if (requestTask != null) {
            requestTask.cancel(true);
        }
        requestTask = new ResponseTask(this);
        requestTask.execute();


    }


    /**
     * Confirming goes to AcceptClickListener and the "Cancel" button goes to
     * AddFriendRetryDialogListener.
     */
    public void showAcceptDialog() {
        AlertDialog.Builder acceptAlert = new AlertDialog.Builder(this);
        acceptAlert.setIcon(R.drawable.icon).setTitle("Slingshot").setMessage("Accept friendship request?").setNegativeButton("Cancel", new AddFriendRetryDialogListener(this)).setPositiveButton("Yes", new AcceptClickListener(this)).show();
    }


    /**
     * Rebuilds acceptedFriends from every entry that is not yet "Accept". When friendRequests is
     * null or empty, acceptedFriends is left as it is.
     */
    public void buildPendingList() {

        if (AppState.friendRequests != null) {
            int request_length = AppState.friendRequests.size();
            if (request_length >= 1) {
                AppState.acceptedFriends = new ArrayList<FriendEntry>();
                AppState.acceptedFriends.clear();

                // Keeps the order of friendRequests; for example, entries with statuses Accept,
                // Request and Cancel leave acceptedFriends holding the Request and Cancel entries,
                // in that order.
                for (int i = 0; i < request_length; i++) {

                    if (!AppState.friendRequests.get(i).status.equals("Accept")) {
                        String name = AppState.friendRequests.get(i).name;
                        String email = AppState.friendRequests.get(i).email;

                        FriendEntry nentry = new FriendEntry(name, email);

                        AppState.acceptedFriends.add(nentry);

                    }

                }
            }
        }
    }
}
