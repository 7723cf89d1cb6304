package com.ibm.ram.common.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * 
 * <!-- end-user-doc --> <!-- Begin Javadoc --> Filtering iterator that
 * handles the closable iterator cases
 * 
 * @param <E>
 * @param <I>
 * 
 *            <!-- end-model-doc -->
 */
public abstract class ClosableFilterIterator<E, I> implements ClosableIterator<E> {

	protected ClosableIterator<? extends I> itr;

	private boolean nextSet = false;

	private E nextE;

	/**
	 * @param itr
	 */
	public ClosableFilterIterator(ClosableIterator<? extends I> itr) {
		super();
		this.itr = itr;
	}

	public Iterator<E> iterator() {
		return this;
	}

	/**
	 * Also drops any cached element.
	 */
	public void close() {
		itr.close();
		nextSet = false;
		nextE = null;
	}

	/**
	 * Looks ahead by skipping rejected elements of itr and caching the converted one, so repeated
	 * calls don't use up more source elements.
	 */
	public boolean hasNext() {
		if (nextSet)
			return true;
		while (itr.hasNext()) {
			I next = itr.next();
			if (isValidNext(next)) {
				// Conversion happens here, so a ClassCastException from next(I) is thrown out of
				// hasNext.
				nextE = next(next);
				nextSet = true;
				return true;
			}
		}
		return false;
	}

	/**
	 * 
	 * <!-- end-user-doc --> <!-- Begin Javadoc --> Implementation should
	 * convert the iterator value to a target instance.
	 * 
	 * @param next may throw a ClassCastException when mapping values to generic class
	 * @return the next <E> element
	 *
	 * <!-- end-model-doc -->
	 */
	protected abstract E next(final I next);

	/**
	 * 
	 * <!-- end-user-doc --> <!-- Begin Javadoc --> Returns true, if the next
	 * element from itr is considered a valid element to return in the filtered
	 * iterator.
	 * 
	 * @param next - a value of the closable iterator being passed to the next()
	 *            method
	 * @return false, if the element is to be ignored by the iterator
	 * 
	 *         <!-- end-model-doc -->
	 */
	protected boolean isValidNext(final I next) {
		return true;
	}

	public final E next() {
		if (hasNext()) {
			// The finally block clears the cache after the value is read, so the next call fetches
			// a fresh element.
			try {
				return nextE;
			} finally {
				nextE = null;
				nextSet = false;
			}
		} else {
			throw new NoSuchElementException();
		}
	}

	public void remove() {
		itr.remove();
	}

}
