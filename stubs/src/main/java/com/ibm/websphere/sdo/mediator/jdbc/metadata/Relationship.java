package com.ibm.websphere.sdo.mediator.jdbc.metadata;

/**
 * Stand-in for WebSphere's SDO JDBC mediator: a parent table's key joined to a child table's
 * foreign key. The name is the reference of the parent's class, the opposite name that of the
 * child's class.
 */
public class Relationship {

	private final Key parentKey;
	private final Key childKey;
	private String name;
	private String oppositeName;
	private boolean exclusive = true;

	Relationship(Key parentKey, Key childKey) {
		this.parentKey = parentKey;
		this.childKey = childKey;
	}

	public Key getParentKey() {
		return parentKey;
	}

	public Key getChildKey() {
		return childKey;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOppositeName() {
		return oppositeName;
	}

	public void setOppositeName(String oppositeName) {
		this.oppositeName = oppositeName;
	}

	public boolean isExclusive() {
		return exclusive;
	}

	public void setExclusive(boolean exclusive) {
		this.exclusive = exclusive;
	}
}
