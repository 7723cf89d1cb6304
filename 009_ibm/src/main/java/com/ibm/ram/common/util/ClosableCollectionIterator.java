package com.ibm.ram.common.util;

import java.util.Iterator;

/**
 * A closable iterator over an iterator of a collection in memory: closing it stops the iteration and
 * frees nothing else.
 */
public class ClosableCollectionIterator<E> implements ClosableIterator<E> {

	private Iterator<? extends E> iterator;

	private ClosableCollectionIterator(Iterator<? extends E> iterator) {
		this.iterator = iterator;
	}

	public static <E> ClosableIterator<E> wrapper(Iterator<? extends E> iterator) {
		return new ClosableCollectionIterator<E>(iterator);
	}

	public boolean hasNext() {
		return iterator != null && iterator.hasNext();
	}

	public E next() {
		return iterator.next();
	}

	public void remove() {
		iterator.remove();
	}

	public void close() {
		iterator = null;
	}
}
