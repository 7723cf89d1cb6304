package com.ibm.ram.defects;

import java.util.HashMap;

/**
 * A field of the problem tracker's records, kept in map entries (so that its XML is the field's
 * stored form): the field's header name, description and type name.
 */
public class DefectFieldDefImpl extends HashMap<String, Object> {

	private static final long serialVersionUID = 1L;

	private static final String HEADER_NAME_KEY = "HEADER_NAME"; //$NON-NLS-1$

	private static final String DESCRIPTION_KEY = "DESCRIPTION"; //$NON-NLS-1$

	private static final String TYPE_KEY = "TYPE"; //$NON-NLS-1$

	public String getHeaderName() {
		return (String) get(HEADER_NAME_KEY);
	}

	public void setHeaderName(String headerName) {
		put(HEADER_NAME_KEY, headerName);
	}

	public void setDescription(String description) {
		put(DESCRIPTION_KEY, description);
	}

	public void setType(String type) {
		put(TYPE_KEY, type);
	}
}
