package com.ibm.ram.internal.jaxb;

/**
 * The kind of a stored lifecycle; the database keeps its ordinal.
 */
public enum LifecycleKind {
	asset
}
