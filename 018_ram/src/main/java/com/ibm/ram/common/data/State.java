package com.ibm.ram.common.data;

/**
 * A lifecycle state of an asset: its ID and name.
 */
public class State implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	/** The names of the built-in states that take an asset out of use. */
	public static final String ASSET_RETIRED_NAME = "Retired"; //$NON-NLS-1$

	public static final String ASSET_ARCHIVED_NAME = "Archived"; //$NON-NLS-1$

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
