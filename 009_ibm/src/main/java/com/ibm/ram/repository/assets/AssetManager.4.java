package com.ibm.ram.repository.assets;
import com.ibm.fsearch.InvalidQueryException;
import com.ibm.fsearch.config.IFacetMappingsSet;
import com.ibm.fsearch.config.IndexConfig;
import com.ibm.fsearch.search.DocListResult;
import com.ibm.fsearch.search.FacetSelection;
import com.ibm.fsearch.search.FacetedSearchReferenceData;
import com.ibm.fsearch.search.QueryList;
import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.internal.common.util.SearchUtil;
import com.ibm.ram.problems.Forum;
import com.ibm.ram.problems.ProblemServiceFactory;
import com.ibm.ram.repository.audit.ActivityManager;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.fsearch.forums.ForumSearch;
import com.ibm.ram.repository.fsearch.util.ValidObjects;
import com.ibm.ram.repository.sdo.AssetType;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.search.cache.SortCache;
import com.ibm.ram.repository.search.query.AbstractAttributeQuery;
import com.ibm.ram.repository.search.query.AttributeQueryFactory;
import com.ibm.ram.repository.search.query.EntitlementQueryUtilities;
import com.ibm.ram.repository.search.query.QueryUtilities;
import com.ibm.ram.repository.security.IUser;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.Sort;
import org.apache.lucene.search.TermQuery;

public class AssetManager
{
    private Map<String, String[]> recentSearchResults;
    private List<String> oldSearchResults;
    private ForumSearch forumSearcher;
    private ValidObjects forumObjects;
    
    
    /**
     * Returns null for a null or empty set. Each id gets its own MUST wrapper, added as a SHOULD
     * clause, so a document with any listed _id_ matches. A large set can exceed Lucene's clause
     * limit and throw BooleanQuery.TooManyClauses.
     */
    private Query createShadowAssetQuery(IUser user, Set assetIds, IndexConfig indexConfig)
    throws InvalidQueryException
    {
        BooleanQuery shadowAssetQuery = null;
        if (assetIds != null && assetIds.size() > 0)
        {
            shadowAssetQuery = new BooleanQuery();
            Iterator iter = assetIds.iterator();
            while (iter.hasNext())
            {
                BooleanQuery assetQuery = new BooleanQuery();
                String assetId = (String)iter.next();
                Term assetTerm = new Term("_id_", assetId);
                assetQuery.add(new BooleanClause(new TermQuery(assetTerm), BooleanClause.Occur.MUST));
                shadowAssetQuery.add(new BooleanClause(assetQuery, BooleanClause.Occur.SHOULD));
            }
            return shadowAssetQuery;
        }
        return shadowAssetQuery;
    }
    
    /**
     * The offset and maxResults arguments are not passed on. The call passes -1 for both, and the
     * -1 becomes the 1000 cap. An asset with no forums gives an empty id array, not null.
     */
    public List searchForums(IAsset asset, List textQueries, int offset, int maxResults, String sort,
                             String sortDirection) 
    throws InvalidQueryException
    {
        List<Integer> forumIds = new ArrayList<Integer>();
        Forum[] forums = ProblemServiceFactory.soleInstance.createProblemService().fetchAllForums(asset);
        if(forums != null)
        {
          for(int i=0; i<forums.length; i++)
          {
              forumIds.add(Integer.valueOf(forums[i].getID()));
          }
        }
        return searchForums(forumIds.toArray(new Integer[forumIds.size()]), textQueries, sort, 
            sortDirection, -1, -1, false);
    }
    
    public List searchForums(Integer[] forumId, List textQueries, String sort, String sortDirection, 
                             boolean orSearchResults)
    throws InvalidQueryException
    {
        return this.searchForums(forumId, textQueries, sort, sortDirection, -1, -1, orSearchResults);
    }
    
