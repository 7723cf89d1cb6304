package com.ibm.ram.internal.jaxb;

/**
 * The kind of value of an asset attribute.
 */
public enum AttributeType {
	TEXT
}
