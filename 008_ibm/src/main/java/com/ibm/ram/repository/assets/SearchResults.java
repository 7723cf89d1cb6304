package com.ibm.ram.repository.assets;

import com.ibm.fsearch.Doc;
import com.ibm.fsearch.search.DocListResultImpl;
import com.ibm.fsearch.search.Facet;
import com.ibm.fsearch.search.FacetCountResult;
import com.ibm.fsearch.search.FacetCountResultImpl;
import com.ibm.fsearch.search.FacetItem;
import com.ibm.fsearch.search.FacetSelection;
import com.ibm.fsearch.search.SearchResult;
import com.ibm.fsearch.search.SearchResultImpl;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.security.IInternalUser;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.RepositoryRoleInfo;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class is a container for search results. It contains the assets matched
 * by the search as well as a {@link Facet} object containing all the tags 
 * indexed by the matched assets.
 * 
 */
public class SearchResults {

	/**
	 * Shared instance with no docs and an empty tag facet. Its maps are left null, unlike the
	 * other constructors, and with no user its role list is only "u0".
	 */
	public static final SearchResults EMPTY_RESULTS = new SearchResults();

	private SearchResult result;
	private AbstractSearchAsset[] assets;
	private Map assetArtifacts;
	private Facet tags;
	private IUser user;
	private List assetList;
	private Map shadowAssets;
	private Map forumPosts;
	
	/**
	 * Wraps the facet counts with an empty doc list, so this result never yields assets.
	 */
	protected SearchResults(IUser user, FacetCountResult facetResult, Map artifacts, Map shadowAssets, Map forumPosts) {
		this(user, new SearchResultImpl(facetResult, new DocListResultImpl()), artifacts, shadowAssets, forumPosts);
	}

	/**
	 * Null maps become empty maps so later lookups need no null checks. Tags are taken as given,
	 * neither extracted from the facets nor sorted.
	 */
	protected SearchResults(IUser user, SearchResult result, Facet tags, Map artifacts, Map shadowAssets, Map posts) {
		this.result = result;
		this.assetArtifacts = artifacts != null ? artifacts : Collections.EMPTY_MAP;
		this.shadowAssets = shadowAssets != null ? shadowAssets : Collections.EMPTY_MAP;
		this.forumPosts = posts != null ? posts : Collections.EMPTY_MAP;

		this.user = user;
		this.tags = tags;
	}

	protected SearchResults(IUser user, SearchResult result, Map artifacts, Map shadowAssets, Map forumPosts) {
		this.result = result;
		this.assetArtifacts = artifacts != null ? artifacts : Collections.EMPTY_MAP;
		this.shadowAssets = shadowAssets != null ? shadowAssets : Collections.EMPTY_MAP;
		this.forumPosts = forumPosts != null ? forumPosts : Collections.EMPTY_MAP;

		this.user = user;

		// The first facet named "fTag", or its peer name, is removed from the result's own facet
		// list so it is reachable only through getTags. The break ends iteration right after the
		// removal, so only that first match is taken.
		Iterator iter = result.getFacets().iterator();
		while (iter.hasNext()) {
			Facet facet = (Facet) iter.next();
			if (facet.getFacetName().equals("fTag") //$NON-NLS-1$
					|| facet.getFacetName().equals(FacetSelection.getPeerFacetName("fTag"))) { //$NON-NLS-1$
				iter.remove();
				this.tags = facet;
				break;
			}
		}

		// ensure item are in alphabetical order
		if (this.tags != null)
			Collections.sort(this.tags.getItems(), new Comparator() {
				// Sorts the facet's own item list in place with String.compareTo, which is
				// case-sensitive: "Zeta" sorts before "alpha".
				public int compare(Object item, Object item2) {
					return ((FacetItem) item).getItemName().compareTo(((FacetItem) item2).getItemName());
				}
			});
	}

	private SearchResults() {
		this.result = new SearchResultImpl(new FacetCountResultImpl(), new DocListResultImpl());
		this.tags = new Facet("fTag", (List<FacetItem>) Collections.EMPTY_LIST); //$NON-NLS-1$
	}

	/**
	 * @return an array of the top 1000 AbstractSearchAssets that resulted from this search
	 */
	public AbstractSearchAsset[] getAssets() {
		return getSortedAssets(null);
	}

	/**
	 * @param c an optional comparator used to sort the asset array
	 * @return an array of the top 1000 AbstractSearchAssets for this search
	 * according to a specified order
	 */ 
	public AbstractSearchAsset[] getAssets(Comparator<? super AbstractSearchAsset> c) {
		return getSortedAssets(c);
	}

