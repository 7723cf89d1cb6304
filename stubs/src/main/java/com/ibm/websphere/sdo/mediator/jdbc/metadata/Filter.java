package com.ibm.websphere.sdo.mediator.jdbc.metadata;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for WebSphere's SDO JDBC mediator: the WHERE predicate of one table's rows, whose
 * markers ("?") take the filter arguments in the order of the list.
 */
public class Filter {

	private String predicate;
	private final List filterArguments = new ArrayList();

	public String getPredicate() {
		return predicate;
	}

	public void setPredicate(String predicate) {
		this.predicate = predicate;
	}

	public List getFilterArguments() {
		return filterArguments;
	}
}
