package com.ibm.websphere.sdo.mediator.jdbc.metadata;

/**
 * Stand-in for WebSphere's SDO JDBC mediator: sorts the rows of a column's table by that column.
 */
public class OrderBy {

	private Column column;
	private boolean ascending = true;

	public Column getColumn() {
		return column;
	}

	public void setColumn(Column column) {
		this.column = column;
	}

	public boolean isAscending() {
		return ascending;
	}

	public void setAscending(boolean ascending) {
		this.ascending = ascending;
	}
}
