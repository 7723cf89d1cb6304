package com.ibm.ram.common.util;

import java.util.Iterator;

/**
 * An iterator over a resource, such as a database result set or a directory search, that must be
 * closed when the caller stops before the end.
 */
public interface ClosableIterator<E> extends Iterator<E> {

	void close();

}
