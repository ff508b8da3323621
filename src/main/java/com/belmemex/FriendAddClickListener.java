/*
 * Handles the add button on a friend search row. It acts only when the result's added value is
 * "No" and its email is not the signed-in user's. It then shows the button as added and either
 * updates a matching friend request entry or queues a new one. Queuing appends a FriendEntry2 with
 * status "Request" and rebuilds AppState.requestParams for the addFriendRequest module; nothing
 * here starts the request.
 */
package com.belmemex;

import android.view.View;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

class FriendAddClickListener implements View.OnClickListener
{
    final FriendSearchAdapter adapter;
    private final int position;
    private final FriendSearchHolder holder;

    FriendAddClickListener(FriendSearchAdapter adapter, int position, FriendSearchHolder holder)
    {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v)
    {
        // Only for users not yet added and other than the current user
        if(AppState.friendSearchResults.get(this.position).added.equals("No") && !AppState.friendSearchResults.get(this.position).email.equals(AppState.userEmail))
        {
            // The image changes before the request list is checked, so a result that already has
            // an entry also shows as added.
            this.holder.actionButton.setBackgroundResource(R.drawable.addfriend_online);

            // Look for an existing request entry for this friend
            AppState.requestSlot = 0;
            // The loop does not stop at the first match, so every entry with the same email is
            // checked and updated.
            boolean alreadySent = false;
            for(int i = 0; i < AppState.friendRequests.size(); i++)
            {
                String friendEmail = AppState.friendRequests.get(i).email;
                if(AppState.friendSearchResults.get(this.position).email.equals(friendEmail))
                {
                    alreadySent = true;
                    String requestStatus = AppState.friendRequests.get(i).status;
                    // Entries already at "Request" or "Accept" keep their status; any other status
                    // is set back to "Request".
                    if(!requestStatus.equals("Request") && !requestStatus.equals("Accept"))
                    {
                        AppState.friendRequests.get(i).status = "Request";
                    }
                }
            }

            if(!alreadySent)
            {
                // Read in friend details clicked
                String friendName = AppState.friendSearchResults.get(this.position).name;
                String friendEmail = AppState.friendSearchResults.get(this.position).email;

                // Add to global friends requests set
                FriendEntry2 newFriendReq = new FriendEntry2("", friendName, friendEmail, "Request", true);
                if(AppState.friendRequests == null)
                {
                    AppState.friendRequests = new ArrayList();
                }
                AppState.friendRequests.add(newFriendReq);

                // Raised from its default of 10 to 600, and hasPendingRequest is set, once a new
                // request is queued.
                AppState.contactsReloadSeconds = 600;
                AppState.hasPendingRequest = true;

                // Set request parameters
                AppState.requestParams = new ArrayList();
                // The fresh list drops parameters left over from an earlier request; whichever
                // task posts it appends the key.
                AppState.requestParams.add(new BasicNameValuePair("moduleName", "addFriendRequest"));
                AppState.requestParams.add(new BasicNameValuePair("userName", AppState.userName));
                AppState.requestParams.add(new BasicNameValuePair("userEmail", AppState.userEmail));
                AppState.requestParams.add(new BasicNameValuePair("friendName", AppState.friendSearchResults.get(this.position).name));
                AppState.requestParams.add(new BasicNameValuePair("friendEmail", AppState.friendSearchResults.get(this.position).email));
            }
            else
            {
                // A request entry already exists, mark the search result as added
                AppState.friendSearchResults.get(this.position).added = "Yes";
            }
        }
    }
}
