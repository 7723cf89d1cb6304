/*
 * Chains two iterators into one, yielding every element of the first and then of the second, and
 * closes whichever of them are closable.
 */
package com.ibm.ram.repository.setup.web.security;

import java.util.Iterator;

public class ClosableMultipleIterator<E> implements ClosableIterator<E> {

    private final Iterator<E> itr1;
    private final Iterator<E> itr2;
    private boolean closedItr1;
    private boolean closedItr2;

    public ClosableMultipleIterator(final Iterator<E> itr1, final Iterator<E> itr2) {
        this.itr1 = itr1;
        this.itr2 = itr2;

    }

    /**
     * The finally block closes the second iterator even if closing the first throws, and the flags
     * make repeat calls do nothing.
     */
    public void close() {
        try {
            close1();
        } finally {
            close2();
        }
    }

    private void close1() {
        if (!closedItr1) {
            closedItr1 = true;
            if (itr1 instanceof ClosableIterator<?>) {
                ((ClosableIterator<?>) itr1).close();
            }
        }
    }

    private void close2() {
        if (!closedItr2) {
            closedItr2 = true;
            if (itr2 instanceof ClosableIterator<?>) {
                ((ClosableIterator<?>) itr2).close();
            }
        }
    }

    /**
     * hasNext is what moves from the first iterator to the second by marking the first closed once
     * it is empty. next and remove choose an iterator only by that flag, so next should follow a
     * call to hasNext.
     */
    public boolean hasNext() {
        if (!closedItr1)
            if (itr1.hasNext()) {
                return true;
            } else {
                close1();
            }
        if (!closedItr2)
            if (itr2.hasNext()) {
                return true;
            } else {
                close2();
            }
        return false;
    }

    public E next() {
        return !closedItr1 ? itr1.next() : itr2.next();
    }

    public void remove() {
        if (!closedItr1) {
            itr1.remove();
        } else {
            itr2.remove();
        }

    }

}
