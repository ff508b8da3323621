/*
 * getView inflates a row only when no recycled view is given, keeps its views in an
 * AddFriendItemHolder tag with the shared text sizes, then calls bind to fill it for the position.
 * Counts and rows read the AppState lists live by index, so a subclass changes what is shown by
 * overriding getCount and bind together.
 */
package com.belmemex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Request tab: one row per contact not on the server (AppState.inviteContacts), whose button asks
 * for an SMS invite. PendingListAdapter shows other rows through bind.
 */
class PersonListAdapter extends BaseAdapter
{
    private final LayoutInflater inflater;

    PersonListAdapter(Context context)
    {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount()
    {
        return AppState.inviteContacts.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Rows are not looked up through getItem; bind indexes the list by position.
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup)
    {
        AddFriendItemHolder holder;
        if(view == null)
        {
            view = this.inflater.inflate(R.layout.addfriend_searchlistitem, null);
            holder = new AddFriendItemHolder();
            holder.nameText = (TextView)view.findViewById(R.id.name_text);
            holder.numText = (TextView)view.findViewById(R.id.num_text);
            holder.nameText.setTextSize(AppState.listNameTextSize);
            holder.numText.setTextSize(AppState.numTextSize);
            holder.actionButton = (ImageButton)view.findViewById(R.id.image_btn);
            view.setTag(holder);
        }
        else
        {
            holder = (AddFriendItemHolder)view.getTag();
        }
        // Runs for new and recycled rows alike, so bind must set every holder field for the
        // current position.
        bind(holder, position);
        return view;
    }

    void bind(AddFriendItemHolder holder, int position)
    {
        holder.nameText.setText(AppState.inviteContacts.get(position).name);
        holder.numText.setText(AppState.inviteContacts.get(position).phoneNumber);
        holder.actionButton.setBackgroundResource(R.drawable.invite_icon);
        // A new listener per bind carries the current position, so a recycled button invites the
        // contact now shown.
        holder.actionButton.setOnClickListener(new InviteSmsClickListener(position));
    }
}
