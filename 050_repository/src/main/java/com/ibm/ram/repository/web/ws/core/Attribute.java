package com.ibm.ram.repository.web.ws.core;

/**
 * An attribute that assets may have, with its valid settings.
 * A data bean of the web services' core, which the SOAP bindings copy into their own beans.
 */
public class Attribute implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String description;
	private String uriString;
	private boolean singleSetting;
	private Attribute[] validSettings;

	public Attribute() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUriString() {
		return uriString;
	}

	public void setUriString(String uriString) {
		this.uriString = uriString;
	}

	public boolean isSingleSetting() {
		return singleSetting;
	}

	public void setSingleSetting(boolean singleSetting) {
		this.singleSetting = singleSetting;
	}

	public Attribute[] getValidSettings() {
		return validSettings;
	}

	public void setValidSettings(Attribute[] validSettings) {
		this.validSettings = validSettings;
	}
}
