package com.ibm.ram.repository.wsrr;

/**
 * A named user-defined property of a service-registry object.
 */
public class UserDefinedProperty {

	private String name;

	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
