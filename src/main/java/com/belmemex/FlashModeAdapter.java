/*
 * Lists the given flash mode labels as padded plain TextView rows, one per array entry.
 */
package com.belmemex;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * One row per flash mode label, made with the Context passed in.
 */
class FlashModeAdapter extends BaseAdapter {

	private final Context context;
	private final String[] modes;

	FlashModeAdapter(Context context, String[] modes) {
		this.context = context;
		this.modes = modes;
	}

	public int getCount() {
		return modes.length;
	}

	/**
	 * The label itself is the item, and its position is its id.
	 */
	public Object getItem(int position) {
		return modes[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused and just relabelled; only new rows are created with the stored
		// Context.
		TextView row = convertView == null ? new TextView(context) : (TextView) convertView;
		row.setText(modes[position]);
		row.setTextSize(AppState.listNameTextSize);
		row.setPadding(20, 20, 20, 20);
		return row;
	}
}
