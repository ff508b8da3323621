/*
 * Supplies the rows of a friend-request list straight from the shared AppState.friendRequests
 * list, so the count and each row's contents follow whatever that list holds when the list view
 * draws. getView reuses a recycled row's FriendViewHolder2 when one is passed in, fills in the
 * name, hides the e-mail line, and picks the action button image from the request's status and
 * direction. Each bind attaches a fresh FriendButtonClickListener holding this adapter, the row
 * position and the holder.
 */
package com.belmemex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

public class AddFriendListAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	public AddFriendListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		// The shared list is read on every call, so it must be non-null whenever the list view
		// asks for a count.
		return AppState.friendRequests.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
			FriendViewHolder2 holder;
		// Only a freshly inflated row looks up its views and sets text sizes; a recycled row gets
		// its holder back from the tag set below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.addfriend_addlistitem, null);
			holder = new FriendViewHolder2();
			holder.nameText = (TextView) convertView.findViewById(R.id.name_text);
			holder.numberText = (TextView) convertView.findViewById(R.id.num_text);

			holder.nameText.setTextSize(AppState.listNameTextSize);
			holder.numberText.setTextSize(AppState.numTextSize);

			holder.actionButton = (ImageButton) convertView.findViewById(R.id.newpassword);
			convertView.setTag(holder);
		} else {
			holder = (FriendViewHolder2) convertView.getTag();
		}
		try {
			holder.nameText.setText((AppState.friendRequests.get(position)).name);
			holder.numberText.setText((AppState.friendRequests.get(position)).email);
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		holder.numberText.setVisibility(View.GONE);
		
		// A status other than Cancel, Accept or Request leaves the button background as it was,
		// which on a recycled row is the image of the row it last showed.
		try {
			if ((AppState.friendRequests.get(position)).status.equals("Cancel")) {
				holder.actionButton.setBackgroundResource(R.drawable.addfriend_offline);
			}else if ((AppState.friendRequests.get(position)).status.equals("Accept")) {
				holder.actionButton.setBackgroundResource(R.drawable.addfriend_online);
			}else if ((AppState.friendRequests.get(position)).status.equals("Request")) {
				if ((AppState.friendRequests.get(position)).isOutgoing == false) {
					holder.actionButton.setBackgroundResource(R.drawable.invite_icon);
				} else {
					holder.actionButton.setBackgroundResource(R.drawable.invite_sendicon);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A new listener is attached on every bind, so a recycled row reports its current position
		// and not the one it was first built for.
		holder.actionButton.setOnClickListener(new FriendButtonClickListener(this, position, holder));
		return convertView;
	}
}