    /**
     * textQueries must not be null, since its size is read when sort is empty.
     */
    public List searchForums(Integer[] forumId, List textQueries, String sort, String sortDirection,
                             int offset, int maxResults, boolean orSearchResults ) 
    throws InvalidQueryException
    {
        FacetedSearchReferenceData fsData = null;
        try
        {
            // This runs before the searcher is built, so a newly created searcher and a reused one
            // both see the current reference data.
            fsData = this.getForumObjects().refresh(false);
        }        
        catch(IOException e)
        {
            throw new RAMRuntimeException(e);
        }
        // set defaults if query values are null
        if (sort == null || sort.length() == 0)
        {
            if(textQueries.size() > 0)
            {
                sort = "score";
            }
            else
            {
                sort = "tid";
            }
        }
        // Negative or oversized limits both become 1000. For example, -1 gives 1000 and 5000 gives
        // 1000.
        if (maxResults < 0 || maxResults > 1000)
        {
            maxResults = 1000;
        }
        if (sortDirection == null || sortDirection.length() == 0)
        {
            // Score and topic id default to descending so the best or newest hits come first. Any
            // other sort key defaults to ascending.
            if (sort.equals("tid") || sort.equals("score"))
            {
                sortDirection = "desc";
            }
            else
            {
                sortDirection = "asc";
            }
        }
        Sort luceneSort = SortCache.getSort(sort, sortDirection.equals("asc"));
        
        QueryList additionalQueries = new QueryList();
        BooleanQuery query = new BooleanQuery();
        // The ids are OR'ed together, so a hit in any listed forum matches. With a null array,
        // only types p and t are matched instead. An empty array adds a query with no clauses.
        if (forumId != null)
        {
          for(int i=0; i<forumId.length; i++)
          {
            query.add(new BooleanClause(new TermQuery(new Term("fid", forumId[i].toString())),
                        BooleanClause.Occur.SHOULD));
          }              
        } 
        else
        {
            query.add(new BooleanClause(new TermQuery(new Term("type", "p")),
                    BooleanClause.Occur.SHOULD));
            query.add(new BooleanClause(new TermQuery(new Term("type", "t")),
                    BooleanClause.Occur.SHOULD));
        }
        additionalQueries.getAndQueries().add(query);
        DocListResult docList;
        if (forumSearcher == null)
        {
            // A new searcher is built from the current data, and an existing one only gets data
            // swapped in when the refresh returned some.
            forumSearcher = new ForumSearch(forumObjects.getSearchReferenceData());
        }
        else
        {
            if (fsData != null)
            {
                forumSearcher.setSearchReferenceData(fsData);
            }
        }
        try
        {
            docList = forumSearcher.getMatchingDocs(textQueries, Collections.EMPTY_LIST,
                                                    luceneSort, offset, maxResults,
                                                    additionalQueries, orSearchResults);
        }
        catch (InvalidQueryException e)
        {
            try
            {
                // excape the Lucene characters and redo the search, this avoids exceptions 
                // that have a QueryParser problems.
                List allQueriesExcaped = new ArrayList();
                Iterator iter = textQueries.iterator();
                while (iter.hasNext())
                {
                    allQueriesExcaped.add(SearchUtil.escapeLuceneCharacters((String)iter.next()));
                }
                // The retry reuses the same sort, paging and forum restriction, so only the text
                // of the queries changes.
                docList =
                    forumSearcher.getMatchingDocs(allQueriesExcaped, Collections.EMPTY_LIST,
                                                  luceneSort, offset, maxResults,
                                                  additionalQueries, orSearchResults);
            }
            // if there was still a problem with the query an InvalidQueryException will
            // be thrown 
            catch (IOException e2)
            {
                // The searcher is closed and cleared after an I/O failure, so the next call builds
                // a new one rather than reusing a broken one.
                forumSearcher.close();
                forumSearcher = null;
                throw new RAMRuntimeException(e2);                
            }
            catch (BooleanQuery.TooManyClauses e2)
            {
                throw new RAMRuntimeException(CoreMessages.getString("error_too_many_clauses"), e2); //$NON-NLS-1$
            }
        }
        catch (IOException e)
        {
            forumSearcher.close();
            forumSearcher = null;
            throw new RAMRuntimeException(e);
        }
        catch (BooleanQuery.TooManyClauses e)
        {
            throw new RAMRuntimeException(CoreMessages.getString("error_too_many_clauses"), e); //$NON-NLS-1$
        }
        return docList.getDocs();
    }
    
