package com.ibm.ram.internal.jaxb.util;

import com.ibm.ram.internal.jaxb.atom.FeedType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import javax.xml.bind.JAXBElement;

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

	/** The contents of an Atom feed's entries. */
	@SuppressWarnings("unchecked")
	public FeedIterator(FeedType feed) {
		this.entries = new ArrayList<T>();
		for (int i = 0; feed != null && i < feed.getEntry().size(); i++) {
			Object content = feed.getEntry().get(i).getContent();
			entries.add((T) (content instanceof JAXBElement ? ((JAXBElement<?>) content).getValue() : content));
		}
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
