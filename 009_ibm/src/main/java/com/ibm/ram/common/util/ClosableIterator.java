package com.ibm.ram.common.util;

import java.util.Iterator;

/**
 * An iterator over a resource, such as a database result set or a directory search, that must be
 * closed when the caller stops before the end. It is its own Iterable, so that a for loop can run
 * over it once.
 */
public interface ClosableIterator<E> extends Iterator<E>, Iterable<E> {

	void close();

	default Iterator<E> iterator() {
		return this;
	}

}
