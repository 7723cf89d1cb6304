package com.ibm.ram.repository.assets;

import com.ibm.fsearch.Doc;
import com.ibm.fsearch.InvalidQueryException;
import com.ibm.fsearch.search.DocListResult;
import com.ibm.fsearch.search.FacetedSearchReferenceData;
import com.ibm.fsearch.search.QueryList;
import com.ibm.fsearch.search.SearchResult;
import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.common.emf.ManagementStyle;
import com.ibm.ram.common.util.AssetUtil;
import com.ibm.ram.common.util.DeltaAssetFileBuilder;
import com.ibm.ram.common.util.InputStreamInformation;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.internal.common.util.AbstractMimeTypeResolver;
import com.ibm.ram.internal.common.util.SearchUtil;
import com.ibm.ram.problems.ForumImpl;
import com.ibm.ram.problems.ProblemServiceFactory;
import com.ibm.ram.repository.assets.AssetManager.ValidationException;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.IRepositoryAccess.AssetAlreadyExistsException;
import com.ibm.ram.repository.core.IRepositoryAccess.AssetLockedException;
import com.ibm.ram.repository.core.IRepositoryAccess.AssetNotFoundException;
import com.ibm.ram.repository.core.IRepositoryAccess.CollisionDetectedException;
import com.ibm.ram.repository.core.IRepositoryAccess.DeadlockException;
import com.ibm.ram.repository.core.IRepositoryAccess.RepositoryException;
import com.ibm.ram.repository.core.IRepositoryAccess.ResourceGroupNotFoundException;
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.fsearch.artifacts.ArtifactSearch;
import com.ibm.ram.repository.fsearch.artifacts.SearchConfigImpl;
import com.ibm.ram.repository.fsearch.assets.AssetSearchEngine;
import com.ibm.ram.repository.fsearch.assets.AssetValidObjects;
import com.ibm.ram.repository.fsearch.util.ValidObjects;
import com.ibm.ram.repository.review.ReviewManager;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.SDOPackage;
import com.ibm.ram.repository.search.cache.SortCache;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.repository.security.RAMCommunityEntitlementException;
import com.ibm.ram.repository.security.RAMEntitlementException;
import com.ibm.ram.repository.storage.AccessContext;
import com.ibm.ram.repository.storage.StorageAccess;
import com.ibm.ram.repository.util.DataUtilities;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.BooleanQuery.TooManyClauses;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.Sort;
import org.apache.lucene.search.TermQuery;
import org.eclipse.emf.ecore.resource.ResourceSet;

