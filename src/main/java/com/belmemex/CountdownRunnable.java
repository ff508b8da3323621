package com.belmemex;

/**
 * Counts AppState.contactsReloadSeconds down once a second while the owner is visible and reloads
 * registered contacts at zero.
 */
class CountdownRunnable implements Runnable {

	  private final Addfriend_add owner;
	  CountdownRunnable(final Addfriend_add owner){
		  this.owner = owner;
	  }
	  
	  public void run() {
          
		  while(owner.visibleFlag){
              
              AppState.contactsReloadSeconds--;
              // Only an exact hit on zero triggers a reload, so a value already at or below zero
              // keeps falling without a reload.
              if(AppState.contactsReloadSeconds == 0){
                
            	  // Setting quietReload first makes the next ResponseTask skip its progress dialog.
            	  owner.quietReload = true;
            	  
                  AppState.contactsReloadSeconds = 600;
                  owner.searchRegisteredContacts();
              }
              
              try {
                   Thread.sleep(1000);                 //1000 miliseconds is one second.
              } catch(InterruptedException ex) {
                  ex.printStackTrace();
              }
          }
      }
}
