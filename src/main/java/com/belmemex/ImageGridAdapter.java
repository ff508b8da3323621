/*
 * Feeds a grid of twelve emoticon images, taken by position from chatData.emoticonIcons, so that
 * array needs at least twelve entries. Each cell is a plain ImageView, built once and then reused
 * when the grid passes it back.
 */
package com.belmemex;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class ImageGridAdapter extends BaseAdapter {
	final ChatData chatData;
	private Context context;
	
	public ImageGridAdapter(ChatData chatData, Context c) {
		super();
		this.chatData = chatData;
		this.context = c;
	}
	public int getCount() {
		return 12;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	// create a new ImageView for each item referenced by the Adapter
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv;
		if (convertView == null) {
			iv = new ImageView(this.context);
			// CENTER_CROP is set below and replaces MATRIX, so only CENTER_CROP takes effect.
			iv.setScaleType(ImageView.ScaleType.MATRIX);
			// set layout params
			iv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, 
									  									 AbsListView.LayoutParams.WRAP_CONTENT));
			
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setPadding(1, 1, 1, 1);

		} else {
			iv = (ImageView) convertView;
		}
		iv.setImageResource(chatData.emoticonIcons[position]);
		
		return iv;
	}

}