    // Records the top 25 search results of the latest search of each user. Keeps the searches of at most 50 users.
    // Only the query and the asset ids are kept in order to reduce memory resources.
    private void recordSearch(IUser user, String metricsQuery, SearchResults searchResults)
    {
        if(recentSearchResults==null)
        {
            recentSearchResults = new HashMap<String, String[]>(75);
        }
        if(oldSearchResults ==null)
        {
            oldSearchResults = new ArrayList<String>(75);
        }
        
        // first check that some results were actually returned
        int arrayLength = searchResults.getAssetCount();
        if(arrayLength==0)
        {
            // If no results don't record anything
            return;
        }
        
        // Cap the number of results to store
        if(arrayLength>25)
        {
            arrayLength=25;
        }
        
        // The first entry holds the query, the following ones the asset ids; they are checked
        // later when one of the assets is fetched.
        String[] assetIds = new String[arrayLength+1];
        assetIds[0]= metricsQuery;
        // The GUIDs are written from index 1, so the query in slot 0 is kept.
        assetIds = searchResults.getAssetGUIDs(assetIds, 1);
        
        String uid = user.getUid();
        // A repeat search by the same user moves the uid to the end of the list, so an active user
        // is never the one evicted.
        if(oldSearchResults.contains(uid))
        {
            // modify the old list of search records so that order of the searchRecords is preserved
            oldSearchResults.remove(oldSearchResults.indexOf(uid));
        }
        recentSearchResults.put(user.getUid(), assetIds);
        oldSearchResults.add(uid);
        // Only one entry is removed per call, which keeps the map at 50 users at most, since each
        // call adds at most one new key. For example, a 51st distinct user pushes out the uid at
        // index 0.
        if(recentSearchResults.size()>50)
        {
            // remove the search that was recorded first
            recentSearchResults.remove(oldSearchResults.remove(0));
        }
    }
    
    /**
     * Sorting both inputs makes the string independent of the order of queries and facets. The
     * text query list passed in is reordered as a side effect.
     */
    private String createQueryString(List textQueries, List facetSelections,
            boolean searchArtifacts, boolean searchForums, boolean searchShadowAssets) 
    {
        facetSelections = sortFacetSelection(facetSelections);
        return com.ibm.ram.repository.fsearch.assets.SearchNode.toString(sortTextQueries(textQueries), facetSelections,
            facetSelections, searchArtifacts, searchForums, searchShadowAssets);
    }
    
    /**
     * Sorts the caller's list in place and returns that same list, so the caller's order changes.
     */
    private List sortTextQueries(List textQueries)
    {
        Collections.sort(textQueries, new Comparator()
        {
            public int compare(Object o1, Object o2)
            {
                return ((String)o1).compareToIgnoreCase((String)o2);
            }
        });
        return textQueries;
    }
    
