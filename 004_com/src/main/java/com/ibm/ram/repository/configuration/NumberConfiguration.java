package com.ibm.ram.repository.configuration;

/**
 * A configuration that holds a number of the given type.
 */
public class NumberConfiguration<N extends Number> extends SimpleCTORConfiguration<N> {

	public NumberConfiguration(Class<N> type, String key, N defaultValue) {
		this(type, key, defaultValue, false);
	}

	public NumberConfiguration(Class<N> type, String key, N defaultValue, boolean cacheDB) {
		super(key, defaultValue, cacheDB, type);
	}
}
