package com.ibm.ram.rtc.access;

import com.ibm.ram.internal.jaxb.StateHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * A state history as the Jazz server keeps it: the repository's state history with the parts
 * that were changed since it was read, so that JazzClient.update commits only those.
 */
public class JzStateHistory extends StateHistory {

	private final List<Object> changed = new ArrayList<Object>();

	/**
	 * Marks a part of this history (its votes, its policy results...) as changed.
	 */
	public void markChanged(Object part) {
		if (!changed.contains(part)) {
			changed.add(part);
		}
	}
}
