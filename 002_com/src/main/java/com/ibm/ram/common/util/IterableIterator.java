package com.ibm.ram.common.util;

import java.util.Iterator;

/**
 * An iterator that can stand in a for-each loop: iterator() returns the iterator itself.
 */
public interface IterableIterator<T> extends Iterator<T>, Iterable<T> {
}
