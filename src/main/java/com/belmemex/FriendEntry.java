/*
 * Holds a friend's display name and id as public fields.
 */
package com.belmemex;

public class FriendEntry {
	public FriendEntry(String name, String id) {
		this.friendName = name;
		this.friendId = id;
	}
	
	public String friendName;
	public String friendId;
}
