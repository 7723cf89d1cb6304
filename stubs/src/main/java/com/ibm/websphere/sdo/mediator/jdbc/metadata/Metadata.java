package com.ibm.websphere.sdo.mediator.jdbc.metadata;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for WebSphere's SDO JDBC mediator: the tables of one graph, its root table, the
 * relationships between the tables, the ordering of the rows, and the table that hands out
 * unique keys.
 */
public class Metadata {

	private final List tables = new ArrayList();
	private final List relationships = new ArrayList();
	private final List orderBys = new ArrayList();
	private Table rootTable;
	private Table uniqueKeyTable;
	private int uniqueKeyBufferSize = 1;

	public List getTables() {
		return tables;
	}

	/** The table of that name, or null. */
	public Table getTable(String name) {
		for (Object t : tables) {
			if (((Table) t).getName().equals(name)) {
				return (Table) t;
			}
		}
		return null;
	}

	public Table getRootTable() {
		return rootTable;
	}

	public void setRootTable(Table rootTable) {
		this.rootTable = rootTable;
	}

	/** Joins the parent's key to the child's foreign key: each child row belongs to the parent row whose key it holds. */
	public Relationship addRelationship(Key parentKey, Key childKey) {
		Relationship r = new Relationship(parentKey, childKey);
		relationships.add(r);
		return r;
	}

	public List getRelationships() {
		return relationships;
	}

	public List getOrderBys() {
		return orderBys;
	}

	public Table getUniqueKeyTable() {
		return uniqueKeyTable;
	}

	public void setUniqueKeyTable(Table uniqueKeyTable) {
		this.uniqueKeyTable = uniqueKeyTable;
	}

	public int getUniqueKeyBufferSize() {
		return uniqueKeyBufferSize;
	}

	public void setUniqueKeyBufferSize(int uniqueKeyBufferSize) {
		this.uniqueKeyBufferSize = uniqueKeyBufferSize;
	}
}
