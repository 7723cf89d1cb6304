package com.ibm.ram.problems.admin;

import com.ibm.ram.problems.util.ProblemsUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * A tracked record as the XML of its owner's map (a topic or a review configuration) carries it: the
 * record's id, URL and type in the problem tracker, under the keys those owners write.
 */
public class EntityTrackerImpl implements EntityTracker {

	public static final String BACKEND_ID_KEY = "BACKEND_ID"; //$NON-NLS-1$

	public static final String BACKEND_URL_KEY = "BACKEND_URL"; //$NON-NLS-1$

	public static final String BACKEND_TYPE_KEY = "BACKEND_TYPE"; //$NON-NLS-1$

	private final Map attributes;

	public EntityTrackerImpl(String xml) {
		attributes = (Map) ProblemsUtil.decodeXML(xml, new HashMap());
	}

	public String getBackendId() {
		return (String) attributes.get(BACKEND_ID_KEY);
	}
}
