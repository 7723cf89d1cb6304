package com.ibm.ram.ccmdb.simpletype;

/**
 * A value of the configuration database's ProcessingActionType enumeration (its text as the service writes it).
 */
public interface ProcessingActionType {
	String getValue();
}
