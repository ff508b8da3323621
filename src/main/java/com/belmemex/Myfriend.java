/*
 * Shows the friends whose requests have status "Accept" in a list and lets the user pick
 * recipients before sending. onCreate binds the views, then initSelectionArray rebuilds
 * AppState.acceptedFriends from AppState.friendRequests through loadAcceptedFriends, attaches the
 * list adapter and sizes AppState.selectedFriends to match. Click listeners built in onCreate
 * receive the activity, and some also get the select-all button, so they can act on these fields.
 * handleResponse reads a server reply into successValue, errorValue and messageValue, saving the
 * returned duration in default preferences on success.
 */
package com.belmemex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Myfriend extends Activity {
	ProgressDialog progressDialog;
	String [] initSelection = null;
	String [] friendNames = null;
	ListView receiveList = null;
	TextView titleText = null;
	
	boolean resetFlag = false;
	boolean isSelecting = false;
	String selectedName = null;
	String successValue = null;
	String errorValue = null;
	String messageValue = null;
	SendMessageTask sendTask = null;
	boolean circleFilled = false, navigateToMessage = false, singleRecipient = false;
	int selectedCount = 0;
	String selectedNames = null;
	
	JSONArray dataArray = null;
	String sessionName = null;
	boolean isActive = false;
	boolean isChecked = false;
	int count = 0;
	int index = 0;
	String label = null;
	String token = null;
		
	/**
	 * Keeps selectedFriends index-aligned with acceptedFriends, one int slot per accepted friend,
	 * all set to zero. Example: three accepted friends give an array of three zeros. When there
	 * are no accepted friends, the method returns early and selectedFriends is not touched.
	 */
	public void initSelectionArray() {
		loadAcceptedFriends();
		
		if ( AppState.acceptedFriends == null )
			return;
		if ( AppState.acceptedFriends.size() <= 0 )
			return;

		AppState.selectedFriends = new int[AppState.acceptedFriends.size()];
		
		for ( int ii=0; ii < AppState.selectedFriends.length; ii++ )
			AppState.selectedFriends[ii] = 0;
	}

	/**
	 * Any exception raised while building or showing the dialog is caught and dropped. A failure
	 * here shows nothing and does not reach the caller.
	 */
	public void showAlert(String title, String message) {
		try {
			new AlertDialog.Builder(this)
			.setMessage(message)
			.setTitle(title)
			.setCancelable(true)
			.setNeutralButton(android.R.string.ok, new DialogOkListener(this))
			.show();
		}
		catch ( Exception ex ) {		
		}
	}
	
	/**
	 * On success ("true"), the reply's duration is saved in the default preferences under
	 * AppState.durationKey and AppState.messageSent is raised. Otherwise error and message are
	 * kept for the caller. getString throws JSONException when a key is absent, including a
	 * success reply with no duration. A null reply clears successValue.
	 */
	public void handleResponse(JSONObject jsonObject) throws JSONException {
		if ( jsonObject != null ) {
			successValue = jsonObject.getString("success");
			if ( successValue.equals("true") ) {
				SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		        SharedPreferences.Editor editor = settings.edit();
		        editor.putString(AppState.durationKey, jsonObject.getString("duration"));
		        editor.commit();
		        AppState.messageSent = true;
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
	 * Rebuilds acceptedFriends only when friendRequests has at least one entry. It keeps entries
	 * whose status equals "Accept" exactly, case included. With no requests, the existing
	 * acceptedFriends list is kept and still shown. The adapter is set on receiveList, so that
	 * field must already be bound.
	 */
	public void loadAcceptedFriends() {		
		String id = null;
		String name = null;
				
		if ( AppState.friendRequests != null ) {
			int num = AppState.friendRequests.size();
			if ( num >= 1 ) {
				// A fresh list is made on each call, so repeated loads do not pile up duplicate
				// entries.
				AppState.acceptedFriends = new ArrayList<FriendEntry>();

				for ( int ii = 0; ii < num; ii++ ) {
					if ( AppState.friendRequests.get(ii).status.equals("Accept") ) {
						id = AppState.friendRequests.get(ii).id;
						name = AppState.friendRequests.get(ii).name;
						
						FriendEntry entry = new FriendEntry(name, id);
							
						AppState.acceptedFriends.add(entry);
					}
				}
			}
		}
			
		// Runs whether or not the list was rebuilt above, so any list already in AppState is
		// shown.
		if ( AppState.acceptedFriends != null )
			this.receiveList.setAdapter(new MyFriendListAdapter(this));	
	}
	
	/**
	 * Clears every draft field so the next compose starts with no time limit; note the text
	 * becomes "" rather than null and the duration becomes "0".
	 */
	public void resetSession() {
		AppState.recipientName = null;
		AppState.photoPath = null;
		AppState.draftPhoto = null;
		AppState.recipientId = null;
		AppState.recipientNames = null;
		AppState.draftText = "";
		
		AppState.draftIsPhoto = false;
		AppState.draftIsText = false;
		
		AppState.draftDuration = "0";
		resetFlag = false;
		
		AppState.draftTimeLimit = 0;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.myfriend);

		ImageButton clockButton = (ImageButton) findViewById(R.id.clock);
		final ImageButton selectAllButton = (ImageButton) findViewById(R.id.allselect);
		ImageButton sendButton = (ImageButton) findViewById(R.id.send);
		titleText = (TextView) findViewById(R.id.textView2);
		Typeface titleFont = Typeface.createFromAsset(this.getAssets(), "font/HelveticaNeueLTStd-Bd_O.otf");
		titleText.setTypeface(titleFont);
		
		TextView imageView = (TextView) findViewById(R.id.imageView4);
		
		receiveList = (ListView) findViewById(R.id.receivelist);
		
		TextView tv1 = (TextView) findViewById(R.id.textView1);
		tv1.setTypeface(titleFont);
		tv1.setTypeface(AppState.appTypeface);
		tv1.setTextSize(AppState.listNameTextSize);
		// Must come after receiveList is found above, because loading the friends sets that list's
		// adapter.
		initSelectionArray();
		
		clockButton.setOnClickListener(new BackClickListener2(this));

		imageView.setOnClickListener(new ToggleCircleListener(this, selectAllButton));
		
		this.receiveList.setOnItemClickListener(new FriendItemClickListener(this, selectAllButton));
		sendButton.setOnClickListener(new SendClickListener(this));
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onPause() {
		super.onPause();
		// Applies the slide animation pair to the transition whenever this screen pauses.
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	}

}
