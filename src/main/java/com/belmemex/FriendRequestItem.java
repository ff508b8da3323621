package com.belmemex;

/**
 * One user-search result; added is "No" until a friend request has been sent to it.
 */
class FriendRequestItem {
	final String name;
	final String email;
	final String birthday;
	/**
	 * Only added can change; it does so once a request is sent.
	 */
	String added;

	FriendRequestItem(String name, String email, String birthday, String added) {
		this.name = name;
		this.email = email;
		this.birthday = birthday;
		this.added = added;
	}
}
