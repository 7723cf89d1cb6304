package com.ibm.fsearch.search;

import com.ibm.ram.common.util.LRUMap;
import com.ibm.ram.internal.common.util.Utilities;
import com.ibm.ram.repository.assets.AssetManager;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import org.apache.lucene.document.FieldSelector;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.search.Hits;

/**
 * This class represents a List of results from a search query.  The query may or may not have facets.  This list is useful
 * because the results documents will be evaluated on a per-demand basis.  This list is immutable. If a method is called to 
 * alter its contents, it will throw an UnsupportedOperationException
 * 
 *
 */
public class ResultList implements List {
	
	/**
	 * Up to 100 hydrated docs are kept; the LRUMap evicts the least recently used past that.
	 */
	public static final int SEARCH_DOC_CACHE_CAPACITY = 100;
	
	/**
	 * Hits and reader are held softly so the garbage collector can reclaim them. get() rebuilds
	 * both by re-running the query when either has been cleared.
	 */
	private SoftReference<Hits> hits;
	/**
	 * an integer representing the maximum number of total results requested by the search.  This is the number
	 * immediately available when ResultList.size() is called.
	 */
	private int maxResults;
	/**
	 *  an integer representing where the requested section of results starts
	 */
	private int offSet;
	/**
	 * a reference to the reader used in the search
	 */
	private SoftReference<? extends IndexReader> reader;
	
	/**
	 * Arguments are passed as o2, o1, so sorting puts the highest _version_ first.
	 */
	public static class VersionSortComparator implements Comparator<SearchDoc> {
		public int compare(SearchDoc o1, SearchDoc o2) {
			// If we ever start switching versions of different assets/artifacts, we'll have to
			// add that into the sort too
			return Utilities.compareVersions(
					o2.getField("_version_"),
					o1.getField("_version_")
					);
		}
	}
	
	/**
	 * The set of SearchDoc objects that have already been hydrated, so we don't have to read them from the index again.  
	 * This is a map of Integer result indexes to SearchDoc objects
	 */
	private SoftReference<Map> searchDocsRef = new SoftReference<Map>(new LRUMap(SEARCH_DOC_CACHE_CAPACITY));
	
	/**
	 * The length of the Lucene Hits instance
	 */
	private int hitsLength;
	
	private FacetedSearch.IndexType indexType;

	private FacetedSearch.QueryData queryData;
	
	/*
	 * A filter for documents during iteration.  If null, do not apply the filter
	 */
	private BitSet uniqueGuidBitSet;
	
	/**
	 * The map of guids to grouped version docs
	 */
	private Map<String, Set<GroupedVersionCollector.GroupedVersionDoc>> groupedVersionsMap;
	
	/**
	 * The locale for this search
	 */
	private Locale locale;
	
	/**
	 * The field selector.  By default, a LazyFieldFilter will be used
	 */
	private FieldSelector fieldSelector;
	
	/**
	 * The hits reference must still be live; if it was already cleared, this throws
	 * IndexerUpdatingException.
	 */
	public ResultList(SoftReference<Hits> hits, int maxResults, 
			int offSet, SoftReference<? extends IndexReader> reader, FacetedSearch.IndexType indexType, 
			FacetedSearch.QueryData queryData, Locale locale) {
		this.indexType = indexType;
		this.hits = hits;
		// gets the length of the hits
		try {
			this.hitsLength = hits.get().length();
		} catch( NullPointerException npe ) {
			// check if the index has been removed as it is being indexed
			throw new IndexerUpdatingException();
		}
		this.maxResults = maxResults;
		// A negative offset is clamped, for example -5 becomes 0.
		this.offSet = offSet < 0? 0 : offSet;
		this.reader = reader;
		this.queryData = queryData;
		this.locale = locale;
	}
	
	public void setUniqueGuidBitSet(BitSet uniqueGuidBitSet) {
		this.uniqueGuidBitSet = uniqueGuidBitSet;
	}
	
	public void setGroupedVersionsMap(Map<String, Set<GroupedVersionCollector.GroupedVersionDoc>> groupedVersionsMap) {
		this.groupedVersionsMap = groupedVersionsMap;
		
		// walk the iterator so the docs are hydrated and cached with their grouped versions
		Iterator iter = iterator();
		int count = 0;
		while( count < groupedVersionsMap.size() && iter.hasNext() ) {
			iter.next();
		}
	}

	public boolean add(Object o) {
		throw new UnsupportedOperationException();
	}

	public void add(int index, Object element) {
		throw new UnsupportedOperationException();
	}

	public boolean addAll(Collection c) {
		throw new UnsupportedOperationException();
	}

	public boolean addAll(int index, Collection c) {
		throw new UnsupportedOperationException();
	}

	public void clear() {
		throw new UnsupportedOperationException();
	}

	public boolean contains(Object o) {
		throw new UnsupportedOperationException();
	}

