package com.belmemex;

/**
 * One phone-book contact: its name and the last email and phone number found for it.
 */
class ContactEntry {
	final String name;
	final String email;
	final String phoneNumber;

	/**
	 * The fields are final, so changing a value means building a new entry.
	 */
	ContactEntry(String name, String email, String phoneNumber) {
		this.name = name;
		this.email = email;
		this.phoneNumber = phoneNumber;
	}
}
