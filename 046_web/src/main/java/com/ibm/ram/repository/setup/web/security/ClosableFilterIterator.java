package com.ibm.ram.repository.setup.web.security;

/**
 * Wraps a <code>ClosableIterator</code> and performs some conversion on the values of
 * each element.
 * 
 *
 * @param <E> the type of element iterated upon
 */
public abstract class ClosableFilterIterator<E, I> implements ClosableIterator<E> {

	/**
	 * close, hasNext and remove pass straight through to this iterator. Only next transforms.
	 */
	private ClosableIterator<? extends I> itr;
	
	/**
	 * Constructor.
	 * @param itr the iterator to wrap
	 */
	public ClosableFilterIterator(ClosableIterator<? extends I> itr) {
		this.itr = itr;
	}

	/**
	 * Closes the wrapped iterator.
	 */
	public void close() {
		itr.close();
	}

	/**
	 * Pass-through.
	 */
	public boolean hasNext() {
		return itr.hasNext();
	}

	/**
	 * Calls <code>next(Object)</code> with the next element of the wrapped iterator.
	 */
	public final E next() {
		// Final so subclasses can only change the mapping. Every wrapped element yields exactly
		// one result, and nothing is skipped.
		return next(itr.next());
	}

	/**
	 * Transform the value of next.
	 * @param next the next object from the wrapped iterator.
	 * @return the transformed object
	 */
	protected abstract E next(I next);

	/**
	 * Pass-through.
	 */
	public void remove() {
		itr.remove();
	}
}
