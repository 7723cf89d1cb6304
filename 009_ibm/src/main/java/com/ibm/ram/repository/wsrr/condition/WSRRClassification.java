package com.ibm.ram.repository.wsrr.condition;

import java.util.HashMap;

/**
 * A classification chosen for a WSRRCondition, kept in map entries (as WSRRCondition keeps its own) so that it
 * passes through the session as a plain HashMap.
 */
public class WSRRClassification extends HashMap {

	private static final long serialVersionUID = 1L;

	public WSRRClassification(HashMap classification) {
		putAll(classification);
	}

	public String getId() {
		return (String) get("ID");
	}
}
