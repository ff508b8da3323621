/*
 * Handles a tap on the action button of one registered-user row. The first tap on another user's
 * row whose status is "No" records a pending friend and marks the row as requested. It also
 * prepares the request parameters in AppState.requestParams, where ResponseTask later appends its
 * key before posting.
 */
package com.belmemex;

import android.view.View;
import android.view.View.OnClickListener;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class FriendAddClickListener2 implements OnClickListener {

	 private final int position;
	 private final FriendViewHolder2 holder;

	 FriendAddClickListener2(final FriendListAdapter adapter, final int position, final FriendViewHolder2 holder) { 
           this.position = position;
           this.holder = holder;
	 }
	
	 public void onClick(View v) {
		
		 // Taps on the user's own row, or on a row whose status is no longer "No", are ignored;
		 // the empty branch is that no-op.
		 if(AppState.registeredUsers.get(position).email.equals(AppState.userEmail)||(!AppState.registeredUsers.get(position).status.equals("No"))){
			 
		 }else{
			
			 holder.actionButton.setBackgroundResource(R.drawable.addfriend_online);
			
			 String name = AppState.registeredUsers.get(position).name;
			 String email = AppState.registeredUsers.get(position).email;
			
			 if(AppState.pendingFriends == null){
				 AppState.pendingFriends = new ArrayList<PendingFriend>(); 
			 }
			
			 // The third PendingFriend argument is passed as an empty string.
			 PendingFriend pending = new PendingFriend(name,email,"");
			 AppState.pendingFriends.add(pending);
			
			 // Setting status to "Yes" makes FriendListAdapter draw the online icon when the row
			 // is rebound. It also makes later taps fall into the ignored branch.
			 AppState.registeredUsers.get(position).status = "Yes";
			
			 holder.actionButton.setClickable(false);
			
			 AppState.hasPendingRequest = true;
			 // The tapped position is kept in AppState.addedFriendIndex alongside the
			 // pending-request flag.
			 AppState.addedFriendIndex = position;
			
		     // A fresh list replaces any earlier parameters, so only the most recent tap is sent,
		     // with moduleName "addFriendRequest" and the user's and friend's names and emails.
		     AppState.requestParams = new ArrayList<NameValuePair>();
		     AppState.requestParams.add(new BasicNameValuePair("moduleName", "addFriendRequest"));
		     AppState.requestParams.add(new BasicNameValuePair("userName", AppState.userName));
		     AppState.requestParams.add(new BasicNameValuePair("userEmail", AppState.userEmail));
		     AppState.requestParams.add(new BasicNameValuePair("friendName", AppState.registeredUsers.get(position).name));
		     AppState.requestParams.add(new BasicNameValuePair("friendEmail", AppState.registeredUsers.get(position).email));
		 }
	 }	  
}
