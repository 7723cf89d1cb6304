package com.ibm.ram.internal.common.data;

/**
 * A asset attribute that a library brings.
 */
public class LibraryAssetAttributeEntrySO extends LibraryEntrySO {

	private static final long serialVersionUID = 1L;
}
