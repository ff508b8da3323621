/*
 * Runs one request for the Addfriend_add screen in the background. onPreExecute may show a
 * progress dialog. doInBackground signs AppState.requestParams with a key, posts it, and passes
 * any JSON reply to owner.handleResponse. onPostExecute then reads the outcome fields the owner
 * holds (success, message, error and the mode flags) and updates AppState lists and adapters on
 * the UI thread.
 */
package com.belmemex;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

class ResponseTask extends AsyncTask {

	  private final Addfriend_add owner;
	  ResponseTask(final Addfriend_add owner){
		  this.owner = owner;
	  }
	  
	  /**
	   * This list is cleared before each run and returned unchanged; nothing in this class adds to
	   * it.
	   */
	  ArrayList<NameValuePair> results = new ArrayList<NameValuePair>();
	  
	  protected ArrayList<NameValuePair> sendRequest(String... params) {
		  
		  try{
          // The key is appended to the list the caller built, such as the one from
          // FriendAddClickListener2. Any exception leaves the list without a key, and the post
          // still goes ahead.
          AppState.requestParams.add(new BasicNameValuePair("key", PayloadEncoder.getEncryptedPayload(ChatApplication.apiKey,owner)));
		  }
		  catch(Exception e){}
          JsonFormPoster jsonFormPoster = new JsonFormPoster();
          // postForm receives only the URL; the parameters are not passed here.
          JSONObject response = jsonFormPoster.postForm(ChatApplication.apiUrl);
          // A null reply skips the owner's parsing, so the owner's fields stay as they were before
          // this request.
          if(response!=null){
              try {
                  owner.handleResponse(response);
              }catch(JSONException e){
                  e.printStackTrace();    
              }   
          }
          return results;
      }
	  
	  /**
	   * Only the first set flag, in the order cancel, accept, block-add, block-search, is handled
	   * and cleared. If none is set, the parsed friend data is applied. A non-"true" success shows
	   * the owner's message and error; a null success skips both.
	   */
	  protected void handleResponse(ArrayList<NameValuePair> result){
		  
		  if(owner.success!=null){
              if(owner.success.equals("true")){
                
                  // Cancel and accept both update the entry at selectedRequestIndex and lower
                  // incomingRequestCount. ChatCountdownTimer shows that count as a badge while it
                  // is above zero.
                  if(owner.cancelMode){
                      
                      owner.showMessage("Slingshot", "Friend request cancelled!");
                      // AppState.selectedRequestIndex must still point at the request that was
                      // answered.
                      AppState.friendRequests.get(AppState.selectedRequestIndex).status = "Cancel";
                      owner.cancelMode = false;
                      AppState.incomingRequestCount--;
                      owner.setReceiveAdapter();
                  }
                  else if(owner.acceptMode){
                      
                  	owner.showMessage("Slingshot", "Friend added successfully!");
                      AppState.friendRequests.get(AppState.selectedRequestIndex).status = "Accept";
                      owner.acceptMode = false;
                      AppState.incomingRequestCount--;
                      owner.setReceiveAdapter();
                  }
                  else if(owner.blockAddFlag){
                      
                      owner.blockAddFlag = false;
                           
                      // A new request entry is added from pendingFriends only when an invite is
                      // requested, so selectedFriendIndex must be valid in that case.
                      if( AppState.inviteRequested ) { 
                    	  
                      // The new entry copies name and email from the chosen pending friend and has
                      // the status "Request".
                      FriendEntry2 add = new FriendEntry2("" 
          					,AppState.pendingFriends.get(AppState.selectedFriendIndex).name  
          					,AppState.pendingFriends.get(AppState.selectedFriendIndex).email
          					,"Request",true);
                      // Only the non-null branch refreshes the request adapter and resets
                      // selectedFriendIndex to -1.
                      if(AppState.friendRequests == null){
                          
                      	AppState.friendRequests = new ArrayList<FriendEntry2>(); 
                      	AppState.friendRequests.clear();
                      	AppState.friendRequests.add(add);
                      }
                      else{
                    	  
                      	AppState.friendRequests.add(add);
                      	owner.setRequestAdapter();
                        AppState.selectedFriendIndex = -1;
                    	owner.setReceiveAdapter();
                      }
                      }
                      // A requestSlot of -1 means no search result is waiting; both this block and
                      // the invite block can run for one reply.
                      if(AppState.requestSlot!=-1){
                    	  
                      FriendEntry2 add = new FriendEntry2("" 
                    					,AppState.friendSearchResults.get(AppState.requestSlot).name  
                    					,AppState.friendSearchResults.get(AppState.requestSlot).email
                    					,"Request",true);
                          if(AppState.friendRequests == null){
                          
                        	  AppState.friendRequests = new ArrayList<FriendEntry2>(); 
                        	  AppState.friendRequests.clear();
                        	  AppState.friendRequests.add(add);
                        	  AppState.friendSearchResults.get(AppState.requestSlot).added = "Yes";
                        	  AppState.requestSlot = -1;
                          }
                          else{
                        	  
                        	  AppState.friendRequests.add(add);
                        	  AppState.friendSearchResults.get(AppState.requestSlot).added = "Yes";
                        	  // A new FriendSearchAdapter is set so the row shows its added "Yes"
                        	  // state.
                        	  owner.searchList.setAdapter(new FriendSearchAdapter(owner));
                        	  AppState.requestSlot = -1;
                          }
                          
                          owner.setReceiveAdapter();
                      }
                  }
                  else if(owner.blockSearchFlag){
                	  
                      owner.showMessage("Slingshot!", "Friend removed!");
                      owner.blockSearchFlag = false;
                  }
                  else{
                
                	  try {
						// The cached array and object are cleared only when parsing succeeds.
						owner.handleFriendData(owner.dataArray,owner.dataObject);
						owner.dataArray = null;
				        owner.dataObject = null;
                	  }
                	  catch(JSONException e){
                		  e.printStackTrace();    
                	  } 
                  }
                  
                  // Clearing success means a later run with no reply skips this whole block.
                  owner.success = null;
              }
              else {
                  
                  owner.showMessage(owner.message, owner.error);
              }
          }
          // These are cleared on every path, so a stale message is not shown by the next run.
          owner.error = null;
          owner.message = null;
          if( owner.progressDialog!= null){
              owner.progressDialog. dismiss();
          }
          
          // CountdownRunnable decrements this once a second and reloads at zero, so the next
          // automatic reload comes about 20 seconds after any reply. For example, 20 steps down to
          // 0, reloads and resets to 600.
          AppState.contactsReloadSeconds = 20;
          owner.searchingFlag = false;
          
          // AsyncTask's own onPostExecute is called here, since this method stands in for it.
          super.onPostExecute(result);
	  }
	  
	  @Override
	  protected Object doInBackground(Object... args) {
	    return sendRequest();
	  }
	  
	  @Override
	  protected void onPostExecute(Object result) {
	    // The raw AsyncTask type means the result arrives as Object and must be cast back to the
	    // list sendRequest returned.
	    handleResponse((ArrayList<NameValuePair>)result);
	  }
	 
	  @Override
	  protected void onPreExecute() {
		  
		  // quietReload is false inside this branch, so the assignment has no effect and
		  // quietReload stays true after a timed reload.
		  if(!owner.quietReload){
			  owner.quietReload = false;
			  // The dialog is indeterminate and is dismissed in handleResponse once the reply has
			  // been handled.
			  owner.progressDialog = ProgressDialog.show(owner, "Responding", "Please wait...", true);
		  }
	      results.clear();
	  }
	}
