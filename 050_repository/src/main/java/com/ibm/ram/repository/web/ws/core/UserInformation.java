package com.ibm.ram.repository.web.ws.core;

/**
 * A user: id, name, e-mail and phone, and whether the user is anonymous, registered or the repository itself.
 * A data bean of the web services' core, which the SOAP bindings copy into their own beans.
 */
public class UserInformation implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private boolean anonymous;
	private String email;
	private String name;
	private String phone;
	private boolean registered;
	private boolean repositoryUser;
	private String uid;

	public UserInformation() {
	}

	public boolean isAnonymous() {
		return anonymous;
	}

	public void setAnonymous(boolean anonymous) {
		this.anonymous = anonymous;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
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

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
