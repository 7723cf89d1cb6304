package com.ibm.ram.common.data;

/**
 * A type of relationship between assets, with the name of its reverse direction and whether this end is the preferred one.
 */
public class RelationshipType implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String displayName;
	private String reverseName;
	private boolean preferredEnd;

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

	public String getReverseName() {
		return reverseName;
	}

	public void setReverseName(String reverseName) {
		this.reverseName = reverseName;
	}

	public boolean isPreferredEnd() {
		return preferredEnd;
	}

	public void setPreferredEnd(boolean preferredEnd) {
		this.preferredEnd = preferredEnd;
	}

}
