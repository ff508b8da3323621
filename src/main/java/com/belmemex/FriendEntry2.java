package com.belmemex;

/**
 * One friendship row: the server's id, the other user's name and email, the status ("Request",
 * "Accept" or "Cancel") and whether a "Request" was sent by the current user.
 */
class FriendEntry2 {
	/**
	 * id and status are not final; status and isOutgoing change when a request is staged.
	 */
	String id;
	final String name;
	final String email;
	String status;
	boolean isOutgoing;

	FriendEntry2(String id, String name, String email, String status, boolean isOutgoing) {
		this.id = id;
		this.name = name;
		this.email = email;
		this.status = status;
		this.isOutgoing = isOutgoing;
	}
}
