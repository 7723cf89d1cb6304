package com.ibm.ram.common.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * 
 * <!-- end-user-doc --> <!-- Begin Javadoc --> Baseclass for iterating over
 * all of the elements in the specified iterators and closing them after
 * iteration. Subclasses have to implement
 * {@link ClosableLinkedIterator#getNextItr()} and
 * {@link ClosableLinkedIterator#closing()}
 * 
 * @param <E>
 *            the element type of this iterator, the iterators in the chain
 *            have to have the same element.
 * 
 * 
 * <!-- end-model-doc -->
 * @generated
 */
public abstract class ClosableLinkedIterator<E> implements ClosableIterator<E> {

	/**
	 * current itr, this doesn't have to be a closable one, but in general,
	 * only a set of, possibly an infinite set, of closable iterators will be
	 * delivered from the subclasses
	 */
	private Iterator<E> currentItr = EmptyIterator.emptyIterator();

	public void close() {
		try {
			if (currentItr instanceof ClosableIterator<?>) {
				((ClosableIterator<?>) currentItr).close();
			}
		} finally {
			closing();
		}
	}

	/**
	 * 
	 * <!-- end-user-doc --> <!-- Begin Javadoc --> Language-level resources that
	 * are not iterators should be closed now.
	 * 
	 * 
	 * 
	 * <!-- end-model-doc -->
	 */
	protected abstract void closing();

	/**
	 * 
	 * <!-- end-user-doc --> <!-- Begin Javadoc --> implementation will return
	 * the next component, that this iterator uses
	 * 
	 * @return null to signal end of iteration
	 * 
	 *         <!-- end-model-doc -->
	 */
	protected abstract Iterator<E> getNextItr();

	/**
	 * Closes the current iterator and switches to the next one.
	 * 
	 * @return the new current iterator, or null at the end of iteration
	 */
	private Iterator<E> nextItr() {
		if (currentItr instanceof ClosableIterator<?>) {
			((ClosableIterator<?>) currentItr).close();
		}
		currentItr = getNextItr();
		return currentItr;
	}

	/**
	 * Returns true if there are more elements in the closable iterator.
	 */
	public boolean hasNext() {
		while (currentItr != null) {
			if (currentItr.hasNext()) {
				return true;
			}
			nextItr();
		}
		return false;
	}

	public E next() {
		if (currentItr != null && hasNext()) {
			return currentItr.next();
		}
		throw new NoSuchElementException();
	}

	/**
	 * Removes the current element to be returned, i.e. the last element of
	 * {@link #next()}.
	 */
	public void remove() {
		if (currentItr != null) {
			currentItr.remove();
		} else {
			throw new IllegalStateException();
		}
	}

	public Iterator<E> iterator() {
		return this;
	}

}
