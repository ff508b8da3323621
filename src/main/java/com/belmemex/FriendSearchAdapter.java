/*
 * Feeds AppState.friendSearchResults to a list view, one row per result. Inflated rows are reused
 * through a FriendSearchHolder stored as the view tag. Each row shows the result's name and keeps
 * the email text hidden. The add button uses the offline image when added is "No" and the online
 * image otherwise. A FriendAddClickListener bound to the row's position handles the button.
 */
package com.belmemex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

public class FriendSearchAdapter extends BaseAdapter
{
    private LayoutInflater inflater;

    public FriendSearchAdapter(Context context)
    {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount()
    {
        // AppState.friendSearchResults must be set before the list is shown, because the count
        // reads its size.
        return AppState.friendSearchResults.size();
    }

    @Override
    public Object getItem(int position)
    {
        // No item object or stable id is exposed; rows read their data by position from
        // AppState.friendSearchResults.
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup)
    {
        FriendSearchHolder holder;
        if(view == null)
        {
            view = this.inflater.inflate(R.layout.addfriend_searchlistitem, null);
            holder = new FriendSearchHolder();
            holder.nameText = (TextView)view.findViewById(R.id.name_text);
            holder.numText = (TextView)view.findViewById(R.id.num_text);
            // Text sizes are set only when a row is first inflated, because a recycled row keeps
            // them.
            holder.nameText.setTextSize(AppState.listNameTextSize);
            holder.numText.setTextSize(AppState.numTextSize);
            holder.actionButton = (ImageButton)view.findViewById(R.id.image_btn);
            view.setTag(holder);
        }
        else
        {
            holder = (FriendSearchHolder)view.getTag();
        }

        // Set custom font and background
        holder.nameText.setTypeface(AppState.appTypeface);
        holder.numText.setTypeface(AppState.appTypeface);
        // Typeface, visibility, background, texts and button image are set on every call, because
        // a recycled row still carries the values of its previous position.
        holder.numText.setVisibility(View.GONE);
        view.setBackgroundResource(R.drawable.addfriend_listitem_bg);
        holder.nameText.setText(AppState.friendSearchResults.get(position).name);
        holder.numText.setText(AppState.friendSearchResults.get(position).email);
        if(AppState.friendSearchResults.get(position).added.equals("No"))
        {
            holder.actionButton.setBackgroundResource(R.drawable.addfriend_offline);
        }
        else
        {
            holder.actionButton.setBackgroundResource(R.drawable.addfriend_online);
        }

        // Add friend click listener
        holder.actionButton.setOnClickListener(new FriendAddClickListener(this, position, holder));

        // Return view
        return view;
    }
}
