package com.ibm.ram.repository.search.query;

/**
 * An attribute of an XML element (or the element's text, under the name "text") in an artifact, as
 * the artifact index keeps it and as an attribute query asks for it. Attributes sort by name, then
 * value, so that the tokens built from a list of them do not depend on its order.
 */
public class QueryAttribute implements Comparable<QueryAttribute> {

	private final String name;

	private final String value;

	public QueryAttribute(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	/**
	 * @param search true for a token of a query, which keeps its wildcards
	 * @return the name and value joined, with only their letters and digits
	 */
	public String getToken(boolean search) {
		return QueryUtilities.escape(name != null ? name : "", search) + QueryUtilities.escape(value != null ? value : "", search); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public int compareTo(QueryAttribute other) {
		int result = String.valueOf(name).compareTo(String.valueOf(other.name));
		return result != 0 ? result : String.valueOf(value).compareTo(String.valueOf(other.value));
	}

	/**
	 * @return the token of this attribute in a query
	 */
	public String toString() {
		return getToken(true);
	}

}
