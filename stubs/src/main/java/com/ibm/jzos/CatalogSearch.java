/*
 * Stand-in for IBM's z/OS Java library (JZOS), which runs on z/OS only: the catalog search that the deploy
 * toolkit's configuration calls. This machine has no MVS catalog, so a search finds no entry.
 */
package com.ibm.jzos;

import java.util.Collections;
import java.util.Iterator;

public class CatalogSearch {

	/** One catalog entry and the fields that the search asked for. */
	public static class Entry {
		public boolean isDatasetEntry() {
			return false;
		}

		public CatalogSearchField getField(String name) {
			return null;
		}
	}

	private Iterator<Entry> results = Collections.<Entry>emptyList().iterator();

	public CatalogSearch(String filterKey) {
	}

	public void setEntryTypes(String entryTypes) {
	}

	public void addFieldName(String fieldName) {
	}

	/** Searches the catalog for the entries that match the filter key; without z/OS the catalog is empty. */
	public void search() {
	}

	public boolean hasNext() {
		return results.hasNext();
	}

	public Object next() {
		return results.next();
	}
}
