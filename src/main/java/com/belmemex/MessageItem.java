package com.belmemex;

/**
 * One received message as the inbox lists it; status is "New" until it is opened.
 */
public class MessageItem {
	public MessageItem(String name, String text, String fileName, String duration, String status, String id, String email, String time) {
		this.name = name;
		this.text = text;
		this.fileName = fileName;
		this.duration = duration;
		this.status = status;
		this.id = id;
		// duration must be a decimal integer string: a tap parses it, and a non-number throws.
		this.email = email;
		this.time = time;
	}

	public String name;
	public String text;
	public String fileName;
	public String duration;
	public String status;
	public String id;
	public String email;
	public String time;
}
