package com.ibm.ram.common.util;

import java.util.Iterator;

/**
 * Returns all of the first iterator, then all of the second. Each is closed once it is used up, or
 * when this iterator is closed; close reaches only a ClosableIterator.
 */
public class ClosableMultipleIterator<E> implements ClosableIterator<E> {

	private final Iterator<E> first;

	private final Iterator<E> second;

	private boolean firstDone;

	public ClosableMultipleIterator(Iterator<E> first, Iterator<E> second) {
		this.first = first;
		this.second = second;
	}

	public boolean hasNext() {
		if (!firstDone) {
			if (first.hasNext()) {
				return true;
			}
			firstDone = true;
			close(first);
		}
		return second.hasNext();
	}

	public E next() {
		return hasNext() && !firstDone ? first.next() : second.next();
	}

	public void remove() {
		(firstDone ? second : first).remove();
	}

	public void close() {
		try {
			if (!firstDone) {
				firstDone = true;
				close(first);
			}
		} finally {
			close(second);
		}
	}

	private static void close(Iterator<?> iterator) {
		if (iterator instanceof ClosableIterator<?>) {
			((ClosableIterator<?>) iterator).close();
		}
	}
}
