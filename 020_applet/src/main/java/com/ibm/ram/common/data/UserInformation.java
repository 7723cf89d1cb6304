/*
 * A plain bean holding a user's identity and contact details as strings, together with three
 * flags. Each getter returns exactly what its setter stored: strings are null and flags are false
 * until set.
 */
package com.ibm.ram.common.data;

/**
 * A repository user as searches and the visual browse show it.
 */
public class UserInformation {

	/**
	 * No field is checked or normalized. The three flags are independent, and nothing here keeps
	 * them consistent with each other or with the strings.
	 */
	private String uid;
	private String name;
	private String email;
	private String phone;
	/**
	 * Kept as a string exactly as given and not parsed as a URL.
	 */
	private String imageURL;
	private boolean anonymous;
	private boolean registered;
	private boolean repositoryUser;


	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	public boolean isAnonymous() {
		return anonymous;
	}

	public void setAnonymous(boolean anonymous) {
		this.anonymous = anonymous;
	}

	public boolean isRegistered() {
		return registered;
	}

	public void setRegistered(boolean registered) {
		this.registered = registered;
	}

	public boolean isRepositoryUser() {
		return repositoryUser;
	}

	public void setRepositoryUser(boolean repositoryUser) {
		this.repositoryUser = repositoryUser;
	}
}
