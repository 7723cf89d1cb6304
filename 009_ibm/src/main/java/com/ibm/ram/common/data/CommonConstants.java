package com.ibm.ram.common.data;

import com.ibm.ram.common.emf.ClassificationSchemaShare;

/**
 * Constants of the repository's data that its clients read: the sharing types of a system
 * category schema (the values of ClassificationSchemaShare).
 */
public class CommonConstants implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	public int getSHARING_TYPE_GLOBAL() {
		return ClassificationSchemaShare.GLOBAL;
	}

	public int getSHARING_TYPE_RESTRICTED() {
		return ClassificationSchemaShare.RESTRICTED;
	}
}
