package com.ibm.websphere.sdo.mediator.jdbc.metadata;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for WebSphere's SDO JDBC mediator: one database table, mapped to the class of the SDO
 * model named by its property name, with its columns, keys, filter and collision column.
 */
public class Table {

	private String name;
	private String schemaName;
	private String propertyName;
	private final List columns = new ArrayList();
	private final List foreignKeys = new ArrayList();
	private Key primaryKey;
	private Filter filter;
	private Column collisionColumn;
	private boolean external;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSchemaName() {
		return schemaName;
	}

	public void setSchemaName(String schemaName) {
		this.schemaName = schemaName;
	}

	/** The table's name as SQL names it: schema.name. */
	public String getFullName() {
		return schemaName == null ? name : schemaName + '.' + name;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}

	public List getColumns() {
		return columns;
	}

	/** The column of that name, or null. */
	public Column getColumn(String columnName) {
		for (Object c : columns) {
			if (((Column) c).getName().equals(columnName)) {
				return (Column) c;
			}
		}
		return null;
	}

	private Column addColumn(String columnName, int type) {
		Column c = new Column(this, columnName, type);
		columns.add(c);
		return c;
	}

	public Column addIntegerColumn(String columnName) {
		return addColumn(columnName, Types.INTEGER);
	}

	public Column addShortColumn(String columnName) {
		return addColumn(columnName, Types.SMALLINT);
	}

	public Column addLongColumn(String columnName) {
		return addColumn(columnName, Types.BIGINT);
	}

	public Column addFloatColumn(String columnName) {
		return addColumn(columnName, Types.REAL);
	}

	public Column addDoubleColumn(String columnName) {
		return addColumn(columnName, Types.DOUBLE);
	}

	public Column addStringColumn(String columnName) {
		return addColumn(columnName, Types.VARCHAR);
	}

	public Column addClobColumn(String columnName) {
		return addColumn(columnName, Types.CLOB);
	}

	public Column addTimestampColumn(String columnName) {
		return addColumn(columnName, Types.TIMESTAMP);
	}

	public Key getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(Column column) {
		primaryKey = new Key();
		primaryKey.getColumns().add(column);
	}

	/** A key of several columns, in the order given. */
	public void setPrimaryKey(List keyColumns) {
		primaryKey = new Key();
		primaryKey.getColumns().addAll(keyColumns);
	}

	public List getForeignKeys() {
		return foreignKeys;
	}

	public Key addForeignKey(Column column) {
		Key k = new Key();
		k.getColumns().add(column);
		foreignKeys.add(k);
		return k;
	}

	public Filter getFilter() {
		return filter;
	}

	public void setFilter(Filter filter) {
		this.filter = filter;
	}

	public boolean isExternal() {
		return external;
	}

	/** An external table joins and filters the rows of the tables related to it, but makes no objects of its own. */
	public void setExternal(boolean external) {
		this.external = external;
	}

	public Column getCollisionColumn() {
		return collisionColumn;
	}

	/** The column that counts the changes of a row: an update must find the count it read, and raises it. */
	public void setCollisionColumn(Column collisionColumn) {
		this.collisionColumn = collisionColumn;
	}
}
