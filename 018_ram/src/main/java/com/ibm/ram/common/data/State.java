package com.ibm.ram.common.data;

/**
 * A lifecycle state of an asset: its ID and name.
 */
public class State implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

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
