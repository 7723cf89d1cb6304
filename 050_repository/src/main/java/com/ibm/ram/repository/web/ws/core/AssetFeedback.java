package com.ibm.ram.repository.web.ws.core;

/**
 * The rating and comment that a user gave an asset.
 * A data bean of the web services' core, which the SOAP bindings copy into their own beans.
 */
public class AssetFeedback implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private boolean anonymous;
	private String comment;
	private long id;
	private int rating;
	private long timestamp;
	private UserInformation user;

	public AssetFeedback() {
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

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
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
