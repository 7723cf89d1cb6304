package com.ibm.ram.repository.review;

/**
 * A message of a review or state change for the user. Its type is its severity: 4 an error that
 * blocks the change, 2 a warning, 8 information.
 */
public class Message {

	private final int type;

	private final String message;

	public Message(int type, String message) {
		this.type = type;
		this.message = message;
	}

	public int getType() {
		return type;
	}

	public String getMessage() {
		return message;
	}

}
