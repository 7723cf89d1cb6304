package com.ibm.fsearch.util;

import com.ibm.fsearch.search.FacetItem;

import java.util.Comparator;

/**
 * Orders facet items by their count, highest first, so that the first items of a facet are its most
 * used ones; items with the same count keep the order of their names.
 */
public class FacetCountComparator implements Comparator {

	public int compare(Object o1, Object o2) {
		FacetItem item1 = (FacetItem) o1;
		FacetItem item2 = (FacetItem) o2;
		if (item1.getCount() != item2.getCount()) {
			return item1.getCount() > item2.getCount() ? -1 : 1;
		}
		return String.valueOf(item1.getItemName()).compareTo(String.valueOf(item2.getItemName()));
	}

}
