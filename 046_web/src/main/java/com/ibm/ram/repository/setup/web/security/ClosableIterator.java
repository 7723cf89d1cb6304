package com.ibm.ram.repository.setup.web.security;

import java.util.Iterator;

/**
 * An <code>Iterator</code> that also needs to be closed.
 * 
 *
 * @param <E> the type of element it iterates over
 */
public interface ClosableIterator<E> extends Iterator<E> {

	/**
	 * Closes the iterator.
	 */
	void close();

}
