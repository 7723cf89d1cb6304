package com.ibm.ram.internal.common.data;

/**
 * An asset relationship type that a library brings, with the name of its reverse.
 */
public class LibraryAssetRelationshipEntrySO extends LibraryEntrySO {

	private static final long serialVersionUID = 1L;

	private String reverseName;

	public String getReverseName() {
		return reverseName;
	}

	public void setReverseName(String reverseName) {
		this.reverseName = reverseName;
	}
}