    /**
     * Groups selections by exact facet name, keeping their input order within each group, then
     * orders the groups by name ignoring case. For example, [b:1, A:2, b:3] becomes [A:2, b:1,
     * b:3]. A new list is returned and the input is left unchanged.
     */
    private List sortFacetSelection(List facetSelections)
    {
        final List facets = new ArrayList();
        final Map selections = new HashMap();
        Iterator it = facetSelections.iterator();
        FacetSelection selection;
        List fsSelections = null;
        while (it.hasNext())
        {
            selection = (FacetSelection)it.next();
            if((fsSelections = (List)selections.get(selection.getFacetName()))==null)
            {                
                facets.add(selection);
                fsSelections = new ArrayList();
                selections.put(selection.getFacetName(), fsSelections);
            }
            fsSelections.add(selection);
        }
        // Collections.sort is stable, so groups whose names differ only in case keep the order in
        // which they were first seen.
        Collections.sort(facets, new Comparator()
        {
            public int compare(Object o1, Object o2)
            {
                final String f1 = ((FacetSelection)o1).getFacetName();
                final String f2 = ((FacetSelection)o2).getFacetName();
                return f1.compareToIgnoreCase(f2);
             }
        });
        final List returnList = new ArrayList();
        it = facets.iterator();
        while (it.hasNext())
        {
                returnList.addAll((Collection)selections.get(((FacetSelection)it.next()).getFacetName()));
        }
        return returnList;
    }
    
    private List<String> processAssetQueries(List<String> textQueries)
    {
        List<String> processedQueries = new ArrayList<String>();
        
        for (String query : textQueries)
        {
            // Empty queries are dropped, so the result can be shorter than the input.
            if (!Utilities.isEmptyString(query))
            {                            
                // translate attribute queries into Lucene syntax
                AbstractAttributeQuery[] attributeQueries = AttributeQueryFactory.getAttributeQueries(query, false);
                for(int i =0; i< attributeQueries.length; i++)
                {
                    // replaceFirst treats its first argument as a regex, so the original text is
                    // escaped first. Only the first occurrence of each attribute query is
                    // replaced, in the order returned.
                    query = query.replaceFirst(com.ibm.ram.internal.common.util.Utilities.escapeRegexChars(
                                attributeQueries[i].getOriginalQuery()), 
                                attributeQueries[i].getLuceneSyntax());
                }
                
                // In a replacement string, \\ gives one literal backslash, so this literal inserts
                // \{_guid_: into the query. The prefixes without a brace insert the plain field
                // name.
                query=ASSET_GUID_PATTERN.matcher(query).replaceAll("\\\\{_guid_:");
                query=ASSET_NAME_PATTERN.matcher(query).replaceAll("\\\\{_name_:");
                query=ASSET_VERSION_PATTERN.matcher(query).replaceAll("\\\\{_version_:");
                query=ASSET_DESCRIPTION_PATTERN.matcher(query).replaceAll("_description_:");
                query=ASSET_OWNER_PATTERN.matcher(query).replaceAll("_owners_:");
                query=ASSET_ARTIFACT_PATTERN.matcher(query).replaceAll("_solutionMetadata_:");
                query=ASSET_DBID_PATTERN.matcher(query).replaceAll("\\\\{_id_:");
                query=ASSET_DATE_PATTERN.matcher(query).replaceAll("\\\\{_lastModifiedDate_:");
                query=ASSET_RATING_PATTERN.matcher(query).replaceAll("\\\\{_rating_:");
                query=ASSET_STATE_PATTERN.matcher(query).replaceAll("\\\\{_state_:");
                query=ASSET_LAST_MODIFIED_PATTERN.matcher(query).replaceAll("_lastModifiedBy_:");
                query=ASSET_ATTRIBUTE_NAME_PATTERN.matcher(query).replaceAll("_customAttributesNames_:");
                query=ASSET_ATTRIBUTE_VALUE_PATTERN.matcher(query).replaceAll("_customAttributesValues_:");
                // matches() needs the whole query to match, not just a part of it. Only then is
                // the reviewer translation done, and the review board UIDs replaced with DBIDs.
                if(REVIEWER_PATTERN_MATCHER.matcher(query).matches() || REVIEW_BOARD_PATTERN_MATCHER.matcher(query).matches())
                {
                  query= QueryUtilities.getLuceneReviewerQuery(query);
                  query= QueryUtilities.replaceUIDWithDBID(REVIEW_BOARD_PATTERN,"reviewBoard" , query);
                }
                processedQueries.add(query);
            }
        }
        return processedQueries;
    }
    
