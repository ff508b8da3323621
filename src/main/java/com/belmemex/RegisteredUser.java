package com.belmemex;

/**
 * A contact found on the server: user name, email and whether it is a friend ("Yes"/"No").
 */
class RegisteredUser {
	final String name;
	final String email;
	/**
	 * Not final: unlike name and email, it can change after the object is made.
	 */
	String status;

	RegisteredUser(String name, String email, String status) {
		this.name = name;
		this.email = email;
		this.status = status;
	}
}
