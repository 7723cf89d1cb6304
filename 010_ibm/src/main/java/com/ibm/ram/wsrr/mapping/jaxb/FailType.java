package com.ibm.ram.wsrr.mapping.jaxb;

/**
 * How a failed action is reported.
 */
public enum FailType {

	ERROR, WARNING, INFO, PENDING
}