    /**
     * Field prefixes are rewritten before attribute queries here, the reverse of
     * processAssetQueries. Empty strings are kept.
     */
    private List<String> processArtifactQueries(List<String> textQueries)
    {
        if (!textQueries.isEmpty())
        {
            List<String> processedQueries = new ArrayList<String>(textQueries.size());
            for (String query : textQueries)
            {
                query = ARTIFACT_NAME_PATTERN.matcher(query).replaceAll("\\\\{name:"); //$NON-NLS-1$
                query = ARTIFACT_PATH_PATTERN.matcher(query).replaceAll("\\\\{path:"); //$NON-NLS-1$
                query = ARTIFACT_TITLE_PATTERN.matcher(query).replaceAll("\\\\{title:"); //$NON-NLS-1$
                query = ARTIFACT_TYPE_PATTERN.matcher(query).replaceAll("\\\\{primaryType:"); //$NON-NLS-1$
                query = ARTIFACT_GENRE_PATTERN.matcher(query).replaceAll("\\\\{genre:"); //$NON-NLS-1$
                query = ARTIFACT_CONTENT_PATTERN.matcher(query).replaceAll("content:");
                
                AbstractAttributeQuery[] attributeQueries = AttributeQueryFactory.getAttributeQueries(query, true);
                for(int i =0; i< attributeQueries.length; i++)
                {
                    query = query.replaceFirst(com.ibm.ram.internal.common.util.Utilities.escapeRegexChars(
                                attributeQueries[i].getOriginalQuery()), 
                                attributeQueries[i].getLuceneSyntax());
                }
                processedQueries.add(query);
            }
            return processedQueries;
        }
        // An empty input list is returned as the same instance, not as a copy.
        return textQueries;
    }
    
    private Query createEntitlementQuery(IUser user, IndexConfig indexConfig)
    {
        return EntitlementQueryUtilities.getEntitlementQuery(user, indexConfig.getSearchableField("_roles_"), false);
    }
    
    private Query createDownloadQuery(IUser user, IndexConfig indexConfig)
    {
        return EntitlementQueryUtilities.getEntitlementQuery(user, indexConfig.getSearchableField("_downloadRoles_"), false);
    }
    
    private Query createCachingQuery(IUser user, IndexConfig indexConfig)
    {
        // Unlike the role and download queries, this one passes true to the entitlement helper.
        return EntitlementQueryUtilities.getEntitlementQuery(user, indexConfig.getSearchableField("_searchRoles_"), true);
    }

    public IFacetMappingsSet getFacetMappingsSet()
    {
        return this.getValidObjects().getFacetMappingsSet();
    }
    
    public IAssetInformation getAssetInformation(IUser user, String id, String version, boolean submissionAsset) 
    throws IRepositoryAccess.AssetNotFoundException
    {
        IRepositoryAccess repositoryAccess = getRepositoryAccess();
        RAMDataRoot root;
        if (!submissionAsset)
        {
            root = repositoryAccess.getAssetForExternalId(id,version);
        } 
        else
        {
            root = repositoryAccess.getAssetForExternalIdPending(id,version);
        }        
        // Only the first asset in the root is used.
        Asset_sdo assetSDO = (Asset_sdo)root.getAssets().get(0);
        IAsset asset = new RAMAsset(assetSDO);
        // if the user cannot search the asset throw an exception
        user.assertEntitled(asset, Entitlement.SEARCH_ASSET_LITERAL);
        return asset;
    }
    
