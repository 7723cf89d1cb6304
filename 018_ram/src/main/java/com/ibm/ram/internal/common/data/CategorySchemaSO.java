package com.ibm.ram.internal.common.data;

import com.ibm.ram.common.data.CategorySchema;

/**
 * A category schema as the web service sends it: its URI, how it is shared and the communities that it is shared with.
 */
public class CategorySchemaSO extends CategorySchema {

	private String URI;
	private int sharingType;
	private int[] communityIDs;

	public String getURI() {
		return URI;
	}

	public void setURI(String URI) {
		this.URI = URI;
	}

	public int getSharingType() {
		return sharingType;
	}

	public void setSharingType(int sharingType) {
		this.sharingType = sharingType;
	}

	public int[] getCommunityIDs() {
		return communityIDs;
	}

	public void setCommunityIDs(int[] communityIDs) {
		this.communityIDs = communityIDs;
	}

}
