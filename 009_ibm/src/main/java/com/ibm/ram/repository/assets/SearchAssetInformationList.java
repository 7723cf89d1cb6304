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
		docs.add(index, element);
	}

	public boolean addAll(Collection c) {
		return docs.addAll(c);
	}

	public boolean addAll(int index, Collection c) {
		return docs.addAll(index, c);
	}

	public void clear() {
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
	 * Not supported, so for-each loops over this list fail. listIterator and toArray give the raw
	 * Doc objects without conversion.
	 */
	public Iterator iterator() {
		throw new UnsupportedOperationException();
	}

	public int lastIndexOf(Object o) {
		return docs.lastIndexOf(o);
	}

	public ListIterator listIterator() {
		return docs.listIterator();
	}

	public ListIterator listIterator(int index) {
		return docs.listIterator(index);
	}

	public boolean remove(Object o) {
		return docs.remove(o);
	}

	public Object remove(int index) {
		return docs.remove(index);
	}

	public boolean removeAll(Collection c) {
		return docs.removeAll(c);
	}

	public boolean retainAll(Collection c) {
		return docs.retainAll(c);
	}

	public Object set(int index, Object element) {
		return docs.set(index, element);
	}

	public int size() {
		return docs.size();
	}

	public List subList(int fromIndex, int toIndex) {
		return docs.subList(fromIndex, toIndex);
	}

	public Object[] toArray() {
		return docs.toArray();
	}

	public Object[] toArray(Object[] a) {
		return docs.toArray(a);
	}

}
