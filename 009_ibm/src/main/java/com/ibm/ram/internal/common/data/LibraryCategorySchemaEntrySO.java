package com.ibm.ram.internal.common.data;

/**
 * A category schema that a library brings.
 */
public class LibraryCategorySchemaEntrySO extends LibraryEntrySO {

	private static final long serialVersionUID = 1L;
}
