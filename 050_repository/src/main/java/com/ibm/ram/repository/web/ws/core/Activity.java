package com.ibm.ram.repository.web.ws.core;

/**
 * An activity of a user that the repository recorded.
 * A data bean of the web services' core, which the SOAP bindings copy into their own beans.
 */
public class Activity implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String target;
	private long timestamp;
	private String url;
	private UserInformation user;

	public Activity() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public UserInformation getUser() {
		return user;
	}

	public void setUser(UserInformation user) {
		this.user = user;
	}
}
