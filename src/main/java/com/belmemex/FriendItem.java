package com.belmemex;

/**
 * One sent message as the sent tab lists it; name is the receiver.
 */
public class FriendItem {
	public FriendItem(String id, String name, String fileName, String text, String duration, String status) {
		this.id = id;
		this.name = name;
		this.fileName = fileName;
		this.text = text;
		this.duration = duration;
		// duration is shown as seconds; status "New" marks the message unopened in the sent tab.
		this.status = status;
	}

	public String id;
	public String name;
	public String fileName;
	public String text;
	public String duration;
	public String status;
}