	public boolean containsAll(Collection c) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Index is relative to the offset, but the cache key is the absolute position (index +
	 * offSet), the same key the iterator uses. So a doc hydrated by either path is reused by the
	 * other. An index at or past size() throws NoSuchElementException.
	 */
	public Object get(int index) {
		if(index >= this.size()){
			throw new NoSuchElementException();
		}
		index += offSet;
		Integer docIndex = new Integer(index);
		
		try {
			// A collected cache is replaced by an empty map, so earlier docs are hydrated again.
			Map searchDocs = searchDocsRef.get();
			// check to make sure the SoftReference was not garbage collected
			if( searchDocs == null )
				searchDocs = new LRUMap(SEARCH_DOC_CACHE_CAPACITY);
			
			if(searchDocs.containsKey(docIndex)){
				return searchDocs.get(docIndex);
			} else {
				IndexReader cachedReader = reader.get();
				// if the reader was garbage collected, we should get it again
				if( cachedReader == null ) {
					// This re-runs the search and replaces both the reader and the hits. If the
					// reference is still null after that, the index is treated as removed.
					restoreSoftReferences();
					cachedReader = reader.get();
					// if its still null, the index must have been removed
					if( cachedReader == null )
						throw new IndexerUpdatingException();
				}
				Hits cachedHits = hits.get();
				if( cachedHits == null ) {
					restoreSoftReferences();
					cachedHits = hits.get();
					// if its still null, the index must have been removed
					if( cachedHits == null )
						throw new IndexerUpdatingException();
				}
				
				int docId = cachedHits.id(index);
				int hitIndex = index;
				if( uniqueGuidBitSet != null ) {
					// Walk the hits from the offset, counting only docs whose bit is set, as the iterator does
					hitIndex = offSet;
					for( int remaining = index - offSet; ; hitIndex++ ) {
						docId = cachedHits.id(hitIndex);
						if( uniqueGuidBitSet.get(docId) && remaining-- == 0 )
							break;
					}
				}
				SearchDoc retVal = new SearchDoc(cachedReader.document(docId, getFieldSelector()), cachedHits.score(hitIndex),
						indexType);
				
				searchDocs.put(docIndex, retVal);
				// The map is re-wrapped after each put, so a map created because the old one was
				// collected becomes the shared cache.
				searchDocsRef = new SoftReference<Map>(searchDocs);
				return retVal;
			}
		} catch (IOException ioe) {
			// List.get cannot declare IOException, so it is rethrown unchecked.
			throw new RuntimeException(ioe);
		}
	}

