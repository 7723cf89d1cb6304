package com.ibm.ram.common.data;

/**
 * A lifecycle state of an asset: its ID and name.
 */
public class State implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	/** The names of the built-in states that take an asset out of use. */
	public static final String ASSET_RETIRED_NAME = "Retired"; //$NON-NLS-1$

	public static final String ASSET_ARCHIVED_NAME = "Archived"; //$NON-NLS-1$

	/** The id of the built-in state "As is" (the server treats 5 and 7, approved and as-is, as published). */
	public static final int ASSET_AS_IS_ID = 7;

	/** The id of the built-in state "Draft". */
	public static final int ASSET_DRAFT_ID = 8;

	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
