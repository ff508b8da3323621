package com.belmemex;

/**
 * A friend request sent from the phone book: user name and email.
 */
class PendingFriend {
	final String name;
	final String email;
	/**
	 * PendingListAdapter does not read it; every row shows as sent.
	 */
	final String status;

	PendingFriend(String name, String email, String status) {
		this.name = name;
		this.email = email;
		this.status = status;
	}
}
