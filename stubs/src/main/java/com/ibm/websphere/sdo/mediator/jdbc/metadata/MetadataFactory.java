package com.ibm.websphere.sdo.mediator.jdbc.metadata;

/**
 * Stand-in for WebSphere's SDO JDBC mediator (no registry serves it): creates the parts of the
 * metadata that tells the mediator which tables, columns, keys, filters and orderings make a graph.
 */
public class MetadataFactory {

	public static final MetadataFactory eINSTANCE = new MetadataFactory();

	public Metadata createMetadata() {
		return new Metadata();
	}

	public Table createTable() {
		return new Table();
	}

	public Key createKey() {
		return new Key();
	}

	public Filter createFilter() {
		return new Filter();
	}

	public FilterArgument createFilterArgument() {
		return new FilterArgument();
	}

	public OrderBy createOrderBy() {
		return new OrderBy();
	}
}
