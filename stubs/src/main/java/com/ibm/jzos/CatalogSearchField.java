/*
 * Stand-in for IBM's z/OS Java library (JZOS), which runs on z/OS only: a field of a catalog entry.
 */
package com.ibm.jzos;

public class CatalogSearchField {

	/** The field's value as a fixed-length string; no entry has fields without z/OS. */
	public String getFString() {
		return "";
	}
}
