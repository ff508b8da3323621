package com.belmemex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Lists the entries of AppState.registeredUsers, one row each, with a button that sends a friend
 * request for that entry.
 */
public class FriendListAdapter extends BaseAdapter{

	 private LayoutInflater inflater;
	
	 public FriendListAdapter(Context context ) { 
	     inflater = LayoutInflater.from( context );
	 }
	
	 /**
	  * The row count follows AppState.registeredUsers at each call, so that list must stay non-null
	  * while the adapter is attached.
	  */
	 public int getCount() {
		 return AppState.registeredUsers.size();
	 }
	
	 public Object getItem(int position) {
		 return null;
	 }
	
	 public long getItemId(int position) {
		 return position;
	 }
	
	 public View getView(final int position, View convertView, ViewGroup parent) {
		 
		 FriendViewHolder2 holder;
	
		 if ( convertView == null ) {  
	
	        // Rows are inflated without a parent, so the item layout's own layout parameters are
	        // not applied against the list.
	        convertView = inflater.inflate( R.layout.addfriend_addlistitem, null );
	        holder = new FriendViewHolder2();  
	        holder.nameText = (TextView)convertView.findViewById( R.id.name_text ); 
	        holder.numberText = (TextView)convertView.findViewById( R.id.num_text ); 
	        
	        holder.nameText.setTextSize(AppState.listNameTextSize);
	        holder.numberText.setTextSize(AppState.numTextSize);
	        
	        holder.actionButton = (ImageButton) convertView.findViewById(R.id.newpassword); 
	       
	        // The holder travels with the recycled view, so the lookups above run only once per
	        // inflated row.
	        convertView.setTag(holder); 
	        
		 } else { 
	        holder = (FriendViewHolder2)convertView.getTag();  
		 }
			  
		 holder.nameText.setText( AppState.registeredUsers.get(position).name);
		 holder.numberText.setText(AppState.registeredUsers.get(position).email);
		 // The email is bound but always hidden; it stays in the row only as bound text.
		 holder.numberText.setVisibility(View.GONE);
		 
		 // Only the exact status "No" shows the offline icon; any other value, including "Yes" set
		 // after a request, shows online.
		 if(AppState.registeredUsers.get(position).status.equals("No")){
			 holder.actionButton.setBackgroundResource(R.drawable.addfriend_offline);
		 }
		 else{
			 holder.actionButton.setBackgroundResource(R.drawable.addfriend_online);
		 }
		 
		 // A fresh listener is attached on every bind because recycled rows change position.
		 holder.actionButton.setOnClickListener(new FriendAddClickListener2(this,position,holder));
	 
	     return convertView;
	 }
	   
	}
