package com.ibm.ram.ccmdb.simpletype;

/**
 * A value of the configuration database's OperandModeType enumeration (its text as the service writes it).
 */
public interface OperandModeType {
	String getValue();
}
