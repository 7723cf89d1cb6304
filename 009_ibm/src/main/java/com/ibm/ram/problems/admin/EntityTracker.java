package com.ibm.ram.problems.admin;

/**
 * Something that is tracked as a record (entity) of the problem tracker, by the record's id there.
 */
public interface EntityTracker {

	public String getBackendId();
}
