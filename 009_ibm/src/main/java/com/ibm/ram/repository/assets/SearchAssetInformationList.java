package com.ibm.ram.repository.assets;

import com.ibm.fsearch.Doc;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * Proxy for Asset information objects returned from the search engine. This object will create the actual search
 * result object when get(int) is called.
 *
 */
public class SearchAssetInformationList implements List {

	private List docs = null;
	private List roles = null;
	private Map assetArtifacts = null;
	private Map assetInformation = new HashMap();
	private Map shadowAssets;
	private Map forumPosts;

	/**
	 * Constructor
	 *
	 * @param docs
	 *            list of search docs for the result set
	 * @param roles
	 *            list of roles for the current user from a security perspective
	 * @param assetArtifacts
	 *            Map of Asset DBId to a List of Artifacts that for the asset.
	 * @param shadowAssets
	 * 				Map of Asset DBId to a List of shadow assets.
	 * @param forumPosts 
	 * 				Map of Forum Id to a List of Forum Posts.
	 */
	public SearchAssetInformationList(List docs, List roles, Map assetArtifacts, Map shadowAssets, Map forumPosts) {
		super();
		this.docs = docs;
		this.roles = roles;
		this.assetArtifacts = assetArtifacts;
		this.shadowAssets = shadowAssets;
		this.forumPosts = forumPosts;
	}
	
	public boolean add(Object o) {
		return docs.add(o);
	}

	public void add(int index, Object element) {
		assetInformation.clear();
		docs.add(index, element);
	}

	public boolean addAll(Collection c) {
		return docs.addAll(c);
	}

	public boolean addAll(int index, Collection c) {
		assetInformation.clear();
		return docs.addAll(index, c);
	}

	public void clear() {
		assetInformation.clear();
		docs.clear();		
	}

	public boolean contains(Object o) {
		return docs.contains(o);
	}

	public boolean containsAll(Collection c) {
		return docs.containsAll(c);
	}

	/**
	 * The same index always returns the same converted object.
	 */
	public Object get(int index) {
		Integer docIndex = new Integer(index);
		if (assetInformation.containsKey(docIndex)) {
			return assetInformation.get(docIndex);
		}

		Doc doc = (Doc) docs.get(index);
		List forumPostsList = null;
		if(forumPosts != null && !forumPosts.isEmpty()){
			// _forumId_ holds forum ids separated by spaces. For "4 9", the posts for "4" then "9"
			// are concatenated, and ids with no entry are skipped. The list stays null when there
			// is no forum map or the field is empty.
			String forumIdField = doc.getField("_forumId_");
			if(forumIdField != null && forumIdField.length() > 0){
				String[] forumIds = forumIdField.split(" ");
				forumPostsList = new ArrayList();
				for (int i=0; i<forumIds.length; i++){
					List posts = (List)forumPosts.get(forumIds[i]);
					if(posts != null) forumPostsList.addAll((List)forumPosts.get(forumIds[i]));
				}
			}
		}
		// assetArtifacts and shadowAssets must be non-null, unlike forumPosts. Both are looked up
		// by the doc's _id_ field, and a missing entry passes null.
		AbstractSearchAsset retVal = new SearchAssetInformation(roles, doc, (List)assetArtifacts.get(doc.getField("_id_")), (List)shadowAssets.get(doc.getField("_id_")), forumPostsList);
		assetInformation.put(docIndex, retVal);
		return retVal;
	}

	public int indexOf(Object o) {
		return docs.indexOf(o);
	}

	public boolean isEmpty() {
		return docs.isEmpty();
	}

	/**
	 * Not supported, so for-each loops over this list fail. listIterator and toArray give the
	 * converted objects, as get does.
	 */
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
			public void remove() { docIterator.remove(); assetInformation.clear(); }
			public void set(Object o) { docIterator.set(o); assetInformation.clear(); }
			public void add(Object o) { docIterator.add(o); assetInformation.clear(); }
		};
	}

	public boolean remove(Object o) {
		assetInformation.clear();
		return docs.remove(o);
	}

	public Object remove(int index) {
		assetInformation.clear();
		return docs.remove(index);
	}

	public boolean removeAll(Collection c) {
		assetInformation.clear();
		return docs.removeAll(c);
	}

	public boolean retainAll(Collection c) {
		assetInformation.clear();
		return docs.retainAll(c);
	}

	public Object set(int index, Object element) {
		assetInformation.clear();
		return docs.set(index, element);
	}

	public int size() {
		return docs.size();
	}

	public List subList(int fromIndex, int toIndex) {
		return new SearchAssetInformationList(docs.subList(fromIndex, toIndex), roles, assetArtifacts, shadowAssets, forumPosts);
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
