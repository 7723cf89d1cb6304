package com.ibm.ram.repository.web.ws.tomcat;

/**
 * A type of relationship between assets, with its name from the other end.
 * A data bean of the SOAP service RAM1 (Tomcat flavour), as Axis sends it.
 */
public class AssetRelationType implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String displayName;
	private boolean preferredEnd;
	private String reverseName;

	public AssetRelationType() {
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
