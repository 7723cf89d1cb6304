/*
 * Chains two iterators, yielding every element of itr1 and then every element of itr2, and closes
 * each one that is a ClosableIterator once it runs dry or when close is called. The closedItr1
 * flag is the switch: hasNext sets it when itr1 is exhausted, and only after that do next and
 * remove go to itr2.
 */
package com.ibm.ram.repository.setup.web.security;

import java.util.Iterator;

public class ClosableMultipleIterator<E> implements ClosableIterator<E> {

	private final Iterator<E> itr1;
	private final Iterator<E> itr2;
	
	private boolean closedItr1;
	private boolean closedItr2;
	
	public ClosableMultipleIterator(Iterator<E> itr1, Iterator<E> itr2) {
		this.itr1 = itr1;
		this.itr2 = itr2;
	}
	
	/**
	 * The finally block makes sure itr2 is still closed when closing itr1 throws.
	 */
	public void close() {
		try {
			close1();
		} finally {
			close2();
		}
	}

	private void close1() {
		// the flag also marks a plain iterator as exhausted so next() moves on to itr2
		if (!closedItr1) {
			closedItr1 = true;
			if (itr1 instanceof ClosableIterator<?>) {
				((ClosableIterator<?>)itr1).close();
			}
		}
	}

	private void close2() {
		if (!closedItr2 && itr2 instanceof ClosableIterator<?>) {
			closedItr2 = true;
			((ClosableIterator<?>)itr2).close();
		}
	}

	public boolean hasNext() {
		if (!closedItr1) {
			if (itr1.hasNext()) {
				return true;
			} else {
				close1();
			}
		}
		if (!closedItr2) {
			if (itr2.hasNext()) {
				return true;
			} else {
				close2();
			}
		}
		return false;
	}

	public E next() {
		return (!closedItr1) ? itr1.next() : itr2.next();
	}

	public void remove() {
		if (!closedItr1) {
			itr1.remove();
		} else {
			itr2.remove();
		}
	}
}
