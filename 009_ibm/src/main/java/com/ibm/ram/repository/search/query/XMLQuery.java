package com.ibm.ram.repository.search.query;

/**
 * One element of an XML artifact as the artifact index stores it: its path and its attributes.
 */
public class XMLQuery {

	private final String path;

	private final QueryAttribute[] attributes;

	public XMLQuery(String path, QueryAttribute[] attributes) {
		this.path = path;
		this.attributes = attributes;
	}

	public String getPath() {
		return path;
	}

	public QueryAttribute[] getAttributes() {
		return attributes;
	}

}
