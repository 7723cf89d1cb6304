/*
 * Wraps a closable iterator and turns each element it yields into a result through the subclass's
 * next(I), while hasNext, remove and close go straight to the wrapped iterator.
 */
package com.ibm.ram.repository.setup.web.security;

public abstract class ClosableFilterIterator<E, I> implements ClosableIterator<E> {
    private ClosableIterator<? extends I> itr;
    
    public ClosableFilterIterator(ClosableIterator<? extends I> itr) {
        this.itr = itr;
    }
    
    public void close() {
        itr.close();
    }
    
    public boolean hasNext() {
        return itr.hasNext();
    }
    
    public final E next() {
        return next(itr.next());
    }
    
    protected abstract E next(I input);
    
    public void remove() {
        itr.remove();
    }
}
