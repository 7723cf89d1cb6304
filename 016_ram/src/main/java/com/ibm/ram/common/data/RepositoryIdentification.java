/*
 * Plain serializable data with a getter and setter per field; nothing is checked or normalized.
 */
package com.ibm.ram.common.data;

/**
 * Names one repository and the user logged in to it.
 */
public class RepositoryIdentification implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String serverURL;
	private String loginId;

	/**
	 * Leaves all three fields null, for code that fills them through the setters.
	 */
	public RepositoryIdentification() {
	}

	/**
	 * Sets all three fields at once, in the order id, server URL, login id.
	 */
	public RepositoryIdentification(String id, String serverURL, String loginId) {
		this.id = id;
		this.serverURL = serverURL;
		this.loginId = loginId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getServerURL() {
		return serverURL;
	}

	public void setServerURL(String serverURL) {
		this.serverURL = serverURL;
	}

	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

}
