/*
 * Inbox and outbox screen that loads the user's received and sent messages from the server.
 * fetchReceivedMessages sets receivedRequest and starts a MessageReadTask. When handleMessages
 * gets that array, it rebuilds AppState.receivedMessages, counts unread items and chains into
 * fetchSentMessages. That call sets sentPending, so the next array fills AppState.sentMessages and
 * binds the sent list. handleSuccessResponse stores the reply's status, the duration preference
 * and, unless skipData is set, the data array. A CountDownTimer runs between onResume and onPause,
 * and onCreate also starts a MessagePollRunnable thread.
 */
package com.belmemex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Message extends Activity{
	ListView sentList=null;
    ListView receivedList=null;
    
    MessageReadTask fetchTask=null;   
    
    String successStatus=null,errorText=null,messageText=null;
    ProgressDialog progressDialog;
    JSONArray dataArray=null;
    /**
     * receivedRequest and sentPending choose which branch of handleMessages an array feeds.
     * skipData stops handleSuccessResponse from keeping data. resumed and visible are updated in
     * onResume and onPause.
     */
    boolean receivedPending=false, sentPending=false, receivedRequest=false, skipData=false, visible=false, resumed=true;
    String filterText="";
    int pageSize=20;
    TextView titleView=null;
    Intent messageShowIntent=null;
    
    
    /**
     * With Long.MAX_VALUE milliseconds and a 1000 ms interval, it ticks each second until onPause
     * cancels it; onResume starts it again from full length.
     */
    CountDownTimer refreshTimer = new MessageCountdownTimer(this, Long.MAX_VALUE, 1000);
	
    /**
     * Only the received fetch starts here; the sent fetch follows from handleMessages once the
     * received list is built.
     */
    public void refreshMessages()
    {
    	fetchReceivedMessages();
    }
    
    public void showAlert(String title, String message)
	{
    	// Any exception while building or showing the dialog is caught, so a call when the screen
    	// cannot show a dialog does nothing.
    	try
    	{
			new AlertDialog.Builder(this)
			.setMessage(message)
			.setTitle(title)
			.setCancelable(true)
			.setNeutralButton(android.R.string.ok, new MessageNoOpDialogListener(this))
			.show();
    	} catch ( Exception e )
    	{
    		
    	}
	}

    public void handleMessages(JSONArray jsonarray) throws JSONException
    {
    	if ( jsonarray != null )
    	{
    		// The received branch is checked first, and sentPending is looked at only when
    		// receivedRequest is false.
    		if(receivedRequest)
    		{
		   		receivedRequest=false;
	   			AppState.receivedMessages = new ArrayList<>();
	   			JSONObject jsonobject;
	   			String sender;
	   			String textMessage;
				String imageName;
				String timer;
				String playFlag;
				String id;
				String senderEmail;
				String timestamp;
				MessageItem msgObject;
				
				Integer len = jsonarray.length();
				
				// The unread count is reset and rebuilt from this reply, so it matches only the
				// latest fetch.
				AppState.inboxUnread = 0;
				
	   			for(int i=0;i<len;i++) {
				        jsonobject = jsonarray.getJSONObject(i);
				        
				        // Empty objects are skipped. A non-empty object missing any key throws
				        // JSONException, leaving the list partly filled.
				        if ( jsonobject.length() < 1 )
				        {
				        	continue;
				        }
				        sender = jsonobject.getString("sender");
				        id = jsonobject.getString("id");
				        senderEmail = jsonobject.getString("sender_email");
						timer = jsonobject.getString("duration");
						timestamp = jsonobject.getString("time");
						textMessage = jsonobject.getString("text");
						playFlag = jsonobject.getString("status");
						imageName = jsonobject.getString("filename");
						
						// Only status "New" keeps the server duration and counts as unread; every
						// other status is stored with duration "0".
						if ( playFlag.equals("New") )
						{
							AppState.inboxUnread++;
							msgObject = new MessageItem(sender, textMessage, imageName, timer, playFlag, id, senderEmail, timestamp);
							AppState.receivedMessages.add(msgObject);
						} else
						{
							msgObject = new MessageItem(sender, textMessage, imageName, "0", playFlag, id, senderEmail, timestamp);
							AppState.receivedMessages.add(msgObject);
						}
		   			}
		   				   		
		   			// Reversed so the last element of the server array comes first in the list.
		   			Collections.reverse(AppState.receivedMessages);
		   			
		   			// progressDialog must already be non-null here, since isShowing is called on
		   			// it directly.
		   			if(progressDialog.isShowing())
					{
						progressDialog.dismiss();
					}
		   			
		   			// Chains the second request; it reuses fetchTask, which by now has delivered
		   			// its result.
		   			fetchSentMessages();
	   			return;
    		}
    		
    		if(sentPending)
    		{
    			sentPending=false;
        		AppState.sentMessages = new ArrayList<FriendItem>();
        		JSONObject jsonobject;
	    		String message_status;
				String time;
				String sender;
				String textMessage;
				String timer;
				String id;
				String imageName;
				
				Integer len = jsonarray.length();
				
	    		for(int i=0;i<len;i++) {
	    					        
					jsonobject = jsonarray.getJSONObject(i);
				
					if ( jsonobject.length() < 1 )
			        {
			        	continue;
			        }
					id = jsonobject.getString("id");
					message_status = jsonobject.getString("status");
					sender = jsonobject.getString("receiver");
					textMessage = jsonobject.getString("text");
					imageName = jsonobject.getString("filename");
					time = jsonobject.getString("time");
					timer = jsonobject.getString("duration");
					
					// The receiver field is passed in the second position, and the time value read
					// above is not passed on.
					FriendItem item = new FriendItem(id, sender, imageName, textMessage, timer, message_status);
					AppState.sentMessages.add(item);
    			}
	    		// Reversed the same way as the received list, so the server's last entry shows
	    		// first.
	    		Collections.reverse(AppState.sentMessages);
    			if(AppState.sentMessages!=null)
				{
    				sentList.setAdapter(new MessageListAdapter(this));				
				}
    			return;
    		}
    	}
    }
    
    /**
     * A null reply clears successStatus. On success, duration must be present, and data must be a
     * JSON array unless skipData is set. On failure, both error and message must be present.
     */
    public void handleSuccessResponse(JSONObject _response) throws JSONException
    {
		if(_response!=null){
			successStatus = _response.getString("success");
			
			if(successStatus.equals("true")){
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
				editor.putString(AppState.durationKey, _response.getString("duration"));
				editor.commit();
				if ( !skipData )
				{
					dataArray=_response.getJSONArray("data");
				}
			}
			else{
				errorText=_response.getString("error");
				messageText=_response.getString("message");
			}
		}
		else{
			successStatus = null;
			
			
		}
    }
    
    /**
     * For each message with status "Read" and a positive duration, lowers the duration by one, so
     * "3" becomes "2" and "1" becomes "0". Entries parsed with a status other than New already
     * hold "0" and stay unchanged. duration must be an integer string, or parseInt throws.
     */
    public void markReadCounts()
    {
    	int newCount;
    	String newCountStr;
    	
    	if ( AppState.receivedMessages != null && AppState.receivedMessages.size() > 0 )
		{
    		for ( int i = 0; i < AppState.receivedMessages.size(); ++i )
    		{
    			if ( AppState.receivedMessages.get(i).status.equals("Read") )
    			{
	    			if ( (newCount = Integer.parseInt( AppState.receivedMessages.get(i).duration ) )  > 0 )
					{
						if ( --newCount <= 0 )
						{
							newCount = 0;
						}
						
						newCountStr = String.format("%d", newCount);
						AppState.receivedMessages.get(i).duration = newCountStr;
					}
    			}
    		}
		}
    }
    
    public void fetchReceivedMessages()
    {
    	receivedRequest=true;
    	AppState.requestParams = new ArrayList<>();
		AppState.requestParams.add(new BasicNameValuePair("moduleName", "getMessages"));
		AppState.requestParams.add(new BasicNameValuePair("receiverName", AppState.userName));
		
		// fetchSentMessages also uses fetchTask, so starting either fetch cancels whichever
		// request is still running.
		if (fetchTask != null) {
			fetchTask.cancel(true);
		}
		fetchTask=new MessageReadTask(this);
		fetchTask.execute();	
    }
    
    public void fetchSentMessages()
    {
    	sentPending=true;
    	AppState.requestParams = new ArrayList<>();
		AppState.requestParams.add(new BasicNameValuePair("moduleName", "getSentMessages"));
		AppState.requestParams.add(new BasicNameValuePair("senderName", AppState.userName));
		if (fetchTask != null) {
			fetchTask.cancel(true);
		}
		fetchTask=new MessageReadTask(this);
		fetchTask.execute();	
    }
    
    /**
     * Binds the received list, not the sent list, to a ReceiveListAdapter, and only once received
     * messages have been loaded.
     */
    public void showSentAdapter(){
    	if(AppState.receivedMessages!=null){
			receivedList.setAdapter(new ReceiveListAdapter(this));
    	}
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message);
		ImageButton backbtn = (ImageButton) findViewById(R.id.backbtn1);
		ImageButton settingbtn = (ImageButton) findViewById(R.id.setting);
		ImageButton recvbtn = (ImageButton) findViewById(R.id.received);
		ImageButton sendbtn = (ImageButton) findViewById(R.id.sent);
		
		LinearLayout receivelayout = (LinearLayout) findViewById(R.id.receivelayout);
		LinearLayout sendlayout = (LinearLayout) findViewById(R.id.sentlayout);
		
		titleView = (TextView) findViewById(R.id.textView1);
		Typeface tf = Typeface.createFromAsset(getAssets(),"font/HelveticaNeueLTStd-Bd_O.otf");
	    titleView.setTypeface(tf);
	    
	    messageShowIntent = new Intent(this, MessageShow.class);
	    Intent settingIntent=new Intent(this,Setting.class);
	    Intent chatIntent=new Intent(this,ChatData.class);
	    
		sentList=(ListView)findViewById(R.id.senthistory);
		receivedList=(ListView)findViewById(R.id.receivelist);
		
		// showSentTab is a one-shot flag: it is cleared on use, so the next creation opens on the
		// received tab.
		if ( AppState.showSentTab )
		{
			AppState.showSentTab = false;
			receivelayout.setVisibility(View.INVISIBLE);
			sendlayout.setVisibility(View.VISIBLE);
			
			recvbtn.setBackgroundResource(R.drawable.addfriend1_receive);
			sendbtn.setBackgroundResource(R.drawable.addfriend1_senditem_h);
		}
		else
		{
			receivelayout.setVisibility(View.VISIBLE);
			sendlayout.setVisibility(View.INVISIBLE);
		}
		
		DisplayMetrics metrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    int w = metrics.widthPixels;
	    
	    // Each tab button is at least half the screen width, for example 540 px on a 1080-pixel
	    // screen.
	    recvbtn.setMinimumWidth(w / 2);
	    sendbtn.setMinimumWidth(w / 2);
	    
	    refreshMessages();
		
	    backbtn.setOnClickListener(new MessageIntentClickListener(this, chatIntent));
	    recvbtn.setOnClickListener(new ReceiveTabClickListener(this, receivelayout, sendlayout, recvbtn, sendbtn));
	    sendbtn.setOnClickListener(new SendTabClickListener(this, receivelayout, sendlayout, recvbtn, sendbtn));		
		settingbtn.setOnClickListener(new MessageReverseIntentClickListener(this, settingIntent));
		
		receivedList.setOnItemClickListener(new MessageListItemClickListener(this));		
		
		// The polling runnable runs on its own thread, separately from the timer started in
		// onResume.
		new Thread( new MessagePollRunnable(this) ).start();
	}
 	
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
	    // The back key is swallowed. super is not called, so pressing it leaves the user on this
	    // screen.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) ) 
	    {
	    	return false;
	    }
	    else
	    {
	        return super.onKeyDown(keyCode, event);
	    }
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
			super.onPause();
			// Stops the per-second timer while the screen is not in front.
			refreshTimer.cancel();
			resumed=false;
			visible=false;
			overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    resumed=true;
	    refreshTimer.start();
	    pageSize = 20;
	    // Rebinds both lists from the shared AppState lists, so data loaded before the pause shows
	    // again without waiting for a new fetch.
	    if ( AppState.sentMessages != null )
	    {
	    	sentList.setAdapter(new MessageListAdapter(this));
	    }
	    
	    if ( AppState.receivedMessages != null )
	    {
	    	receivedList.setAdapter(new ReceiveListAdapter(this));
	    }
	}
}
