/*
 * Builds each sent-tab row from the FriendItem at its position, inflating a row once and reusing
 * its looked-up views through the tag.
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
 * Rows of the sent tab, backed by AppState.sentMessages: the receiver, the time limit, and
 * whether the message is still unopened.
 */
public class MessageListAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	public MessageListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		// Read on each call, so the list follows AppState.sentMessages as it changes; it must not
		// be null while the list is shown.
		return AppState.sentMessages.size();
	}

	public Object getItem(int position) {
		// No item object is given out; a row's data is found by its position in
		// AppState.sentMessages.
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ReceiveItemHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.receive_listitem, null);
			holder = new ReceiveItemHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.name_text);
			holder.numText = (TextView) convertView.findViewById(R.id.num_text);
			holder.nameText.setTextSize(AppState.listNameTextSize);
			holder.numText.setTextSize(AppState.numTextSize);
			holder.receiveIcon = (ImageButton) convertView.findViewById(R.id.receive_icon);
			// The icon is made unfocusable so the list row can still receive item clicks.
			holder.receiveIcon.setFocusable(false);
			convertView.setTag(holder);
		} else {
			holder = (ReceiveItemHolder) convertView.getTag();
		}
		FriendItem item = AppState.sentMessages.get(position);
		holder.nameText.setTypeface(AppState.appTypeface);
		holder.numText.setTypeface(AppState.appTypeface);
		holder.nameText.setText(item.name);
		// A duration of "10" shows as "10 seconds".
		holder.numText.setText(String.format("%s seconds", item.duration));
		// Both branches set the icon, so a recycled row never keeps the previous row's state.
		if (item.status.equals("New")) {
			holder.receiveIcon.setBackgroundResource(R.drawable.receive_in);
		} else {
			holder.receiveIcon.setBackgroundResource(R.drawable.receive_done);
		}
		return convertView;
	}
}
