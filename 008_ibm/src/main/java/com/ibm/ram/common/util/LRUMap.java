package com.ibm.ram.common.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map of at most a given number of entries that drops the least recently used entry when a new
 * one would pass that capacity.
 */
public class LRUMap<K, V> extends LinkedHashMap<K, V> {

	private static final long serialVersionUID = 1L;

	private final int capacity;

	public LRUMap(int capacity) {
		super(16, 0.75f, true);
		this.capacity = capacity;
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
		return size() > capacity;
	}
}
