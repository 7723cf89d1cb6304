package com.ibm.ram.internal.jaxb.util;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * The entries of a feed that the repository's REST services gave (a query result's values), one
 * after the other.
 */
public class FeedIterator<T> implements Iterator<T> {

	private final List<T> entries;

	private int next;

	public FeedIterator(List<T> entries) {
		this.entries = entries;
	}

	/** How many entries the feed has. */
	public int getSize() {
		return entries.size();
	}

	public boolean hasNext() {
		return next < entries.size();
	}

	public T next() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		return entries.get(next++);
	}

	public void remove() {
		throw new UnsupportedOperationException();
	}
}
