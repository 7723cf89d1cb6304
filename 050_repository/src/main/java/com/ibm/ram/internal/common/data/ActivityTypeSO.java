package com.ibm.ram.internal.common.data;

/**
 * An activity type with its display name, as the activity-type report writes it.
 */
public class ActivityTypeSO {

	private int id;

	private String name;

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}
}
