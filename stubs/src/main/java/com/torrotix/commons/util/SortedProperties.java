/*
 * Stand-in for the deploy server's commons library (outside code that no registry serves): properties that
 * are stored with their keys in sorted order.
 */
package com.torrotix.commons.util;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

public class SortedProperties extends Properties {

	private static final long serialVersionUID = 1L;

	/** Writes the properties, sorted by key, without a comment line. */
	public void store(OutputStream out) throws IOException {
		final TreeMap<Object, Object> sorted = new TreeMap<Object, Object>(this);
		Properties writer = new Properties() {
			private static final long serialVersionUID = 1L;

			@Override
			public synchronized Enumeration<Object> keys() {
				return Collections.enumeration(sorted.keySet());
			}

			@Override
			public Set<Map.Entry<Object, Object>> entrySet() {
				return sorted.entrySet();
			}
		};
		writer.putAll(sorted);
		writer.store(out, null);
	}
}
