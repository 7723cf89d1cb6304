package com.ibm.ram.repository.web.ws.core;

/**
 * A type of relationship between assets, with its name from the other end.
 * A data bean of the web services' core, which the SOAP bindings copy into their own beans.
 */
public class AssetRelationType implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String displayName;
	private boolean preferredEnd;
	private String reverseName;

	public AssetRelationType() {
	}

	public AssetRelationType(com.ibm.ram.repository.sdo.AssetRelationType type) {
		name = type.getName();
		displayName = type.getDisplayName();
		reverseName = type.getReverseName();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public boolean isPreferredEnd() {
		return preferredEnd;
	}

	public void setPreferredEnd(boolean preferredEnd) {
		this.preferredEnd = preferredEnd;
	}

	public String getReverseName() {
		return reverseName;
	}

	public void setReverseName(String reverseName) {
		this.reverseName = reverseName;
	}
}
