package com.ibm.ram.wsrr.mapping.jaxb;

/**
 * Where the event of a trigger happens.
 */
public enum SourceType {

	RAM
}