/**
 * Handles the access of community assets.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class CommunityAssetManager {

	private static final Logger logger = Logger.getLogger(CommunityAssetManager.class);
	
	// Upper bound on hits per search, applied to both asset and artifact searches; negative
	// requests are also raised to it.
	private static final int MAX_NUMBER_OF_RESULTS = 1000;

	private static CommunityAssetManager _instance = null;
	
	private AssetValidObjects assetObjects;
	private ValidObjects artifactObjects;
	private AssetSearchEngine assetSearcher;
	private ArtifactSearch artifactSearcher;
	
	public static Map defaultSortDirection = new HashMap();
	public static final String SORT_POPULARITY = "popularityWeek"; //$NON-NLS-1$
	static {
		defaultSortDirection.put(AssetManager.SORT_NAME, "asc"); //$NON-NLS-1$
		defaultSortDirection.put("score", "desc"); //$NON-NLS-1$ //$NON-NLS-2$
		defaultSortDirection.put(SORT_POPULARITY, "desc"); //$NON-NLS-1$
	}

	// Returns null for any field not in the map.
	public static String getDefaultSortDirection(String sortField) {
		return (String)defaultSortDirection.get(sortField);
	}

	// One shared instance, whose searchers and index objects are reused across all calls.
	public static CommunityAssetManager getInstance(){
		if(_instance == null)
			_instance = new CommunityAssetManager();
		return _instance;
	}
	
	/**
	 * Gets the repository asset for the corresponding community.  The user
	 * must be able to search the asset itself.
	 * 
	 * @param user user to get the asset for
	 * @param community Community to get compage for
	 * @return the asset
	 * @throws AssetNotFoundException thrown if the community does not have a home page
	 */
	public IAsset getCommunityAsset(IUser user, ResourceGroup community) throws AssetNotFoundException {
		if (community.isSetCommunityAssetId()) {
			// The first asset of the root is taken as the home page. An entitlement failure is
			// rethrown as a community-specific exception carrying the user and the page.
			IAsset compage = new RAMAsset(getRepositoryAccess().getAssetForId(community.getCommunityAssetId()).getAssets().get(0));
			try{
				user.assertEntitled(compage, Entitlement.SEARCH_ASSET_LITERAL);
				return compage;
			}catch(RAMEntitlementException ree){
				throw new RAMCommunityEntitlementException(user, compage);
			}
		}
		throw new AssetNotFoundException("Community " + community.getName() + " does not have a home page");
	}
	
	/**
	 * Get the Community Asset for the community
	 * 
	 * @param user IUser
	 * @param communityID ID of the community
	 * 
	 * @return IAsset with the Community Asset
	 */
	public IAsset getCommunityAsset(IUser user, int communityID) throws AssetNotFoundException {
		try{
			return getCommunityAsset(user, getCommunity(user, communityID));
		}catch(ResourceGroupNotFoundException e){/*Squash, reported as a missing community below*/}
		// Reached only when the community lookup failed, so a missing community and a missing home
		// page both end as AssetNotFoundException.
		throw new AssetNotFoundException("Community of id " + communityID + " does not exist");
	}

	
	public ResourceGroup getCommunity(IUser user, int communityID) throws ResourceGroupNotFoundException {
		return getRepositoryAccess().getResourceGroup(communityID).getResourceGroups().get(0);
	}
	
	/**
	 * Get the index information on the Community Asset.
	 * 
	 * Passes call to searchCommunities with only community id (gid) constraint,
	 * no paging required and no additional information
	 * 
	 * @param user IUser
	 * @param communityID Community ID
	 * 
	 * @return AbstractSearchAsset of the community home page
	 * @throws AssetNotFoundException if search successful with no assets (no community home
	 * 		page or community does not exist)
	 */
	public IAssetInformation getCommunityAssetInformation(IUser user, int communityID) throws AssetNotFoundException {
		try{
			// The single gid query is rewritten to _communityId_. With one query present the sort
			// defaults to score descending, and only the first of up to 1000 hits is used.
			SearchResults searchResults = searchCommunities(user, Collections.singletonList("gid:("+communityID+")"), null, null, false, false); //$NON-NLS-1$ //$NON-NLS-2$
			AbstractSearchAsset[] assetInformations = searchResults.getAssets();
			if(assetInformations.length > 0)
				return assetInformations[0];
			else
				throw new AssetNotFoundException("Community does not have a home page"); //$NON-NLS-1$
		}catch(InvalidQueryException e){
			//Shouldn't happen invalid query with only community id present
			logger.error(e.getLocalizedMessage(), e);
			throw new AssetNotFoundException("Community does not have a home page"); //$NON-NLS-1$
		}
	}
	
	/**
	 * Gets the asset representing the given external id/version.  The user
	 * must be able to search the asset itself.
	 * 
	 * @param user user to get the asset for
	 * @param id external id
	 * @param version external version
	 * @return the asset
	 * @throws AssetNotFoundException thrown if the asset cannot be found
	 */
	public IAsset getAsset(IUser user, String id, String version) throws AssetNotFoundException {
		IRepositoryAccess repositoryAccess = getRepositoryAccess();
		RAMDataRoot root = repositoryAccess.getAssetForExternalId(id, version);
		Asset_sdo assetSDO = root.getAssets().get(0);
		IAsset asset = new RAMAsset(assetSDO);
		assertSearch(user, asset);
		return asset;
	}
	
	/**
	 * Search the community assets.
	 * 
	 * @param user user to search for
	 * @param textQueries a list of text queries to execute
	 * @param facetSelections a collection of constraints to execute
	 * @param sort the sort order for the results if the default ordering is not used
	 * @param sortDirection the sort order for the results if the default ordering is not used
	 * @param offset the location in the complete result set to begin returning results
	 * @param maxResults the number of results to return
	 * @param searchArtifacts true if you want to search assets and the artifacts using those queries
	 * @return the search results matching the query
	 */
	public SearchResults searchCommunities(IUser user, List textQueries, List facetSelections, String sort, String sortDirection, int offset, int maxResults, boolean searchArtifacts, boolean searchForums)
		throws InvalidQueryException
	{
		// A null list is treated as empty, which also makes the default sort DEFAULT_SORT rather
		// than score.
		if(textQueries == null)
			textQueries = Collections.EMPTY_LIST;
		ValidObjects validObjects = null;
		FacetedSearchReferenceData fsData = null;
		SearchResult results = null;
		Map artifactMap = new HashMap();
		Map forumMap = new HashMap();
		
		logger.debug("Searching asset index"); //$NON-NLS-1$
		try{
			validObjects = getValidObjects();
			// Both calls return the same lazily created instance, so validObjects and fsData come
			// from one source.
			fsData = getValidObjects().refresh(false);
		}
		catch(IOException ioe){
			throw new RAMRuntimeException(ioe);
		}
		
		//Determine the sort order, if no sort order determine which one to use
		if(Utilities.isEmptyString(sort)){
			if(textQueries.size() > 0){
				//If a query is present sort by score
				sort = "score"; //$NON-NLS-1$
			}else{
				sort = AssetManager.DEFAULT_SORT;
			}
		}
		// Determine the maxResults to return
		if((maxResults < 0) || (maxResults > MAX_NUMBER_OF_RESULTS)){
			maxResults = MAX_NUMBER_OF_RESULTS;
		}

		//If no sortDirection choose a default one for the sort field
		if(Utilities.isEmptyString(sortDirection)){
			// The direction is defaulted here from the chosen sort field; the static
			// defaultSortDirection map is not consulted.
			if(sort.equals(AssetManager.DEFAULT_SORT) || sort.equals("score") || sort.equals("_lastModified_")){ //$NON-NLS-1$ //$NON-NLS-2$
				//These seem to make more sense descending
				sortDirection = "desc"; //$NON-NLS-1$
			}else{
				sortDirection = "asc"; //$NON-NLS-1$
			}
		}
		// Only the exact lowercase string "asc" gives an ascending sort; any other value,
		// including "ASC", sorts descending.
		Sort luceneSort = SortCache.getSort(sort, sortDirection.equals("asc")); //$NON-NLS-1$

		QueryList additionalQueries = new QueryList();
		Query assetQuery = createAdditionalAssetQuery(user);
		if (assetQuery != null){
				additionalQueries.getAndQueries().add(assetQuery);
		}
		
		// handle the initial query lucene searching for assets and artifacts
		if(searchArtifacts){
			// Artifact hits are grouped per asset id so SearchResults can attach them to their
			// asset. At most 1000 artifacts are considered because -1 is clamped.
			IArtifact[] artifacts = searchArtifacts(null, textQueries, "score", null, 0, -1); //$NON-NLS-1$
			if(artifacts.length > 0){
				for(int i = 0; i < artifacts.length; i++){
					SearchArtifact artifact = (SearchArtifact)artifacts[i];
					//Seeing if this asset already has an artifact
					List assetArtifacts = (List)artifactMap.get(artifact.getAssetId());
					if(assetArtifacts == null){
						assetArtifacts = new ArrayList();
					}
					assetArtifacts.add(artifact);
					artifactMap.put(artifact.getAssetId(), assetArtifacts);
				}
			}
			// If no artifact matched, the set is empty, no query is built and nothing is added to
			// the OR queries.
			Query artifactQuery = createArtifactQuery(artifactMap.keySet());
			if (artifactQuery != null)
				additionalQueries.getOrQueries().add(artifactQuery);
		}

		// The searcher is created once per manager. Later calls push refreshed reference data into
		// it only when the refresh returned some.
		if(assetSearcher == null)
			assetSearcher = AssetSearchEngine.getInstance(validObjects.getSearchReferenceData());
		else if(fsData != null)
			assetSearcher.setSearchReferenceData(fsData);
		
		try{
			// An InvalidQueryException from the raw queries triggers one retry with Lucene special
			// characters escaped. If the escaped queries are also invalid, that exception reaches
			// the caller.
			results = assetSearcher.search(processAssetQueries(textQueries), facetSelections, luceneSort, offset, maxResults, facetSelections, additionalQueries, 100);
		}catch(InvalidQueryException iqe){
			//try again with escaped queries
			try{
				List escapedQueries = new ArrayList();
				for (Iterator iter = textQueries.iterator(); iter.hasNext();) {
					escapedQueries.add(SearchUtil.escapeLuceneCharacters((String)iter.next()));
				}
				
				results = assetSearcher.search(processAssetQueries(escapedQueries), facetSelections, luceneSort, offset, maxResults, facetSelections, additionalQueries, 100);				
			}catch(IOException ioe){
				assetSearcher.close();
				throw new RAMRuntimeException(ioe);
			}catch(TooManyClauses tmce){
				throw new RAMRuntimeException(CoreMessages.getString("error_too_many_clauses"), tmce);
			}
		}catch(IOException ioe){
			// On an I/O failure the shared searcher is closed before the error is rethrown.
			assetSearcher.close();
			throw new RAMRuntimeException(ioe);
		}catch(TooManyClauses tmce){
			throw new RAMRuntimeException(CoreMessages.getString("error_too_many_clauses"), tmce);
		}
		
		return new SearchResults(user, results, artifactMap, null, forumMap);
	}
	
	// textQueries must not be null, since it is iterated without a check. When asset is given,
	// hits are limited to artifacts with that asset's guid and version.
	public IArtifact[] searchArtifacts(IAssetInformation asset, List textQueries, String sort, String sortDirection, int offset, int maxResults) throws InvalidQueryException{
		
		FacetedSearchReferenceData fsData = null;
		DocListResult docList = null;
		try{
			
			fsData = getArtifactObjects().refresh(false);
		}
		catch(IOException ioe){
			throw new RAMRuntimeException(ioe);
		}
		
		//Determine the sort order, if no sort order determine which one to use
		if(sort == null){
			sort = "path"; //$NON-NLS-1$
		}
		
		// Determine the maxResults to return
		if((maxResults < 0) || (maxResults > MAX_NUMBER_OF_RESULTS)){
			maxResults = MAX_NUMBER_OF_RESULTS;
		}

		//If no sortDirection choose a default one for the sort field
		if(sortDirection == null){
			if(sort.equals("creationTime")){ //$NON-NLS-1$
				sortDirection = "asc"; //$NON-NLS-1$
			}else{
				sortDirection = "desc"; //$NON-NLS-1$
			}
		}
		// As in the asset search, only an exact "asc" sorts ascending.
		Sort luceneSort = SortCache.getSort(sort, sortDirection.equals("asc")); //$NON-NLS-1$

		QueryList additionalQueries = new QueryList();
		if(asset != null){
			BooleanQuery query = new BooleanQuery();
			query.add(new BooleanClause(new TermQuery(new Term("guid", asset.getId())), BooleanClause.Occur.MUST)); //$NON-NLS-1$
			query.add(new BooleanClause(new TermQuery(new Term("version", asset.getVersion())), BooleanClause.Occur.MUST)); //$NON-NLS-1$
			additionalQueries.getAndQueries().add(query);
		}
		
		// artifactObjects is read directly here and is non-null only because getArtifactObjects()
		// ran above. The refresh must therefore stay before this point.
		if(artifactSearcher == null)
			artifactSearcher = new ArtifactSearch(artifactObjects.getSearchReferenceData());
		else if(fsData != null)
			artifactSearcher.setSearchReferenceData(fsData);
		
		try{
			docList = artifactSearcher.getMatchingDocs(processArtifactQueries(textQueries), Collections.EMPTY_LIST, luceneSort, offset, maxResults, additionalQueries);
		}
		catch(InvalidQueryException iqe){
			//try again with escaped queries
			try{
				List allQueriesExcaped = new ArrayList();
				for (Iterator iter = textQueries.iterator(); iter.hasNext();) {
					allQueriesExcaped.add(SearchUtil.escapeLuceneCharacters((String)iter.next()));
				}
				docList = artifactSearcher.getMatchingDocs(processArtifactQueries(allQueriesExcaped), Collections.EMPTY_LIST, luceneSort, offset, maxResults, additionalQueries);
			}
			catch(IOException ioe){
				// The closed searcher is dropped so the next call builds a fresh one from the
				// artifact reference data.
				artifactSearcher.close();
				artifactSearcher = null;
				throw new RAMRuntimeException(ioe);
			}catch(TooManyClauses tmce){
				throw new RAMRuntimeException(CoreMessages.getString("error_too_many_clauses"), tmce);
			}
		}
		catch(IOException ioe){
			artifactSearcher.close();
			artifactSearcher = null;
			throw new RAMRuntimeException(ioe);
		}catch(TooManyClauses tmce){
			throw new RAMRuntimeException(CoreMessages.getString("error_too_many_clauses"), tmce);
		}
		
		IArtifact[] results = new SearchArtifact[docList.getDocCount()];
		int i = 0;
		for(Iterator iter = docList.getDocs().iterator(); iter.hasNext();){
			Doc document = (Doc)iter.next();
			results[i] = new SearchArtifact(document);
			i++;
		}
		return results;
	}
	
	private ValidObjects getArtifactObjects() {
		if (artifactObjects == null)
			artifactObjects = new ValidObjects(new SearchConfigImpl());
		return artifactObjects;
	}
	
	private AssetValidObjects getValidObjects(){
		if (assetObjects == null)
			assetObjects = new AssetValidObjects(new com.ibm.ram.repository.fsearch.assets.SearchConfigImpl());
		return assetObjects;
	}
	
	// The returned query is never null and holds a single SHOULD clause. A Lucene BooleanQuery
	// with only SHOULD clauses must match at least one of them, so every hit has
	// _shadowfromserver_ equal to the community management style value.
	private Query createAdditionalAssetQuery(IUser user) throws InvalidQueryException{
		BooleanQuery communityAssetQuery = null;
		BooleanQuery assetQuery = new BooleanQuery();
		
		Term assetTerm = new Term("_shadowfromserver_", Integer.toString(ManagementStyle.COMMUNITY_LITERAL.getValue())); //$NON-NLS-1$
		assetQuery.add(new BooleanClause(new TermQuery(assetTerm), BooleanClause.Occur.MUST));
		
		communityAssetQuery = new BooleanQuery();
		communityAssetQuery.add(new BooleanClause(assetQuery, BooleanClause.Occur.SHOULD));
		return communityAssetQuery;
	}
	
	/**
	 * Take queries and perform lucene query transformations to optimize the search
	 * 
	 * Update the search terms from a user friendly term to an actual lucene term (e.g. gid -> _communityId_)
	 * 
	 * @param textQueries Original list of queries
	 * 
	 * @return List of queries after the transformations
	 */
	private List processAssetQueries(List textQueries){
		List processedQueries = new ArrayList();
		for(Iterator iter = textQueries.iterator(); iter.hasNext();){
			String query = (String)iter.next();
			// A field written as gid, with or without spaces before the colon, becomes the escaped
			// \{_communityId_: prefix. For example, "gid:(42)" and "gid :(42)" both turn into
			// "\{_communityId_:(42)".
			query = query.replaceAll("gid(\\s*:)", "\\\\{_communityId_:"); //$NON-NLS-1$ //$NON-NLS-2$
			processedQueries.add(query);
		}
		return processedQueries;
	}
	
	/**
	 * Take queries and perform lucene query transformations to optimize the search
	 * 
	 * Add the '\{' optimization for all field queries and turn mime into primaryType 
	 * query.
	 * 
	 * @param textQueries Original list of queries
	 * 
	 * @return List of queries after the transformations
	 */
	private List processArtifactQueries(List textQueries){
		List processedQueries = new ArrayList();
		for(Iterator iter = textQueries.iterator(); iter.hasNext();){
			String query = (String)iter.next();
			// Each rule drops any spaces before the colon and adds the \{ prefix. mime and label
			// are renamed to primaryType and genre, so "mime:(text/html)" becomes
			// "\{primaryType:(text/html)". The content rule only drops the spaces and adds no
			// prefix.
			query = query.replaceAll("name(\\s*:)", "\\\\{name:");
			query = query.replaceAll("path(\\s*:)", "\\\\{path:");
			query = query.replaceAll("title(\\s*:)", "\\\\{title:");
			query = query.replaceAll("mime(\\s*:)", "\\\\{primaryType:");
			query = query.replaceAll("label(\\s*:)", "\\\\{genre:");
			query = query.replaceAll("content(\\s*:)", "content:");
			processedQueries.add(query);
		}
		return processedQueries;
	}
	
	/**
	 * Build a lucene query that will give back only a specific set of assets.  Indexed assets that 
	 * contain artifacts.
	 * @param assetIds ids of the assets to match
	 * @return the query, or null if no asset ids are given
	 * @throws InvalidQueryException
	 */
	private Query createArtifactQuery(Set assetIds) throws InvalidQueryException{
		BooleanQuery artifactQuery = null;
		if (assetIds != null && assetIds.size() > 0) {
			artifactQuery = new BooleanQuery();

			// One SHOULD clause is added per asset id. The artifact search feeding this set is
			// capped at 1000 hits, so there are at most 1000 clauses, below Lucene's default limit
			// of 1024 clauses per BooleanQuery.
			for (Iterator iter = assetIds.iterator(); iter.hasNext();) {
				BooleanQuery assetQuery = new BooleanQuery();
				String assetId = (String) iter.next();

				Term assetTerm = new Term("_id_", assetId); //$NON-NLS-1$
				assetQuery.add(new BooleanClause(new TermQuery(assetTerm), BooleanClause.Occur.MUST));

				artifactQuery.add(new BooleanClause(assetQuery, BooleanClause.Occur.SHOULD));
			}
		}
		return artifactQuery;
	}
	
	/**
	 * Search the community assets.
	 * 
	 * @param user user to search for
	 * @param textQueries a list of text queries to execute
	 * @param sort the sort order for the results if the default ordering is not used
	 * @param sortDirection the sort order for the results if the default ordering is not used
	 * @return the search results matching the query
	 */
	public SearchResults searchCommunities(IUser user, List textQueries, String sort, String sortDirection, boolean searchArtifacts, boolean searchForums) throws InvalidQueryException {
		return searchCommunities(user, textQueries, Collections.EMPTY_LIST, sort, sortDirection, 0, -1, searchArtifacts, searchForums);		
	}
	
	/**
	 * Check that the user can update the Community Asset
	 * 
	 * @param user User we want to update the asset
	 * @param asset Asset we want to update
	 * 
	 * @return true if the user can perform the update
	 */
	public boolean canUpdate(IUser user, IAsset asset) {
		// Updating requires the admin entitlement on the asset, not a separate update entitlement.
		return user.isEntitled(asset, Entitlement.ADMIN_LITERAL);
	}
	
	private IRepositoryAccess getRepositoryAccess(){
		return IRepositoryAccess.FACTORY.getInstance();
	}

	/**
	 * Check whether the community with the given group ID has an indexed home page asset
	 * 
	 * @param user User checking if community exists
	 * @param communityID Group ID of the community to check
	 * 
	 * @return true if the community home page asset is found
	 */
	public boolean hasAsset(IUser user, int communityID){
		try{
			// Any InvalidQueryException counts as no home page; runtime failures from the search
			// still propagate.
			AbstractSearchAsset[] assetInformations = searchCommunities(user, Collections.singletonList("gid:("+communityID+")"), null, null, false, false).getAssets(); //$NON-NLS-1$ //$NON-NLS-2$
			if(assetInformations.length > 0)
				return true;
			else
				return false;
		}catch(InvalidQueryException e){
			//Shouldn't happen invalid query with only community id present
			return false;
		}
	}
	
	/**
	 * Submit a new Community Asset to the repository
	 *  
	 * @param user IUser to act as the owner of the new asset
	 * @param community ResourceGroup info from the community
	 */
	public IAsset createNewCommunityAsset(IUser user, ResourceGroup community) throws AssetAlreadyExistsException, ResourceGroupNotFoundException{
		IRepositoryAccess repo = getRepositoryAccess();
		RAMDataRoot root = null;
		// The community is re-read from the repository, so the existing-asset check and the later
		// update work on stored data rather than the caller's object.
		ResourceGroup updateCommunity = (root = repo.getResourceGroup(community.getId())).getResourceGroups().get(0);
		if(updateCommunity.eIsSet(SDOPackage.eINSTANCE.getResourceGroup_CommunityAssetId()))
			throw new AssetAlreadyExistsException(MessageFormat.format("Community asset already exists for {0} community (ID: {1}).  Asset ID is {2}.", updateCommunity.getName(), updateCommunity.getId(), updateCommunity.getCommunityAssetId()), updateCommunity.getCommunityAssetId(), null);
		ResourceSet rset = repo.getResourceSet();
		ManifestBuilder manifestBuilder = new ManifestBuilder(rset, true, DataUtilities.copy(updateCommunity));
		DeltaAssetFileBuilder deltaAssetBuilder = new DeltaAssetFileBuilder(RepositorySessionHandler.getRepositorySessionHandler().getSessionTempFolder(), false);

		manifestBuilder.setName(updateCommunity.getName());
		manifestBuilder.setShortDescription(updateCommunity.getDescription());
		manifestBuilder.setVersion("1");	 //$NON-NLS-1$
		File defaultOverview = copyDefaultFileIntoArtifactFile(deltaAssetBuilder, "overview.xml", getDefaultOverviewContent()); //$NON-NLS-1$
		if (defaultOverview == null) {
			logger.error("Error creating community homepage for "+updateCommunity.getId()); //$NON-NLS-1$
			deltaAssetBuilder.close();
			return null;
		}

		deltaAssetBuilder.addFileToDelta(defaultOverview);
		manifestBuilder.addArtifact(null, defaultOverview, null);
		FileInputStream fis = null;
		try{
			fis = new FileInputStream(deltaAssetBuilder.createDeltaFile());
			// The asset is uploaded with the community management style and no extra owners, then
			// moved to Approved.
			IAsset newAsset = submitAssetWithState(user, manifestBuilder, ManagementStyle.COMMUNITY_LITERAL, community, fis, null);
			// The asset must exist before its database id can be linked. Applying root writes that
			// link, since root is the data root updateCommunity was read from.
			updateCommunity.setCommunityAssetId(((IInternalAsset)newAsset).getDbId());
			repo.applyResourceGroupChanges(root);

			//make sure the caller's community object also gets the new asset id
			community.setCommunityAssetId(updateCommunity.getCommunityAssetId());

			// The forum is private and has an empty description.
			if (AssetUtil.allowsForums(newAsset.getManagementStyle())) {
				ForumImpl forum = new ForumImpl();
				forum.setAssets(new IAsset[] { newAsset });
				forum.setTitle(CoreMessages.getString("forum_default_title")); //$NON-NLS-1$
				forum.setDescription(""); //$NON-NLS-1$
				forum.setPrivate(true);
				ProblemServiceFactory.soleInstance.createProblemService().commitNewForum(newAsset, user, forum, null);
			}
			return newAsset;
		}catch(RepositoryException re){
			logger.error("Error creating community homepage for "+updateCommunity.getId(), re); //$NON-NLS-1$
		}catch(IOException ie){
			logger.error("Error creating community homepage for "+updateCommunity.getId(), ie); //$NON-NLS-1$
		} catch(AssetAlreadyExistsException e){
			logger.error("Error creating community homepage for "+updateCommunity.getId(), e); //$NON-NLS-1$
		} catch (CollisionDetectedException e) {
			logger.error("Error creating community homepage for "+updateCommunity.getId(), e); //$NON-NLS-1$
		}finally{
			// Runs on every path, success included, after the delta file has been opened.
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					logger.warn("Error closing delta file stream", e); //$NON-NLS-1$
				}
			}
			deltaAssetBuilder.close();
		}
		return null;
	}

	/**
	 * Submit the asset and move it directly to the approved state.
	 */
	private IAsset submitAssetWithState(IUser user, ManifestBuilder bldr, ManagementStyle managementStyle, ResourceGroup group, InputStream assetContents, IUserInformation[] assetOwners) throws IOException, AssetAlreadyExistsException, RepositoryException, CollisionDetectedException {
		AccessContext context = new AccessContext();
		context.setUser(user);

		context.setAssetOwners(assetOwners);
		// Any state in the builder is cleared for upload; the approved state is set in a separate
		// step below.
		bldr.setState(null);

		IRepositoryAccess repositoryAccess = getRepositoryAccess();

		bldr.setFormatTypes(new AbstractMimeTypeResolver(){
			public String getMimeType(String extention) {
				return getDefaultMimeType(extention);
			}
		});

		Asset_sdo assetSDO = repositoryAccess.uploadAsset(bldr, managementStyle, assetContents, context);
		IAsset asset = null;
		try {
			// If the state change reports a lock, the asset stays uploaded in its initial state
			// and null is returned.
			asset = new RAMAsset(repositoryAccess.changeAssetState(assetSDO, ReviewManager.getStateNamed("Approved"), user)); //$NON-NLS-1$
		} catch (AssetLockedException e) {
			//Do nothing as we couldn't of locked the asset
			logger.warn("Shouldn't occur", e);
		}

		return asset;
	}

	public IAsset modifyCommunityAsset(IUser user, ResourceGroup community) throws AssetNotFoundException, DeadlockException, AssetAlreadyExistsException, CollisionDetectedException{
		IRepositoryAccess repo = getRepositoryAccess();
		ResourceGroup updateCommunity;
		try {
			// A missing community is logged and yields null rather than an exception. A community
			// without a home page yields AssetNotFoundException.
			updateCommunity = repo.getResourceGroup(community.getId()).getResourceGroups().get(0);
			if(!updateCommunity.eIsSet(SDOPackage.eINSTANCE.getResourceGroup_CommunityAssetId()))
				throw new AssetNotFoundException("Community " + community.getName() + " does not have a home page");
		} catch(ResourceGroupNotFoundException e1) {
			logger.warn("Community should of been found", e1);
			return null;
		}

		// This checks search entitlement and throws RAMCommunityEntitlementException if it is
		// missing.
		IAsset asset = getCommunityAsset(user, updateCommunity);

		ManifestBuilder mb = asset.getManifestBuilder(false);
		mb.setName(updateCommunity.getName());
		mb.setShortDescription(updateCommunity.getDescription());

		AccessContext context = new AccessContext();
		context.setUser(user);
		int assetDBId = getDbId(asset);
		IAsset assetAfterUpdate = null;
		try {
			// Only the manifest's name and short description change; no contents stream is passed.
			assetAfterUpdate = new RAMAsset(repo.updateAsset(assetDBId, mb, false, null, context));
		} catch (AssetLockedException e) {
			//Ignore exception as we will not be locking
			logger.warn("Shouldn't occur", e);
		}
		return assetAfterUpdate;
	}
	
	/**
	 * Update the given asset, keeping its current state.
	 * 
	 * NOTE: client must ensure input stream provided as assetContents is closed
	 */
	public IAsset updateAsset(
			IUser user,
	  		IAsset assetToUpdate, ManifestBuilder bldr,
	  		boolean delta, InputStream assetContents,
	  		int reviewStateOption, IUserInformation[] newAssetOwners)
		throws
			IOException, RepositoryException, AssetNotFoundException,
			AssetAlreadyExistsException, CollisionDetectedException, ValidationException {
		
		// Entitlement is checked first; if it throws, neither the builder nor the cached asset has
		// been touched.
		AssetManager.getInstance().assertUpdate(user, assetToUpdate);
		
		// The builder takes the asset's current state so the update does not move it. With no
		// current state, the builder's own state is kept.
		if (assetToUpdate.getState() != null)
			bldr.setState(assetToUpdate.getState().getName());
		
		IRepositoryAccess repositoryAccess = getRepositoryAccess();

		AccessContext context = new AccessContext();
		context.setUser(user);
		int assetDBId = getDbId(assetToUpdate);
		
		// we are changing the asset, we need to make sure the cache is reset
		assetToUpdate.resetAsset();
		
		IAsset assetAfterUpdate = null;
		try {
			assetAfterUpdate = new RAMAsset(repositoryAccess.updateAsset(assetDBId, bldr, delta, assetContents, context));
		} catch (AssetLockedException e) {
			//Ignore exception as we will not be locking
			logger.warn("Shouldn't occur", e);
		}
		return assetAfterUpdate;
	}
	
	// Internal assets carry their database id. Others are looked up by external id and version,
	// taking the first match.
	private int getDbId(IAssetInformation asset) throws AssetNotFoundException {
		if (asset instanceof IInternalAssetInformation) {
			return ((IInternalAssetInformation) asset).getDbId();
		} else {
			RAMDataRoot root = getRepositoryAccess().getAssetForExternalId(asset.getId(), asset.getVersion());
			Asset_sdo sdo = root.getAssets().get(0);
			return sdo.getId();
		}
	}

	/**
	 * Get the default content for the homepage
	 *  
	 * @return html string of the default home page information
	 */
	private String getDefaultOverviewContent(){
				// The template's placeholders {0} to {17} are filled in order from the keys
				// overview.xml.0 to overview.xml.17.
				return MessageFormat.format(CoreMessages.getString("overview.xml"),new Object[]{ //$NON-NLS-1$
				CoreMessages.getString("overview.xml.0"), //$NON-NLS-1$
				CoreMessages.getString("overview.xml.1"), //$NON-NLS-1$
				CoreMessages.getString("overview.xml.2"), //$NON-NLS-1$
				CoreMessages.getString("overview.xml.3"), //$NON-NLS-1$
				CoreMessages.getString("overview.xml.4"), //$NON-NLS-1$
				CoreMessages.getString("overview.xml.5"), //$NON-NLS-1$
				CoreMessages.getString("overview.xml.6"), //$NON-NLS-1$
				CoreMessages.getString("overview.xml.7"), //$NON-NLS-1$
				CoreMessages.getString("overview.xml.8"), //$NON-NLS-1$
				CoreMessages.getString("overview.xml.9"), //$NON-NLS-1$
				CoreMessages.getString("overview.xml.10"), //$NON-NLS-1$
				CoreMessages.getString("overview.xml.11"), //$NON-NLS-1$
				CoreMessages.getString("overview.xml.12"), //$NON-NLS-1$
				CoreMessages.getString("overview.xml.13"), //$NON-NLS-1$
				CoreMessages.getString("overview.xml.14"), //$NON-NLS-1$
				CoreMessages.getString("overview.xml.15"), //$NON-NLS-1$
				CoreMessages.getString("overview.xml.16"), //$NON-NLS-1$
				CoreMessages.getString("overview.xml.17")}); //$NON-NLS-1$
	}

	// Writes the UTF-8 bytes of contents into a new artifact file at the delta root. On an I/O
	// failure the error is logged and null is returned.
	private File copyDefaultFileIntoArtifactFile(DeltaAssetFileBuilder deltaAssetBuilder, String fileName, String contents) {
		File file = deltaAssetBuilder.createArtifactFile("", fileName); //$NON-NLS-1$
		FileOutputStream out = null;
		try {
			ByteArrayInputStream bis = new ByteArrayInputStream(contents.getBytes("UTF-8")); //$NON-NLS-1$
			out = new FileOutputStream(file);
			Utilities.copyStreams(bis, out, null, true, true);
			return file;
		} catch (IOException e) {
			logger.error("Error copying temp file", e); //$NON-NLS-1$
		}

		return null;
	}
	
	/**
	 * Downloads artifact for Community Asset
	 */	
	public InputStreamInformation downloadArtifact(IUser user, IAsset asset, String artifactPath,
			String artifactName) throws IOException, AssetNotFoundException, FileNotFoundException
	{
		// Entitlement is checked before the storage location is read.
		assertSearch(user, asset);
		AccessContext context = new AccessContext();
		context.setUser(user);
		InputStreamInformation isInfo = null;
		try{
			URI assetURI = new URI(getAssetSDO(asset).getStorageURI());
			isInfo = new StorageAccess().downloadArtifact(assetURI, artifactPath, artifactName, context);
		}
		catch (URISyntaxException e){
			throw new IOException("Unable to determine asset storage location:"+getAssetSDO(asset).getStorageURI());
		}
		return isInfo;
	}
	
	private Asset_sdo getAssetSDO(IAsset asset) throws AssetNotFoundException {
		Asset_sdo a = ((IInternalAsset)asset).getAssetSDO();
		if (a == null)
			throw new AssetNotFoundException("Asset not found");
		return a;
	}
	
	/**
	 * Raise an error if the user does not have permission to search
	 * the asset
	 */
	public void assertSearch(IUser user, IAsset asset) {
		// The general validation runs first, then the search entitlement check; either may throw.
		AssetManager.getInstance().validateUserAssetForEntitlement(user, asset);
		user.assertEntitled(asset, Entitlement.SEARCH_ASSET_LITERAL);
	}
	
}
