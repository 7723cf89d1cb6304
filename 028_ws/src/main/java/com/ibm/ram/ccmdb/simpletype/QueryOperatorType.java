package com.ibm.ram.ccmdb.simpletype;

/**
 * A value of the configuration database's QueryOperatorType enumeration (its text as the service writes it).
 */
public interface QueryOperatorType {
	String getValue();
}