	/**
	 * The array is built once and cached in its original order. A given comparator sorts a copy
	 * of the cached array, which is returned; without one the cached array itself is returned.
	 */
	private AbstractSearchAsset[] getSortedAssets(Comparator<? super AbstractSearchAsset> c) {
		
		if (assets == null) {
			List<AbstractSearchAsset> assetList = new ArrayList<AbstractSearchAsset>();
			List roleList = buildRoleList();
			Iterator iter = result.getDocs().iterator();
			// At most the first 1000 docs become assets; getAssetList has no such cap.
			for (int j = 0; iter.hasNext() && j < 1000; j++) {
				Doc indexDoc = (Doc) iter.next();
				
				List forumPostsList = null;
				if (forumPosts != null && !forumPosts.isEmpty()) {
					String forumIdField = indexDoc.getField("_forumId_");
					if (forumIdField != null && forumIdField.length() > 0) {
						String[] forumIds  = indexDoc.getField("_forumId_").split(" ");
						forumPostsList = new ArrayList();
						for (int i = 0; i < forumIds.length; i++) {
							List posts = (List)forumPosts.get(forumIds[i]);
							if (posts != null)
								forumPostsList.addAll(posts);	
						}
					}
				}
				// Missing artifact or shadow entries for the doc's "_id_" pass null.
				assetList.add(new SearchAssetInformation(roleList, indexDoc, (List) assetArtifacts.get(indexDoc.getField("_id_")), (List) shadowAssets.get(indexDoc.getField("_id_")), forumPostsList, result.getLocale()));
			}
			assets = assetList.toArray(new AbstractSearchAsset[assetList.size()]);
		}
		if (c != null) {
			AbstractSearchAsset[] sorted = assets.clone();
			Arrays.sort(sorted, c);
			return sorted;
		}
		return assets;
	}
	
	/**
	 * Return the list of all assets from the search results.
	 * 
	 * The assets are only created when a specific index is requested.
	 * 
	 * @return the list of all assets from the search results
	 */
	public List<AbstractSearchAsset> getAssetList() {
		// Created once with the roles of the user at that moment; assets inside are built lazily
		// per index.
		if (assetList == null) {
			assetList = new SearchAssetInformationList(result.getDocs(), buildRoleList(), assetArtifacts, shadowAssets, forumPosts, result.getLocale()); 
		}
		return assetList;
	}

	/**
	 * Role tokens: "u0" always, "u1" if registered, "u" plus the database user id, ids of roles
	 * that are entitlement or asset tests, and "ug" plus each group id. User 57 in group 3 gives
	 * "u0", "u1", "u57", ..., "ug3".
	 */
	private List<String> buildRoleList() {
		List<String> roleList = new ArrayList<String>();
		roleList.add("u0"); //$NON-NLS-1$
		if (user != null) {
			if (user.isRegistered())
				roleList.add("u1"); //$NON-NLS-1$
			// A non-null user must be an IInternalUser or this cast throws ClassCastException.
			roleList.add("u" + ((IInternalUser) user).getDBUser().getId()); //$NON-NLS-1$
			for (RepositoryRoleInfo roleInfo : user.getAllExplicitRoleInfo()) {
				if (roleInfo.isEntitlementTest() || roleInfo.isAssetTest()) {
					roleList.add(String.valueOf(roleInfo.getId()));
				}
			}
			for (int usergroupId : user.getUserGroupIds()) {
				roleList.add("ug" + usergroupId);
			}
		}
		return roleList;
	}

	/**
	 * @param guidArray
	 * @param offset
	 * @return the given array, filled from the offset with the asset GUIDs of this search
	 */
	public String[] getAssetGUIDs(String[] guidArray, int offset) {
		// Fills from offset until the array ends or docs run out; earlier slots are untouched.
		// With length 10, offset 8 and 5 docs, only slots 8 and 9 are written, with the first two
		// docs.
		Iterator iter = result.getDocs().iterator();
		for (int i = 0 + offset; iter.hasNext() && i < guidArray.length; i++) {
			Doc indexDoc = (Doc) iter.next();
			guidArray[i] = indexDoc.getField("_guid_"); //$NON-NLS-1$
		}
		return guidArray;
	}

	/**
	 * @return the total number of matches for this search
	 */
	public int getTotalMatches() {
		return result.getTotalMatches();
	}

	/**
	 * @return the total number of matches for this search including grouped asset versions
	 */
	public int getTotalMatchesIncludingGroupedVersions() {
		return result.getTotalMatchesIncludingGroupedVersions();
	}

	/**
	 * @return the offset for this search
	 */
	public int getOffset() {
		return result.getOffset();
	}

	/**
	 * @return the number of assets matching this search
	 */
	public int getAssetCount() {
		return result.getDocCount();
	}

	/**
	 * @return a message indicating the number of assets matching this search
	 */
	public String getFooterMessage() {
		return MessageFormat.format(CoreMessages.getString("text_assets_found"), new Object[] { Integer.valueOf(getTotalMatches()) }); //$NON-NLS-1$
	}

	/**
	 * @return all facets returned by the search
	 */
	public List<Facet> getFacets() {
		return result.getFacets();
	}
	
	/**
	 * @return the specified facet
	 */
	public Facet getFacet(String facetName) {
		return result.getFacet(facetName);
	}

	/**
	 * @return the {@link Facet} of tags contained in search results
	 */
	public Facet getTags() {
		return this.tags;
	}

	/**
	 * @return the number of tags matching this search
	 */
	public int getTagCount() {
		// A result without a tag facet reports 0.
		if (this.tags == null)
			return 0;
		else
			return this.tags.getItems().size();
	}

	public Map getAssetArtifacts() {
		return this.assetArtifacts;
	}
	
	/**
	 * @return the SearchResult wrapped in this class
	 */
	public SearchResult getResult() {
		return result;
	}
	
	public IUser getUser(){
		return this.user;
	}
	
	public Map getShadowAssets() {
		return shadowAssets;
	}
	
	public Map getForumPosts() {
		return forumPosts;
	}

}
