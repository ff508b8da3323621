package com.belmemex;

/**
 * A friend request sent from the phone book: user name and email (number).
 */
class PendingFriend {
	final String name;
	final String number;
	final String status;

	PendingFriend(String name, String number, String status) {
		this.name = name;
		this.number = number;
		this.status = status;
	}
}