	public int indexOf(Object o) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Tells whether this array is empty.  This will return true if there are no hits
	 */
	public boolean isEmpty() {
		// This checks the raw hit count only, ignoring the offset and filter, so it can be false
		// while size() is 0.
		if (this.hitsLength == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Creates an iterator beginning at the offSet.  Documents gotten from this iteration will be cached
	 * to speed up future iteration
	 */
	public Iterator iterator() {
		return new ResultIterator();
	}

	public int lastIndexOf(Object o) {
		throw new UnsupportedOperationException();
	}

	public ListIterator listIterator() {
		throw new UnsupportedOperationException();
	}

	public ListIterator listIterator(int index) {
		throw new UnsupportedOperationException();
	}

	public boolean remove(Object o) {
		throw new UnsupportedOperationException();
	}

	public Object remove(int index) {
		throw new UnsupportedOperationException();
	}

	public boolean removeAll(Collection c) {
		throw new UnsupportedOperationException();
	}

	public boolean retainAll(Collection c) {
		throw new UnsupportedOperationException();
	}

	public Object set(int index, Object element) {
		throw new UnsupportedOperationException();
	}

	public int size() {
		// With a filter set, only the set bits count as hits, not the raw Lucene length.
		int hits = (this.uniqueGuidBitSet != null) ? uniqueGuidBitSet.cardinality() : hitsLength;
		// Example: 250 hits, offset 200 and maxResults 100 give 50. Offset 0 gives 100. A negative
		// maxResults means no cap, so offset 0 gives 250. An offset past the hits goes negative
		// and is clamped to 0.
		int size = ((hits - this.offSet >= this.maxResults) && this.maxResults >= 0) ? maxResults : hits - offSet;
		if(size < 0)
			size = 0;
		return size;
	}

	public List subList(int fromIndex, int toIndex) {
		throw new UnsupportedOperationException();
	}

	public Object[] toArray() {
		throw new UnsupportedOperationException();
	}

	public Object[] toArray(Object[] a) {
		throw new UnsupportedOperationException();
	}
	
	/**
	 * This is a simple inner class to iterate through the ResultList.  When next() is called, the document
	 * is gotten and hydrated into a SearchDoc Object, stored in a local map of SearchDocs, then returned.
	 *
	 */
	class ResultIterator implements Iterator{

		/**
		 * This stores the number of times next() has been called
		 */
		int count;
		
		/**
		 * This stores the position in the hits, starting at the offSet and skipping filtered documents
		 */
		int countWithOffSet;
		
		/**
		 * This stores the total of how many times next has been called, plus the value of the offSet
		 */
		int groupedVersionCountWithOffSet;
		
		public ResultIterator(){
			count = 0;
			countWithOffSet = count+offSet;
			groupedVersionCountWithOffSet = count+offSet;
		}
		
		
		public boolean hasNext() {
			// Stops at size() returned docs or at the end of the hits, whichever comes first.
			if( count < size() && countWithOffSet < hitsLength )
				return true;
			else
				return false;
		}
		
		public Object next() {
			if (this.hasNext()) {
				// This advances by exactly one per call while countWithOffSet may skip ahead, so
				// the cache key stays offSet plus the number of docs returned.
				Integer docIndex = new Integer(groupedVersionCountWithOffSet);
				SearchDoc retVal = null;
				Map searchDocs = searchDocsRef.get();
				// check to make sure the SoftReference was not garbage collected
				if( searchDocs == null )
					searchDocs = new LRUMap(SEARCH_DOC_CACHE_CAPACITY);

				if(searchDocs.containsKey(docIndex)){
					retVal = (SearchDoc)searchDocs.get(docIndex);
				} else {
					try {
						// A cleared hits or reader reference shows up here as a
						// NullPointerException and becomes an IndexerUpdatingException below.
						// Unlike get(), the iterator does not re-run the search.
						int docId = hits.get().id(countWithOffSet);
						if( uniqueGuidBitSet != null ) {
							// Moves countWithOffSet forward past docs whose bit is clear in
							// uniqueGuidBitSet, so the list shows only docs whose bit is set.
							while(true) {
								if( !uniqueGuidBitSet.get(docId) ) {
									countWithOffSet++;
									docId = hits.get().id(countWithOffSet);
									continue;
								} else {
									break;
								}
							}
						}
						retVal = new SearchDoc(reader.get().document(docId, getFieldSelector()),
								hits.get().score(countWithOffSet), indexType);
					
						// now check to see if there are grouped versions for this doc
						if( groupedVersionsMap != null ) {
							String guid = retVal.getField("_guid_");
							Set<GroupedVersionCollector.GroupedVersionDoc> groupedVersionDocs = groupedVersionsMap.get(guid);
							if( groupedVersionDocs != null && groupedVersionDocs.size() > 1 ) {
								// Grouped versions always exclude the docid of this doc
								groupedVersionDocs.remove(new GroupedVersionCollector.GroupedVersionDoc(docId, 0.0F));
								SearchDoc[] groupedVersionSearchDocs = new SearchDoc[groupedVersionDocs.size()];
								
								int i = 0;
								for( GroupedVersionCollector.GroupedVersionDoc groupedVersionDoc : groupedVersionDocs ) {
									groupedVersionSearchDocs[i] = new SearchDoc(reader.get().document(groupedVersionDoc.getDocId(), getFieldSelector()),
											groupedVersionDoc.getScore(), indexType);
									i++;
								}
								// Sort these SearchDocs by version desc
								Arrays.sort(groupedVersionSearchDocs, new VersionSortComparator());
								retVal.setGroupedVersions(groupedVersionSearchDocs);
							}
						}
						
						searchDocs.put(docIndex, retVal);
						searchDocsRef = new SoftReference<Map>(searchDocs);
					} catch (IOException ioe) {
						throw new RuntimeException(ioe);
					} catch( NullPointerException npe ) {
						throw new IndexerUpdatingException();
					}
				}
				count++;
				countWithOffSet++;
				groupedVersionCountWithOffSet++;
				return retVal;
			} else {
				throw new NoSuchElementException();
			}
		}
		
		public void remove() {
			throw new UnsupportedOperationException();
		}
	}
	
	/**
	 * Restore the SoftReferences for the Hits and Reader objects.  This may have been called because the garbage collector
	 * has collected them. The same search is performed again with the queryData.
	 * 
	 * @throws IOException
	 */
	private void restoreSoftReferences() throws IOException {
		// Both soft references are replaced with the reader and hits from the repeated search.
		FacetedSearch.InternalResults internalResults = AssetManager.getInstance().internalResearch(queryData);
		reader = new SoftReference<IndexReader>(internalResults.getReader());
		hits = new SoftReference<Hits>(internalResults.getHits());
	}

	/**
	 * Built on first use for this index type and locale, then reused.
	 */
	public FieldSelector getFieldSelector() {
		if( fieldSelector == null ) {
			fieldSelector = LazyFieldFilter.getInstance().getFieldSelector(indexType, locale);
		}
		return fieldSelector;
	}
	

}