    /**
     * No entitlement check is made here, and the type is read straight from the loaded asset.
     */
    public AssetType getAssetType(String id, String version, boolean submissionAsset) throws IRepositoryAccess.AssetNotFoundException
    {
        IAsset asset;
        IRepositoryAccess repositoryAccess = getRepositoryAccess();
        try
        {                
            asset = getAsset(id, version, submissionAsset, repositoryAccess);
        }
        catch (IRepositoryAccess.AssetNotFoundException e)
        {
            // When the lookup by id and version fails, the current asset from history is loaded by
            // its database id.
            asset = primGetAsset(getCurrentAssetFromHistory(id, version, submissionAsset).getDbid(), repositoryAccess);
        }
        return asset.getType();
    }
    
    private RAMAsset getAsset(String id, String version, boolean getSubmission, IRepositoryAccess repositoryAccess) throws IRepositoryAccess.AssetNotFoundException{
        
        RAMDataRoot root;
        if (!getSubmission)
        {
            root = repositoryAccess.getAssetForExternalId(id,version);
        } 
        else
        {
            root = repositoryAccess.getAssetForExternalIdPending(id,version);
        }
        Asset_sdo assetSDO = (Asset_sdo)root.getAssets().get(0);
        return new RAMAsset(assetSDO);
    }
    
    private RAMAsset primGetAsset(int assetDBID, IRepositoryAccess repositoryAccess) throws IRepositoryAccess.AssetNotFoundException
    {

        RAMDataRoot root = repositoryAccess.getAssetForId(assetDBID); 
        Asset_sdo assetSDO = (Asset_sdo)root.getAssets().get(0);
        return new RAMAsset(assetSDO);
    }
    
    private IAsset primGetAsset(IUser user, int assetDBID, boolean addToSearchResults) throws IRepositoryAccess.AssetNotFoundException{
       
        IRepositoryAccess repositoryAccess = getRepositoryAccess();
        RAMAsset asset = primGetAsset(assetDBID,repositoryAccess);
        
        // if the user cannot read the asset details an exception is thrown
        assertReadDetails(user, asset);
        if(!canDownload(user, asset))
        {
            // An asset the user can read but not download is still returned, only marked as not
            // downloadable.
            asset.setNotDownloadable();
        }
        
        // Record the activity if the asset was among the user's recent search results.
        if(addToSearchResults && !asset.isSubmissionAsset() && recentSearchResults!=null && recentSearchResults.containsKey(user.getUid()))
        {
            // If the asset is in the recorded search results, record the activity once and
            // clear its entry so it is not recorded again.
            String[] results = recentSearchResults.get(user.getUid());
            // The loop starts at 1 because slot 0 holds the query, which is passed as the query
            // argument when the activity is recorded.
            for(int i = 1; i<results.length; i++)
            {
                if(results[i]!=null && results[i].equals(asset.getId()))
                {
                    ActivityManager.getInstance().recordActivity(560, null, asset, user, Long.MIN_VALUE, results[0], null);
                    // Clearing the slot means a second fetch of the same asset from the same
                    // search records nothing. The query in slot 0 stays, so later assets from that
                    // search can still be recorded.
                    results[i] = null;
                    break;
                }
            }
        }
        return asset;
    }
    
    private IAsset primGetAsset(IUser user, String id, String version, boolean getSubmission, boolean addToSearchResults) throws IRepositoryAccess.AssetNotFoundException{
       
        IRepositoryAccess repositoryAccess = getRepositoryAccess();
        RAMAsset asset = getAsset(id, version, getSubmission,repositoryAccess);
                
        // if the user cannot read the asset details an exception is thrown
        assertReadDetails(user, asset);
        if(!canDownload(user, asset))
        {
            asset.setNotDownloadable();
        }
        
        // Record the activity if the asset was among the user's recent search results.
        if(addToSearchResults && !asset.isSubmissionAsset() && recentSearchResults!=null && recentSearchResults.containsKey(user.getUid()))
        {
            // If the asset is in the recorded search results, record the activity once and
            // clear its entry so it is not recorded again.
            String[] results = recentSearchResults.get(user.getUid());
            // Same scheme as the id-based overload: slot 0 is the query, and a matched slot is
            // cleared after one recording.
            for(int i = 1; i<results.length; i++)
            {
                if(results[i]!=null && results[i].equals(asset.getId()))
                {
                    ActivityManager.getInstance().recordActivity(560, null, asset, user, Long.MIN_VALUE, results[0], null);
                    results[i] = null;
                    break;
                }
            }
        }
        return asset;
    }
    

