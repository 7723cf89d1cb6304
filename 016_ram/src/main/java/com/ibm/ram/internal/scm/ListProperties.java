/*
 * Keeps a list of keys in first-insertion order beside the table. put, remove and clear keep the
 * list in step with the table, and keys, propertyNames and keySet return snapshots in that order.
 */
package com.ibm.ram.internal.scm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.LinkedHashSet;

/**
 * Properties that keep the order in which they were set, to be shown as a list.
 */
public class ListProperties extends Properties {

	private static final long serialVersionUID = 1L;

	private final List order = new ArrayList();

	public synchronized Object put(Object key, Object value) {
		// Replacing a key's value keeps the key at its first position.
		if (!containsKey(key)) {
			order.add(key);
		}
		return super.put(key, value);
	}

	public synchronized Object remove(Object key) {
		order.remove(key);
		return super.remove(key);
	}

	public synchronized void clear() {
		order.clear();
		super.clear();
	}

	public synchronized Enumeration keys() {
		// Enumerates a copy, so later changes do not affect an enumeration already handed out.
		return Collections.enumeration(new ArrayList(order));
	}

	public Enumeration propertyNames() {
		return keys();
	}

	/**
	 * Unlike the usual Hashtable key set, this copy cannot be used to remove entries.
	 */
	public synchronized Set keySet() {
		return Collections.unmodifiableSet(new LinkedHashSet(order));
	}
}
