/*
 * A serializable bean without logic; every field starts at its Java default of 0, false or null
 * until its setter is called.
 */
package com.ibm.ram.common.data;

/**
 * A rating of an asset with its comment, by a user or anonymous.
 */
public class AssetFeedback implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	/**
	 * Stored apart from user: nothing in this class ties the flag to whether user is null, so the
	 * two can disagree unless both are set together.
	 */
	private boolean anonymous;
	private String comment;
	/**
	 * One user's rating as an int, unlike the double average that AssetRating keeps together with
	 * its count.
	 */
	private int rating;
	private long timestamp;
	private UserInformation user;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public boolean isAnonymous() {
		return anonymous;
	}

	public void setAnonymous(boolean anonymous) {
		this.anonymous = anonymous;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public int getRating() {
		return rating;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public UserInformation getUser() {
		return user;
	}

	public void setUser(UserInformation user) {
		this.user = user;
	}

}
