/*
 * Shows the user's phone contacts split into registered users and contacts to invite, built from a
 * server search. onCreate binds views and calls startRefresh, which shows the add panel, starts a
 * repeating timer and posts every contact email in AppState.contactList through SearchUsersTask.
 * handleResponse keeps the phone_book array from a successful reply. parseContacts turns such an
 * array into AppState.registeredUsers and AppState.inviteContacts, then sets both list adapters.
 * Other handlers invite a contact by text message, resend a staged request, or ask to confirm
 * logout, and the back key is routed to that confirmation.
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
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Phonebook extends Activity {
	ProgressDialog progressDialog;
	
		LinearLayout addLayout = null;
		LinearLayout inviteLayout = null;
		
		ImageButton syncButton = null;
		ImageButton shareButton = null;
		ImageButton logoutButton = null;
		ImageButton addFriendButton = null;
		
		ListView friendList = null;
		ListView inviteList = null;

		SearchUsersTask searchTask = null;
		
		String successValue = null;
		String errorValue = null;
		String messageValue = null;
		
		JSONArray phoneBookArray = null;
		JSONObject phoneBookObject = null;
		
		/**
		 * Its duration is Long.MAX_VALUE milliseconds with a tick every 1000 ms, so it keeps
		 * ticking until cancelled; onDestroy cancels it.
		 */
		CountDownTimer refreshTimer = new RefreshTimer(this, Long.MAX_VALUE, 1000L);
	
	/**
	 * The panels are toggled and the timer started before the search. The search returns early
	 * when there are no contacts, so the timer runs even then.
	 */
	public void startRefresh() {
		addLayout.setVisibility(View.VISIBLE);
		inviteLayout.setVisibility(View.INVISIBLE);

		refreshTimer.start();
		
		searchRegisteredUsers();
	}
	
	public void showAlert(String title, String message) {
		new AlertDialog.Builder(this)
		.setMessage(message)
		.setTitle(title)
		.setCancelable(true)
		.setNeutralButton(android.R.string.ok, new PhonebookAlertOkListener(this))
		.show();
	}

	/**
	 * Each call replaces both shared lists with new ones built only from this array. A null array
	 * skips the rebuild, and the lists already in AppState are shown again.
	 */
	public void parseContacts(JSONArray phoneBookArray) throws JSONException {
		String name = null;
		String isFriend = null;
		String isRegistered = null;
		String address = null;
		
		if ( phoneBookArray != null ) {
			AppState.registeredUsers = new ArrayList<RegisteredUser>();
			AppState.inviteContacts = new ArrayList<PersonEntry>();

			int num = phoneBookArray.length();

			for ( int ii = 0; ii < num; ii++ ) {
				JSONObject itemObject = phoneBookArray.getJSONObject(ii);
				
				// Items with no keys are skipped. Any other item must carry all four keys, or
				// getString throws JSONException and the rest of the array is left unread.
				if ( itemObject.length() >= 1 ) {					
					name = itemObject.getString("user_name");
					isFriend = itemObject.getString("isFriend");
					isRegistered = itemObject.getString("isRegistered");
					address = itemObject.getString("email");
					
					// Turns an unregistered entry into invite rows by matching its email against
					// every phone contact. Two contacts sharing that email give two rows, and no
					// match gives none. AppState.contactList must be non-null when such an entry
					// appears.
					if ( isRegistered.equals("No") ) {
						for ( int jj = 0; jj < AppState.contactList.size(); jj++ ) {
							String name2 = AppState.contactList.get(jj).name;
							String email2 = AppState.contactList.get(jj).email;
							String phone2 = AppState.contactList.get(jj).phoneNumber;
							
							if ( email2.equals(address) ) {
								PersonEntry invited = new PersonEntry(name2, email2, phone2, isRegistered);
														
								AppState.inviteContacts.add(invited);
							}
						}
					}
					else {
						// Any isRegistered value other than "No", not only "Yes", lands here as a
						// registered user.
						RegisteredUser friendEntry = new RegisteredUser(name, address, isFriend);
						
						AppState.registeredUsers.add(friendEntry);						
					}
				}
			}
			
			// Insert a copy of the newly added user marked as a friend
			if ( AppState.addedFriendIndex != -1 ) {
				// addedFriendIndex must be a valid index into the registeredUsers list just built;
				// otherwise get throws IndexOutOfBoundsException.
				String userName = AppState.registeredUsers.get(AppState.addedFriendIndex).name;
				String userEmail = AppState.registeredUsers.get(AppState.addedFriendIndex).email;
				
				RegisteredUser newEntry = new RegisteredUser(userName, userEmail, "Yes");
				// The copy replaces the original at the same index; the
				// index is then reset to -1 so the insert happens only once.
				AppState.registeredUsers.set(AppState.addedFriendIndex, newEntry);
				AppState.addedFriendIndex = -1;			
			}
		}

		// Both lists are refreshed even when the array was null.
		showFriendList();
		showInviteList();
	}
	
	/**
	 * On success, saves the duration in default preferences and keeps data.phone_book in
	 * phoneBookArray; nothing is parsed here. A missing key throws JSONException. A null reply
	 * sets successValue to null and leaves phoneBookArray as it was.
	 */
	public void handleResponse(JSONObject jsonObject) throws JSONException {
		JSONObject responseObject = null;

		if ( jsonObject != null ) {
			successValue = jsonObject.getString("success");
			
			if ( successValue.equals("true") ) {
				SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		        SharedPreferences.Editor editor = settings.edit();
		        editor.putString(AppState.durationKey, jsonObject.getString("duration"));
		        editor.commit();
				
				responseObject = jsonObject.getJSONObject("data");
				phoneBookArray = responseObject.getJSONArray("phone_book");				
			}
			else {
				errorValue = jsonObject.getString("error");
				messageValue = jsonObject.getString("message");
			}
		}
		else 
			successValue = null;
	}

	/**
	 * Joins the contact emails with commas and no trailing comma. Example: emails e1 and e2 give
	 * "e1,e2", and a single email e1 gives "e1".
	 */
	public void searchRegisteredUsers() {
		String list = "";

		if ( AppState.contactList == null )
			return;

		for ( int ii = 0; ii < AppState.contactList.size(); ii++ ) {
			String email = AppState.contactList.get(ii).email;

			if ( ii == (AppState.contactList.size() - 1) )
				list = String.format("%s%s", list, email);
			else
				list = String.format("%s%s,", list, email);				
		}		

		// An empty contact list leaves list as "" and no request is sent. Otherwise the params are
		// rebuilt, and cancel(true) asks any earlier search to stop before the new task starts.
		if ( list.equals("") == false ) {
			AppState.requestParams = new ArrayList<BasicNameValuePair>();
			AppState.requestParams.add(new BasicNameValuePair("moduleName", "searchRegisteredUsers"));
	    	AppState.requestParams.add(new BasicNameValuePair("userName", AppState.userName));
	    	AppState.requestParams.add(new BasicNameValuePair("userPhoneBook", list));

	    	if ( searchTask != null )
	    		searchTask.cancel(true);
	    	
	    	searchTask = new SearchUsersTask(this);
	    	searchTask.execute();	    	
		}
	}
	
	/**
	 * Sets the friends adapter even for an empty list, so an empty result clears the visible rows.
	 */
	public void showFriendList() {
		if ( AppState.registeredUsers != null )
			friendList.setAdapter(new FriendListAdapter(this));
	}
	
	/**
	 * Sets the invite adapter only with at least one entry, so an empty result leaves the previous
	 * invite rows on screen.
	 */
	public void showInviteList() {
		if ( AppState.inviteContacts != null ) {
			int num = AppState.inviteContacts.size();
			if ( num >= 1 ) {				
				inviteList.setAdapter(new InviteListAdapter(this));				
			}
		}
	}
	
	/**
	 * Clears the request flag before trying, so a failure is not retried automatically;
	 * selectedFriendIndex must point into inviteContacts.
	 */
	public void sendInviteSms() {
		AppState.inviteRequested = false;
		
		try {
			// Opens the messaging app prefilled with the selected contact's number and an invite
			// text that carries AppState.userName. Any exception, such as an out-of-range index or
			// no app for the intent, shows a toast instead.
			String phoneNumber = AppState.inviteContacts.get(AppState.selectedFriendIndex).phoneNumber;
	    	String txt = String.format("Add me on Slingshot! Username %s https://play.google.com/store/apps/details?id=com.belmemex", AppState.userName);
	        
	        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
	        sendIntent.putExtra("address", phoneNumber);
	        sendIntent.putExtra("sms_body", txt);
	        sendIntent.setType("vnd.android-dir/mms-sms");
	        startActivity(sendIntent);
		}
		catch( Exception ex ) {			
			Toast.makeText(getApplicationContext(), "SMS faild, please try again later!", Toast.LENGTH_LONG).show();
			ex.printStackTrace();
		}
	}
		
	/**
	 * Resets the polling state and sends whatever requestParams were last built (the staged
	 * friend request), without rebuilding the contact list.
	 */
	public void sendPendingRequest() {
		AppState.contactsReloadSeconds = 500;
		AppState.hasPendingRequest = false;
		
		// Uses the same cancel-then-start pattern as searchRegisteredUsers, so a new request
		// replaces one still running.
		if ( searchTask != null )
    		searchTask.cancel(true);
    	
    	searchTask = new SearchUsersTask(this);
    	searchTask.execute();	    	
	}
	
	/**
	 * Only shows the dialog. The Yes and No choices are handled by listeners that are given this
	 * activity.
	 */
	public void confirmLogout() {
		new AlertDialog.Builder(this)
		.setIcon(R.drawable.icon)
		.setTitle("Slingshot")
		.setMessage("Do you want to log out Slingshot?")
		.setNegativeButton("No", new CancelLogoutListener(this))
		.setPositiveButton("Yes", new ConfirmLogoutListener(this))
		.show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phonebook);

		addLayout = (LinearLayout) findViewById(R.id.phonebook_addlayout);
		inviteLayout = (LinearLayout) findViewById(R.id.phonebook_invitelayout1);

		addFriendButton = (ImageButton) findViewById(R.id.imageButton4);
		syncButton = (ImageButton) findViewById(R.id.imageButton1);
		shareButton = (ImageButton) findViewById(R.id.imageButton2);
		logoutButton = (ImageButton) findViewById(R.id.imageButton3);
		
		friendList = (ListView) findViewById(R.id.listView1);
		inviteList = (ListView) findViewById(R.id.listView2);

		TextView titleText = (TextView) findViewById(R.id.textView1);
		Typeface titleFont = Typeface.createFromAsset(this.getAssets(), "font/HelveticaNeueLTStd-Bd_O.otf");
		titleText.setTypeface(titleFont);

		// Gives each bottom button at least half the screen width. Example: a 1080 px wide display
		// gives each button 540 px.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		shareButton.setMinimumWidth(width/2);
		logoutButton.setMinimumWidth(width/2);

		Intent chatIntent = new Intent(this, ChatData.class);
		Intent addIntent = new Intent(this, Addfriend_add.class);

		// Needs addLayout and inviteLayout bound above. It runs before the button listeners are
		// attached.
		startRefresh();
		
		addFriendButton.setOnClickListener(new AddFriendClickListener2(this, addIntent));
		syncButton.setOnClickListener(new OpenChatClickListener(this, chatIntent));
		shareButton.setOnClickListener(new SendInviteClickListener(this));
		logoutButton.setOnClickListener(new PhonebookLogoutClickListener(this));
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the endless timer so its ticks end with the activity.
		refreshTimer.cancel();
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {    
        boolean result = false;
        
        // Back shows the logout confirmation and returns false for this key, without calling
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            result = false;            
            confirmLogout();
        }
        else 
            result = super.onKeyDown(keyCode, event);
        return result; 
    }
	
	@Override
	public void onPause() {
		super.onPause();
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	}
	
	@Override
	public void onResume() {
		super.onResume();

	}

}
