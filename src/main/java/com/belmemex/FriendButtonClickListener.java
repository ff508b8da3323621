package com.belmemex;

import android.view.View;
import android.view.View.OnClickListener;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The button of an add-tab row. A received "Request" is selected and the accept dialog is
 * raised for the poll timer; a "Cancel" row (not a friend) stages a friend request that the
 * timer sends. Friends and requests already sent are left as they are.
 */
class FriendButtonClickListener implements OnClickListener {

	  private final int position;
	  private final FriendViewHolder2 holder;
	  FriendButtonClickListener(final AddFriendListAdapter adapter, final int position, final FriendViewHolder2 holder){
		  this.position = position;
		  this.holder = holder;
	  }

	  public void onClick(View v) {
		  // position indexes AppState.friendRequests as it was drawn, so that list must not change
		  // before the tap.
		  FriendEntry2 entry = AppState.friendRequests.get(position);
		  // Only received requests go to the accept dialog; an outgoing "Request" is left alone.
		  if (entry.status.equals("Request") && !entry.isOutgoing) {
			  AppState.selectedRequestIndex = position;
			  AppState.acceptRequested = true;
		  } else if (entry.status.equals("Cancel")) {
			  // The row shows as an outgoing request at once, before the server answers.
			  entry.status = "Request";
			  entry.isOutgoing = true;
			  // Only this row's button changes; the holder belongs to the row view that was
			  // tapped.
			  holder.actionButton.setBackgroundResource(R.drawable.invite_sendicon);

			  // As FriendAddClickListener: the long timeout keeps the contact reload from
			  // replacing the staged parameters before the timer sends them.
			  AppState.contactsReloadSeconds = 600;
			  AppState.hasPendingRequest = true;
			  // A fresh list drops any parameters staged earlier, so the timer sends only this
			  // request.
			  AppState.requestParams = new ArrayList<NameValuePair>();
			  AppState.requestParams.add(new BasicNameValuePair("moduleName", "addFriendRequest"));
			  AppState.requestParams.add(new BasicNameValuePair("userName", AppState.userName));
			  AppState.requestParams.add(new BasicNameValuePair("userEmail", AppState.userEmail));
			  AppState.requestParams.add(new BasicNameValuePair("friendName", entry.name));
			  AppState.requestParams.add(new BasicNameValuePair("friendEmail", entry.email));
		  }
	  }
}
