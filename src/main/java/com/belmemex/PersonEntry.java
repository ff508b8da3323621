package com.belmemex;

/**
 * A contact that is not on the server, offered an SMS invite; status is its "isRegistered" value.
 */
class PersonEntry {
	/**
	 * PersonListAdapter shows only name and phoneNumber of these fields.
	 */
	final String name;
	final String email;
	final String phoneNumber;
	final String status;

	PersonEntry(String name, String email, String phoneNumber, String status) {
		this.name = name;
		this.email = email;
		this.phoneNumber = phoneNumber;
		this.status = status;
	}
}
