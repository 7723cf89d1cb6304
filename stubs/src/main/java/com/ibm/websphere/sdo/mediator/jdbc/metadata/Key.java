package com.ibm.websphere.sdo.mediator.jdbc.metadata;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for WebSphere's SDO JDBC mediator: the columns of a primary or foreign key, all of one
 * table.
 */
public class Key {

	private final List columns = new ArrayList();

	public List getColumns() {
		return columns;
	}

	/** The table of the key's columns. */
	public Table getTable() {
		return ((Column) columns.get(0)).getTable();
	}
}
