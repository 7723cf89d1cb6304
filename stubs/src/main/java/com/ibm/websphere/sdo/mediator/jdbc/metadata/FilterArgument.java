package com.ibm.websphere.sdo.mediator.jdbc.metadata;

/**
 * Stand-in for WebSphere's SDO JDBC mediator: one argument of a filter, a property of the
 * mediator's parameter object. Its type: 0 int, 4 string, 6 long.
 */
public class FilterArgument {

	private String name;
	private int type;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
