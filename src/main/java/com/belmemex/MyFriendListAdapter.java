/*
 * Supplies the rows of the accepted-friends list straight from the shared
 * AppState.acceptedFriends. Each row's button is marked selected or not from
 * AppState.allFriendsSelected and the parallel AppState.selectedFriends array. Recycled rows bring
 * their FriendViewHolder back through the view tag, and the background, name, typeface, colour and
 * button focus are applied again on every bind.
 */
package com.belmemex;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Backed by AppState.acceptedFriends, and selectedFriends must have at least as many entries as
 * acceptedFriends.
 */
public class MyFriendListAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	public MyFriendListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return AppState.acceptedFriends.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		FriendViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.myfriendlist, null);
			holder = new FriendViewHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.name_text);

			holder.nameText.setTextSize(AppState.listNameTextSize);

			holder.actionButton = (ImageButton) convertView.findViewById(R.id.newpassword);
			convertView.setTag(holder);
		} 
		else {
			holder = (FriendViewHolder) convertView.getTag();
		}
		// These styles are applied on each bind and not only on inflate, so a recycled row gets
		// them again even if something changed them after it was built.
		convertView.setBackgroundResource(R.drawable.myfriend_listitembg);
		holder.nameText.setText((AppState.acceptedFriends.get(position)).friendName);
		holder.nameText.setTypeface(AppState.appTypeface);
		holder.nameText.setTextColor(Color.BLACK);
		// Keeping the button unfocusable lets taps on the row itself still reach the list's item
		// click handling.
		holder.actionButton.setFocusable(false);
		
		// When allFriendsSelected is set, every row gets the filled circle. Otherwise
		// selectedFriends values 0 and 1 pick the style, and any other value keeps the recycled
		// background.
		if(AppState.allFriendsSelected) {
			holder.actionButton.setBackgroundResource(R.drawable.myfriend_fillcircle);
		} else {
			if(AppState.selectedFriends[position] == 0){
				holder.actionButton.setBackgroundResource(R.drawable.myfriend_circle);
			} else if(AppState.selectedFriends[position] == 1) {
				holder.actionButton.setBackgroundResource(R.drawable.myfriend_fillcircle);
			}
		} 
		return convertView;
	}
}