    /**
     * Gets an asset from its asset information, falling back to the asset history
     * if the asset is not found.
     *
     * @param user the user requesting the asset
     * @param assetInformation the asset information of the asset
     * 
     * @return the {@link IAsset}
     * @throws AssetNotFoundException
     *             if the asset can not be found
     */
    public IAsset getAsset(IUser user, IAssetInformation assetInformation)
    throws IRepositoryAccess.AssetNotFoundException
    {
        // A RAMAsset is already loaded, so only the permissions are checked
        if (assetInformation instanceof RAMAsset)
        {
            RAMAsset asset = (RAMAsset) assetInformation;
            assertReadDetails(user, asset);
            if (!canDownload(user, asset))
                asset.setNotDownloadable();
            return asset;
        }
        try
        {                
            return primGetAsset(user, assetInformation.getId(), assetInformation.getVersion(), assetInformation.isSubmissionAsset(), true);
        }
        catch (IRepositoryAccess.AssetNotFoundException e)
        {
            // The history fallback still records search activity, matched against the id of the
            // current asset.
            return primGetAsset(user, getCurrentAssetFromHistory(assetInformation).getDbid(), true);
        }
    }
    
    /**
     * Gets an asset by the asset identification.
     *
     * @param user the user requesting the asset
     * @param assetIdentification the asset identification of the asset
     * @return the {@link IAsset}
     * @throws AssetNotFoundException
     *             if the asset can not be found
     */
    public IAsset getAsset(IUser user, AssetIdentification assetIdentification)
    throws IRepositoryAccess.AssetNotFoundException
    {
        try
        {
            return  primGetAsset(user, assetIdentification.getGUID(), assetIdentification.getVersion(), assetIdentification.isPendingAsset(), true); 
        }
        catch (IRepositoryAccess.AssetNotFoundException e)
        {
            return  primGetAsset(user, getCurrentAssetFromHistory(assetIdentification).getDbid(), true); 
        }
        
    }

    public static final Pattern ASSET_GUID_PATTERN;
    public static final Pattern ASSET_NAME_PATTERN;
    public static final Pattern ASSET_VERSION_PATTERN;
    public static final Pattern ASSET_DESCRIPTION_PATTERN;
    public static final Pattern ASSET_OWNER_PATTERN;
    public static final Pattern ASSET_ARTIFACT_PATTERN;
    public static final Pattern ASSET_DBID_PATTERN;
    public static final Pattern ASSET_DATE_PATTERN;
    public static final Pattern ASSET_RATING_PATTERN;
    public static final Pattern ASSET_STATE_PATTERN;
    public static final Pattern ASSET_LAST_MODIFIED_PATTERN;
    public static final Pattern ASSET_ATTRIBUTE_NAME_PATTERN;
    public static final Pattern ASSET_ATTRIBUTE_VALUE_PATTERN;
    public static final Pattern REVIEWER_PATTERN_MATCHER;
    public static final Pattern REVIEW_BOARD_PATTERN;
    public static final Pattern REVIEW_BOARD_PATTERN_MATCHER;
    private static final Pattern ARTIFACT_NAME_PATTERN;
    private static final Pattern ARTIFACT_PATH_PATTERN;
    private static final Pattern ARTIFACT_TITLE_PATTERN;
    private static final Pattern ARTIFACT_TYPE_PATTERN;
    private static final Pattern ARTIFACT_GENRE_PATTERN;
    private static final Pattern ARTIFACT_CONTENT_PATTERN;
    
}
