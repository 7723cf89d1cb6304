package com.ibm.ram.internal.rich.ui.resource;

/**
 * A server of linked (OSLC) resources that the repository knows: its name, its location and the
 * URL of its root services document.
 */
public class Connection {

	private String name;

	private String location;

	private String rootServicesUrl;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getRootServicesUrl() {
		return rootServicesUrl;
	}

	public void setRootServicesUrl(String rootServicesUrl) {
		this.rootServicesUrl = rootServicesUrl;
	}
}
