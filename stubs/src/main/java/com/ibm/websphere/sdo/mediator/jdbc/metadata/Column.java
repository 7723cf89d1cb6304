package com.ibm.websphere.sdo.mediator.jdbc.metadata;

/**
 * Stand-in for WebSphere's SDO JDBC mediator: one column of a table, mapped to the attribute of
 * the SDO model named by its property name.
 */
public class Column {

	private final Table table;
	private String name;
	private final int type;
	private String propertyName;
	private boolean nullable = true;

	Column(Table table, String name, int type) {
		this.table = table;
		this.name = name;
		this.type = type;
	}

	public Table getTable() {
		return table;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The java.sql.Types code of the column. */
	public int getType() {
		return type;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}

	public boolean isNullable() {
		return nullable;
	}

	public void setNullable(boolean nullable) {
		this.nullable = nullable;
	}
}
