/*
 * Holds, as a serializable bean, the values that getConstants hands back: eight query field names,
 * two sort orders, two search flags and a sharing type. Each value sits in a private field with a
 * plain getter and setter, and nothing here checks or derives it.
 */
package com.ibm.ram.internal.access.ws;

/**
 * The repository's web service constants as the client reads them once from the server (RAM1.getConstants):
 * the query field names and sort orders of a search, its search flags and the global sharing type.
 */
public class Constants implements java.io.Serializable {

	/**
	 * Fixed at 1, so a stream written by a class with the same fields still deserializes after
	 * recompiling.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The string fields stay null and the int fields stay 0 until a setter or the deserializer
	 * fills them.
	 */
	private String QUERY_ARTIFACT;
	private String QUERY_ATTRIBUTE_SEARCH;
	private String QUERY_DATE;
	private String QUERY_DESCRIPTION;
	private String QUERY_GUID;
	private String QUERY_NAME;
	private String QUERY_OWNER;
	private String QUERY_VERSION;
	private String SORT_RELEVANCE;
	private String SORT_VERSION;
	/**
	 * The three int fields cannot mark a value as unset: an unfilled one reads as 0, the same as a
	 * real 0.
	 */
	private int SEARCH_FLAG_ARTIFACTS;
	private int SEARCH_FLAG_FORUMS;
	private int SHARING_TYPE_GLOBAL;

	/**
	 * Each getter name keeps the field's upper-case spelling, so JavaBeans introspection yields
	 * property names such as QUERY_ARTIFACT unchanged, because a name whose first two letters are
	 * capitals is not decapitalized.
	 */
	public String getQUERY_ARTIFACT() {
		return QUERY_ARTIFACT;
	}

	public void setQUERY_ARTIFACT(String QUERY_ARTIFACT) {
		this.QUERY_ARTIFACT = QUERY_ARTIFACT;
	}

	public String getQUERY_ATTRIBUTE_SEARCH() {
		return QUERY_ATTRIBUTE_SEARCH;
	}

	public void setQUERY_ATTRIBUTE_SEARCH(String QUERY_ATTRIBUTE_SEARCH) {
		this.QUERY_ATTRIBUTE_SEARCH = QUERY_ATTRIBUTE_SEARCH;
	}

	public String getQUERY_DATE() {
		return QUERY_DATE;
	}

	public void setQUERY_DATE(String QUERY_DATE) {
		this.QUERY_DATE = QUERY_DATE;
	}

	public String getQUERY_DESCRIPTION() {
		return QUERY_DESCRIPTION;
	}

	public void setQUERY_DESCRIPTION(String QUERY_DESCRIPTION) {
		this.QUERY_DESCRIPTION = QUERY_DESCRIPTION;
	}

	public String getQUERY_GUID() {
		return QUERY_GUID;
	}

	public void setQUERY_GUID(String QUERY_GUID) {
		this.QUERY_GUID = QUERY_GUID;
	}

	public String getQUERY_NAME() {
		return QUERY_NAME;
	}

	public void setQUERY_NAME(String QUERY_NAME) {
		this.QUERY_NAME = QUERY_NAME;
	}

	public String getQUERY_OWNER() {
		return QUERY_OWNER;
	}

	public void setQUERY_OWNER(String QUERY_OWNER) {
		this.QUERY_OWNER = QUERY_OWNER;
	}

	public String getQUERY_VERSION() {
		return QUERY_VERSION;
	}

	public void setQUERY_VERSION(String QUERY_VERSION) {
		this.QUERY_VERSION = QUERY_VERSION;
	}

	public String getSORT_RELEVANCE() {
		return SORT_RELEVANCE;
	}

	public void setSORT_RELEVANCE(String SORT_RELEVANCE) {
		this.SORT_RELEVANCE = SORT_RELEVANCE;
	}

	public String getSORT_VERSION() {
		return SORT_VERSION;
	}

	public void setSORT_VERSION(String SORT_VERSION) {
		this.SORT_VERSION = SORT_VERSION;
	}

	public int getSEARCH_FLAG_ARTIFACTS() {
		return SEARCH_FLAG_ARTIFACTS;
	}

	public void setSEARCH_FLAG_ARTIFACTS(int SEARCH_FLAG_ARTIFACTS) {
		this.SEARCH_FLAG_ARTIFACTS = SEARCH_FLAG_ARTIFACTS;
	}

	public int getSEARCH_FLAG_FORUMS() {
		return SEARCH_FLAG_FORUMS;
	}

	public void setSEARCH_FLAG_FORUMS(int SEARCH_FLAG_FORUMS) {
		this.SEARCH_FLAG_FORUMS = SEARCH_FLAG_FORUMS;
	}

	public int getSHARING_TYPE_GLOBAL() {
		return SHARING_TYPE_GLOBAL;
	}

	public void setSHARING_TYPE_GLOBAL(int SHARING_TYPE_GLOBAL) {
		this.SHARING_TYPE_GLOBAL = SHARING_TYPE_GLOBAL;
	}
}
