package com.ibm.ram.repository.assets;

import com.ibm.fsearch.Doc;
import com.ibm.ram.common.util.LRUMap;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;

/**
 * This class is a false list of assets that is generated on the fly.  As elements are requested by index,
 * it creates the assets on demand.
 * This protects against loading assets that are never looked at.
 * There is also the risk that infrequently loaded assets can fall out of the list due to the soft references
 * so any deferred loading code will have to account for when items have been dropped.
 */
public class SearchAssetInformationList implements List {
	
	/** Maximum instances of AssetInformation that could be cached */
	public static final int ASSET_INFORMATION_CACHE_CAPACITY = 100;
	
	/** List of documents */
	private List<Doc> docs;
	/** List of role IDs */
	private List<String> roles;
	/** Map of Artifact lists keyed by asset id */
	private Map assetArtifacts;
	/** Map of Shadow Asset lists keyed by asset id */
	private Map shadowAssets;
	/** Map of Forum Post lists keyed by forum id */
	private Map forumPosts;
	/** Display locale to use */
	private Locale locale;
	
	/**
	 * Map of AbstractSearchAsset indexed by field corresponding to the position in the list
	 * Key: Integer (position in list)
	 * Value: AbstractSearchAsset
	 *   - The AsseInformation that is at the position specified by the key.
	 * 
	 * This is maintained as a SoftReference which allows the cache to be attempted,
	 * but if the JVM is low on memory the references will be dropped to make room
	 * for what is more important
	 */
	private SoftReference<Map> assetInformationRef = new SoftReference<Map>(new LRUMap(ASSET_INFORMATION_CACHE_CAPACITY));

	/**
	 * The lists and maps are kept by reference, not copied, so later changes by the caller show
	 * through this list. assetArtifacts and shadowAssets must be non-null because get() looks them
	 * up unchecked; forumPosts may be null.
	 */
	public SearchAssetInformationList(List<Doc> docs, List<String> roles, Map assetArtifacts, Map shadowAssets, Map forumPosts, Locale locale) {
		this.docs = docs;
		this.roles = roles;
		this.assetArtifacts = assetArtifacts;
		this.shadowAssets = shadowAssets;
		this.forumPosts = forumPosts;
		this.locale = locale;

	}

	public boolean add(Object o) {
		return docs.add((Doc) o);
	}

	public void add(int index, Object element) {
		assetInformationRef.clear();
		docs.add(index, (Doc) element);
	}

	public boolean addAll(Collection c) {
		return docs.addAll(c);
	}

	public boolean addAll(int index, Collection c) {
		assetInformationRef.clear();
		return docs.addAll(index, c);
	}

	public void clear() {
		assetInformationRef.clear();
		docs.clear();
	}

	public boolean contains(Object o) {
		return docs.contains(o);
	}

	public boolean containsAll(Collection c) {
		return docs.containsAll(c);
	}


	/**
	 * Builds the asset for a position on first request and caches it under that position. The
	 * cache is keyed by index alone, so the mutators below that shift or replace docs drop it.
	 */
	public Object get(int index) {
		Integer docIndex = index;
		//Check to see if it has been cached, use AssetInforamtion if not.
		Map assetInformationCache = assetInformationRef.get();
		// The soft reference may have been cleared under memory pressure; an empty cache is
		// started and re-wrapped further down.
		if (assetInformationCache == null){
			assetInformationCache = new LRUMap(ASSET_INFORMATION_CACHE_CAPACITY);
		}
		
		// A cached entry is returned as is, so a repeated get for one index returns the same
		// object while it stays cached.
		if (assetInformationCache.containsKey(docIndex)){
			return assetInformationCache.get(docIndex);
		}
		
		// An out-of-range index throws from docs.get before anything is cached.
		Doc doc = docs.get(index);
		List forumPostsList = null;
		
		// forumPostsList stays null when there is no posts map or the doc has no forum ids. It is
		// an empty list when ids exist but none match.
		if (forumPosts != null && !forumPosts.isEmpty()) {
			String forumIdField = doc.getField("_forumId_");
			if (forumIdField != null && forumIdField.length() > 0) {
				// The field holds space-separated forum ids, e.g. "12 40" gives two lookups, and
				// posts from every matching forum are appended in id order.
				String[] forumIds  = forumIdField.split(" ");
				forumPostsList = new ArrayList();
				for (int i = 0; i < forumIds.length; i++) {
					List posts = (List)forumPosts.get(forumIds[i]);
					if (posts != null)
						forumPostsList.addAll((List) forumPosts.get(forumIds[i]));
				}
			}
		}
		// Artifacts and shadow assets are looked up by the doc's "_id_" field; a missing entry
		// passes null.
		AbstractSearchAsset retVal = new SearchAssetInformation(roles, doc, (List) assetArtifacts.get(doc.getField("_id_")), (List) shadowAssets.get(doc.getField("_id_")), forumPostsList, locale);
		
		assetInformationCache.put(docIndex, retVal);
		//Re-wrap the cache so a previously dropped reference is restored.
		assetInformationRef = new SoftReference( assetInformationCache);
		return retVal;
	}

	public int indexOf(Object o) {
		return docs.indexOf(o);
	}

	public boolean isEmpty() {
		return docs.isEmpty();
	}

	public Iterator iterator() {
		throw new UnsupportedOperationException();
	}

	public int lastIndexOf(Object o) {
		return docs.lastIndexOf(o);
	}

	public ListIterator listIterator() {
		return listIterator(0);

	}

	public ListIterator listIterator(int index) {
		final ListIterator docIterator = docs.listIterator(index);
		return new ListIterator() {
			public boolean hasNext() { return docIterator.hasNext(); }
			public boolean hasPrevious() { return docIterator.hasPrevious(); }
			public int nextIndex() { return docIterator.nextIndex(); }
			public int previousIndex() { return docIterator.previousIndex(); }
			public Object next() { int i = docIterator.nextIndex(); docIterator.next(); return get(i); }
			public Object previous() { int i = docIterator.previousIndex(); docIterator.previous(); return get(i); }
			public void remove() { docIterator.remove(); assetInformationRef.clear(); }
			public void set(Object o) { docIterator.set(o); assetInformationRef.clear(); }
			public void add(Object o) { docIterator.add(o); assetInformationRef.clear(); }
		};

	}

	public boolean remove(Object o) {
		assetInformationRef.clear();
		return docs.remove(o);
	}

	public Object remove(int index) {
		assetInformationRef.clear();
		return docs.remove(index);
	}

	public boolean removeAll(Collection c) {
		assetInformationRef.clear();
		return docs.removeAll(c);
	}

	public boolean retainAll(Collection c) {
		assetInformationRef.clear();
		return docs.retainAll(c);
	}

	public Object set(int index, Object element) {
		assetInformationRef.clear();
		return docs.set(index, (Doc) element);
	}

	public int size() {
		return docs.size();
	}

	public List subList(int fromIndex, int toIndex) {
		return new SearchAssetInformationList(docs.subList(fromIndex, toIndex), roles, assetArtifacts, shadowAssets, forumPosts, locale);
	}

	public Object[] toArray() {
		return toArray(new Object[docs.size()]);
	}

	public Object[] toArray(Object[] a) {
		List assets = new ArrayList(docs.size());
		for (int i = 0; i < docs.size(); i++) {
			assets.add(get(i));
		}
		return assets.toArray(a);
	}

}
