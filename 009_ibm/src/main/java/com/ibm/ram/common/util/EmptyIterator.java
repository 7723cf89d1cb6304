/*
 * A single shared iterator with no elements serves every element type; the unchecked cast in
 * emptyIterator holds because next never returns a value.
 */
package com.ibm.ram.common.util;

import java.util.NoSuchElementException;

/**
 * An iterator over nothing, that is closed already.
 */
public class EmptyIterator<E> implements ClosableIterator<E> {

	private static final EmptyIterator<Object> INSTANCE = new EmptyIterator<Object>();

	private EmptyIterator() {
	}

	@SuppressWarnings("unchecked")
	public static <E> ClosableIterator<E> emptyIterator() {
		return (ClosableIterator<E>) INSTANCE;
	}

	public boolean hasNext() {
		return false;
	}

	public E next() {
		throw new NoSuchElementException();
	}

	/**
	 * No element was ever returned, so there is none to remove.
	 */
	public void remove() {
		throw new IllegalStateException();
	}

	public void close() {
	}

}
