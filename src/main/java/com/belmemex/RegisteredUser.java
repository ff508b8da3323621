package com.belmemex;

/**
 * A contact found on the server: user name, email (number) and whether it is a friend ("Yes"/"No").
 */
class RegisteredUser {
	final String name;
	final String number;
	String status;

	RegisteredUser(String name, String number, String status) {
		this.name = name;
		this.number = number;
		this.status = status;
	}
}
