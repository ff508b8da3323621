package com.belmemex;

import android.content.Context;

/**
 * Request tab: the friend requests sent from the phone book (AppState.pendingFriends), each marked
 * as sent.
 */
class PendingListAdapter extends PersonListAdapter
{
    PendingListAdapter(Context context)
    {
        super(context);
    }

    @Override
    public int getCount()
    {
        // Counts pending requests, so rows index AppState.pendingFriends instead of the invite
        // contacts.
        return AppState.pendingFriends.size();
    }

    @Override
    void bind(AddFriendItemHolder holder, int position)
    {
        // The email goes in the number field of the shared row layout.
        holder.nameText.setText(AppState.pendingFriends.get(position).name);
        holder.numText.setText(AppState.pendingFriends.get(position).email);
        holder.actionButton.setBackgroundResource(R.drawable.invite_sendicon);
    }
}
