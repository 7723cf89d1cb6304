package com.ibm.ram.repository.assets;
import com.ibm.fsearch.InvalidQueryException;
import com.ibm.fsearch.search.Facet;
import com.ibm.fsearch.search.FacetCountResult;
import com.ibm.fsearch.search.FacetItem;
import com.ibm.fsearch.search.FacetSelection;
import com.ibm.fsearch.search.QueryList;
import com.ibm.fsearch.search.SearchDoc;
import com.ibm.fsearch.search.SearchResult;
import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.internal.common.util.FacetConverter;
import com.ibm.ram.internal.common.util.SearchUtil;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.fsearch.assets.AssetSearchEngine;
import com.ibm.ram.repository.fsearch.util.ValidObjects;
import com.ibm.ram.repository.search.cache.LRUCache;
import com.ibm.ram.repository.search.cache.SortCache;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.RepositoryRoleInfo;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.Query;

public class AssetManager {
   
   private static final Logger logger = Logger.getLogger(AssetManager.class);
   
   // Boolean query that is applied to every user search request.
   private static BooleanQuery userSearchableAssets = new BooleanQuery();
   
   /**
    * The asset searcher used for the search page
    */
   private AssetSearchEngine assetSearcher;
   
   /**
    * Cached splash page results per role list. Integer.parseInt throws NumberFormatException when
    * the instance is created if the cache size property is missing or not a number.
    */
   private LRUCache<List<RepositoryRoleInfo>, SearchResults> splashPageResultsCache =
      LRUCache.createLRUCache(Integer.parseInt(ConfigurationManager.getInstance().getProperty("com.ibm.ram.search.cache.size")),
            600000L);
   
   /**
    * Cached ten latest updates per role list. It uses the same size property and the same 600000
    * age argument.
    */
   private LRUCache<List<RepositoryRoleInfo>, SearchResults> recentUpdatesCache =
      LRUCache.createLRUCache(Integer.parseInt(ConfigurationManager.getInstance().getProperty("com.ibm.ram.search.cache.size")),
            600000L);
   
   /**
    * Cached recent-update counts keyed by roles plus community.
    */
   private LRUCache<Object, Integer> recentCommunityAssets =
      LRUCache.createLRUCache(Integer.parseInt(ConfigurationManager.getInstance().getProperty("com.ibm.ram.search.cache.size")),
            600000L);
   
   /**
    * Obtain the facet counts of a search.  Artifacts, shadow assets and forum posts that match the
    * text queries are included in the base query when they are searched.
    * 
    * @param user                       The user requesting the search, cannot be null
    * @param textQueries                A list of text queries, may be null
    * @param facetSelections            The list of facet selections for the search
    * @param allSelections              A list of facet selections that should be selected as a whole (including user selections) for the search
    * @param searchArtifacts            True if artifacts should be searched, false otherwise
    * @param searchShadowAssets         True if shadow assets should be searched, false otherwise
    * @param publishedArtifactAsChildren When true, published artifacts are returned as children of their asset.  When false, published artifacts are *not* returned as childern of their asset.
    * @param searchForums               True if forums should be searched, false otherwise
    * 
    * @return The results of the search
    */
   @SuppressWarnings("unchecked")
   public SearchResults searchForFacetCountsOnly(IUser user, List textQueries, List facetSelections, List allSelections,
         boolean searchArtifacts, boolean searchShadowAssets, boolean publishedArtifactAsChildren, boolean searchForums) throws InvalidQueryException {

      // We really want never to have an NPE when we're performing a search, so simplify
      List txtQueries = textQueries == null ? Collections.EMPTY_LIST : textQueries;
      
      ValidObjects validObjects  = getValidObjects();
      FacetCountResult results   = null;
      Map artifactMap            = new HashMap();
      Map shadowAssetMap         = new HashMap();
      Map forumMap               = new HashMap();
      
      logger.debug("Searching asset index for facets only");

      // Run before any use of assetSearcher in this search.
      refreshAssetSearcher();
      
      QueryList additionalQueries = new QueryList();
      
      // Entitlement fields are always searched
      additionalQueries.getAndQueries().add(createEntitlementQuery(user, validObjects.getSearchReferenceData().getIndexConfig()));
      
      // Only user searchable assets
      additionalQueries.getAndQueries().add(userSearchableAssets);
      
      // Add the shadow asset restrictions, if any
      Query assetQuery = createAdditionalShadowAssetQuery(user, searchShadowAssets, publishedArtifactAsChildren);
      if (assetQuery != null) {
         additionalQueries.getAndQueries().add(assetQuery);
      }
      
      // Forum posts are searched before the main query so their forum ids can be OR-ed into it.
      // This lets assets with matching posts count even when their own text does not match.
      if(searchForums) {
         // If we *are* searching forums, obtain all the forums posts first (this runs the text queries, etc.)
         List forumResults = searchForums(null, txtQueries, null, null, false);
         if (forumResults.size() > 0) {
            for (Iterator iter = forumResults.iterator(); iter.hasNext();)
            {
               SearchDoc doc = (SearchDoc) iter.next();
               // Posts are grouped by forum id. The keys become the ids in the forum query.
               List forumPosts = (List) forumMap.get(doc.getField("fid"));
               if (forumPosts == null) {
                  forumPosts = new ArrayList();
               }
               // Passes the caller's textQueries, which may be null, not the null-safe copy.
               forumPosts.add(new SearchPostInformation(doc, textQueries));
               forumMap.put(doc.getField("fid"), forumPosts);
            }            
         }
         
         // We're searching forums, so any forums that were returned in our search result need
         // to be included in the base query.
         Query forumQuery = createForumQuery(user, forumMap.keySet(), validObjects.getSearchReferenceData().getIndexConfig());
         if (forumQuery != null) {
            additionalQueries.getOrQueries().add(forumQuery);
         }
      }
      
      // Artifacts are found first and grouped by asset id, so assets with matching artifacts are
      // OR-ed into the main query.
      if (searchArtifacts) {
         // If we *are* searching artifacts, obtain all the artifacts that satisfy the rest of the query (this runs the text queries, etc.)
         IArtifact[] artifacts = searchArtifacts(user, null, txtQueries, null, null, 0, -1, false);
         if (artifacts.length > 0)
         {
            for (int i = 0; i < artifacts.length; i++) {
               SearchArtifact artifact = (SearchArtifact) artifacts[i];
               List assetArtifacts = (List) artifactMap.get(artifact.getAssetId());
               if (assetArtifacts == null) {
                  assetArtifacts = new ArrayList();
               }
               assetArtifacts.add(artifact);
               artifactMap.put(artifact.getAssetId(), assetArtifacts);
            }
         }
         
         // We're searching artifacts, so any artifacts that were returned in our search result need
         // to be included in the base query.
         Query artifactQuery = createArtifactQuery(user, artifactMap.keySet(), validObjects.getSearchReferenceData().getIndexConfig());
         if (artifactQuery != null) {
            additionalQueries.getOrQueries().add(artifactQuery);
         }
      }
      
      
      List shadowFacets = new ArrayList();
      // Shadow assets take part only when they are searched and shown as children. Their facets
      // are collected here and merged after the main search.
      if (searchShadowAssets && publishedArtifactAsChildren) {
         addShadowAssetQuery(user, searchShadowAssets, txtQueries, facetSelections, allSelections, validObjects, additionalQueries, null, null, shadowAssetMap, artifactMap, shadowFacets, forumMap);
      }
      
      // An invalid query is retried once with Lucene special characters escaped. If the escaped
      // queries are also invalid, that InvalidQueryException propagates to the caller.
      try {
         // Perform the query
         results = assetSearcher.searchForFacetCountsOnly(processAssetQueries(txtQueries), facetSelections, allSelections, additionalQueries, 100);
         // Shadow facet counts are added only after the main counts exist, because they merge into
         // that result.
         addShadowFacetResutls(results, shadowFacets);
      } catch (IOException e) {
         // The searcher is closed before the I/O failure is rethrown unchecked.
         assetSearcher.close();
         throw new RAMRuntimeException(e);
      } catch (BooleanQuery.TooManyClauses e) {
         throw new RAMRuntimeException(CoreMessages.getString("error_too_many_clauses"), e);
      } catch (InvalidQueryException e) {
         // If the first search failed and generated an invalid query exception
         // try again a second time with each query string escaped
         try {
            List escapedQueries = new ArrayList();
            for (Iterator iter = txtQueries.iterator(); iter.hasNext();)
            {
               escapedQueries.add(SearchUtil.escapeLuceneCharacters((String)iter.next()));
            }
            
            // Perform the query
            results = assetSearcher.searchForFacetCountsOnly(processAssetQueries(escapedQueries), facetSelections, allSelections, additionalQueries, 100);
            addShadowFacetResutls(results, shadowFacets);
         } catch (IOException e2) {
            assetSearcher.close();
            throw new RAMRuntimeException(e2);
         } catch (BooleanQuery.TooManyClauses e2) {
            throw new RAMRuntimeException(CoreMessages.getString("error_too_many_clauses"), e2);
         }
      } 
      
      SearchResults searchResults = new SearchResults(user, results, artifactMap, shadowAssetMap, forumMap);
      return searchResults;
   }
   
   /**
    * Obtain and cache the facet counts shown on the splash page for the user's roles.
    * 
    * @param user The user requesting the search, cannot be null
    * @return The splash page search results
    */
   public SearchResults searchSplashPageResults(IUser user) throws InvalidQueryException
   {
      List<RepositoryRoleInfo> roles = Arrays.asList(user.getAllExplicitRoleInfo());
      // The key is only the user's explicit roles, so every user with an equal role list shares
      // one cached result. List equality is order-sensitive, so the same roles returned in a
      // different order make a separate entry.
      SearchResults searchResults = (SearchResults)splashPageResultsCache.get(roles);
      if (searchResults == null) {
         List<String> txtQueries    = Collections.emptyList();
         ValidObjects validObjects  = getValidObjects();
         FacetCountResult results   = null;
         Map artifactMap            = new HashMap();
         Map shadowAssetMap         = new HashMap();
         Map forumMap               = new HashMap();
         
         logger.debug("Searching splash page results");
   
         refreshAssetSearcher();
         
         QueryList additionalQueries = new QueryList();
         
         // Entitlement fields are always searched
         additionalQueries.getAndQueries().add(createCachingQuery(user, validObjects.getSearchReferenceData().getIndexConfig()));
         
         // Only user searchable assets
         additionalQueries.getAndQueries().add(userSearchableAssets);
         
         // Cached searches always pass false for both shadow flags, so the cached result never
         // varies with caller choices.
         Query assetQuery = createAdditionalShadowAssetQuery(user, false, false);
         if (assetQuery != null) {
            additionalQueries.getAndQueries().add(assetQuery);
         }
         
         try {
            // Perform the query
            results = assetSearcher.searchForFacetCountsOnly(processAssetQueries(txtQueries), Collections.EMPTY_LIST, Collections.EMPTY_LIST, additionalQueries, 100);
         } catch (IOException e) {
            assetSearcher.close();
            throw new RAMRuntimeException(e);
         } catch (BooleanQuery.TooManyClauses e) {
            throw new RAMRuntimeException(CoreMessages.getString("error_too_many_clauses"), e);
         } 
         
         // The result is built with a null user because it is stored and handed to every user with
         // the same roles.
         searchResults = new SearchResults(null, results, artifactMap, shadowAssetMap, forumMap);
         splashPageResultsCache.add(roles, searchResults);
      }
      
      return searchResults;
   }
   
   /**
    * Obtain and cache the last 10 assets updates.
    * 
    * @param user The user requesting the search, cannot be null
    * @return The search results for the 10 last asset updates
    */
   public SearchResults getTenLastRecentUpdateMetrics(IUser user) {
      List<RepositoryRoleInfo> roles = Arrays.asList(user.getAllExplicitRoleInfo());
      SearchResults searchResults = (SearchResults)recentUpdatesCache.get(roles);
      if (searchResults == null) {
         ValidObjects validObjects  = getValidObjects();
         SearchResult results       = null;
         Map artifactMap            = new HashMap();
         Map shadowAssetMap         = new HashMap();
         Map forumMap               = new HashMap();
         
         logger.debug("Searching recent updates");
   
         refreshAssetSearcher();
         
         QueryList additionalQueries = new QueryList();
         
         // Entitlement fields are always searched
         additionalQueries.getAndQueries().add(createCachingQuery(user, validObjects.getSearchReferenceData().getIndexConfig()));
         
         // Only user searchable assets
         additionalQueries.getAndQueries().add(userSearchableAssets);
         
         try {
            Query assetQuery = createAdditionalShadowAssetQuery(user, false, false);
            if (assetQuery != null) {
               additionalQueries.getAndQueries().add(assetQuery);
            }
            
            // Get the latest 10 recent updates, sorted by index document order
            results = assetSearcher.search(Collections.EMPTY_LIST, Collections.EMPTY_LIST, SortCache.getSort("doc", false), 0, 10, Collections.EMPTY_LIST, additionalQueries, -1);
         } catch (IOException e) {
            assetSearcher.close();
            throw new RAMRuntimeException(e);
         } catch (BooleanQuery.TooManyClauses e) {
            throw new RAMRuntimeException(CoreMessages.getString("error_too_many_clauses"), e);
         } catch (InvalidQueryException e) {
            // Unlike the facet-count search, an invalid query is only logged here. results stays
            // null and is wrapped and cached as it is.
            logger.warn("Query error", e);
         }
         
         searchResults = new SearchResults(user, results, artifactMap, shadowAssetMap, forumMap);
         recentUpdatesCache.add(roles, searchResults);
      }
      
      return searchResults;
   }
   
   /**
    * Obtain the count of recently updated assets that have been assigned to a community.  Searches
    * for assets that have been updated within the last seven days.
    * 
    * @param user      The user requesting the search, cannot be null
    * @param community The community to obtain the recent update count for
    * @return The count of recently updated assets for the passed in community
    */
   public Integer getCachedRecentlyUpdatedCommunityAssets(IUser user, String community) {
      List<RepositoryRoleInfo> roles    = Arrays.asList(user.getAllExplicitRoleInfo());
      // The key is a set of the role list and the community name, so counts are cached per role
      // list and per community.
      Set<Object> key                   = new HashSet<Object>();
      key.add(roles);
      key.add(community);
      
      Integer resultCount = (Integer)recentCommunityAssets.get(key);
      if (resultCount == null) {
         ValidObjects validObjects  = getValidObjects();
         SearchResult results       = null;
         
         logger.debug("Searching recent community updates");
   
         refreshAssetSearcher();
         
         QueryList additionalQueries = new QueryList();
         
         // Entitlement fields are always searched
         additionalQueries.getAndQueries().add(createCachingQuery(user, validObjects.getSearchReferenceData().getIndexConfig()));
         
         // Only user searchable assets
         additionalQueries.getAndQueries().add(userSearchableAssets);
         
         try {
            // Build the query for assets modified in the last 7 days
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            Calendar cal = new GregorianCalendar();
            String to = format.format(cal.getTime());
            
            // add, unlike roll, carries across month and year boundaries, so the start date is
            // correct near the new year.
            cal.add(Calendar.DAY_OF_YEAR, -7);
            String from = format.format(cal.getTime());
            
            // Lucene square brackets make both ends inclusive, so the range covers the last seven
            // days plus today. The yyyyMMdd form sorts as text in date order, which is what makes
            // the range work.
            StringBuffer searchBuffer = new StringBuffer("lastModified:([");
            searchBuffer.append(from);
            searchBuffer.append(" TO ");
            searchBuffer.append(to);
            searchBuffer.append("])");
            
            List facetSelections = new ArrayList();
            // The community selection is passed both as the facet selection and as the
            // whole-selection list.
            FacetSelection groupSelection = new FacetSelection("fGroup", 
                  FacetConverter.convertFacetValue(community));
            facetSelections.add(groupSelection);
               
            // Count all matching assets in the community
            results = assetSearcher.search(processAssetQueries(Collections.singletonList(searchBuffer.toString())), facetSelections, null, 0, -1, facetSelections, additionalQueries, -1);
            // The count is the number of documents returned, not a separate hit total.
            resultCount = new Integer(results.getDocs().size());
         } catch (IOException e) {
            assetSearcher.close();
            throw new RAMRuntimeException(e);
         } catch (BooleanQuery.TooManyClauses e) {
            throw new RAMRuntimeException(CoreMessages.getString("error_too_many_clauses"), e);
         } catch (InvalidQueryException e) {
            // An invalid query is only logged. resultCount stays null when it is added to the
            // cache and returned.
            logger.warn("Query error", e);
         }
         
         recentCommunityAssets.add(key, resultCount);
      }
      
      return resultCount;
   }
   
   
   /**
    * Merges facet counts from the shadow-asset search into the main result. A facet already in the
    * result has its items summed in. A facet missing from the result is added as the same Facet
    * instance from shadowFacets. A null or empty input leaves the result untouched.
    */
   protected void addShadowFacetResutls(FacetCountResult results, List shadowFacets) {
      if (results == null || shadowFacets == null || shadowFacets.size() == 0) {
         return;
      }
      
      // If a facet for the shadow asset is already in the result merge its items, otherwise add
      // the shadow asset facet.
      for (int x=0; x< shadowFacets.size(); x++) {
         Facet facet = (Facet)shadowFacets.get(x);
         String facetName = facet.getFacetName();
         Facet resultFacet = results.getFacet(facetName);
         if (resultFacet != null) {
            for (int y=0; y < facet.getItems().size(); y++) {
               FacetItem item = (FacetItem)facet.getItems().get(y);
               addFacetItem(resultFacet, item);
            }
         } else {
            results.addFacet((Facet)shadowFacets.get(x));
         }
      }
   }
   
   /**
    * Sums the count of a matching item name, or appends the item if no name matches. For example,
    * result "Java" 3 plus shadow "Java" 2 gives one "Java" item with count 5.
    */
   private void addFacetItem(Facet resultFacet, FacetItem item) {
      String name = item.getItemName();
      boolean found = false;
      for (int x=0; x < resultFacet.getItems().size(); x++) {
         FacetItem resultFacetItem = (FacetItem)resultFacet.getItems().get(x);
         if (name.equals(resultFacetItem.getItemName())) {
            found = true;
            FacetItem newItem = new FacetItem(resultFacetItem.getFacetName(),
                  resultFacetItem.getItemName(), item.getCount() + resultFacetItem.getCount());
            // The summed item replaces the old one at the same index, so item order is kept.
            resultFacet.getItems().remove(resultFacetItem);
            resultFacet.getItems().add(x, newItem);
         }
      }
      if (!found) {
         resultFacet.getItems().add(item);
      }
   }
   
   /**
    * Add a shadow asset query to the QueryList
    * 
    * @throws InvalidQueryException
    */
   private void addShadowAssetQuery(IUser user, boolean searchShadowAssets, List txtQueries, List facetSelections, List allSelections, 
         ValidObjects validObjects, QueryList additionalQueries, String sortRelevance, String sortDirection, Map shadowAssetMap, 
         Map artifactMap, List facetResults, Map postMap) throws InvalidQueryException
   {
      if (searchShadowAssets) {
         // The matches are grouped by parent asset id. Those ids become the shadow asset query.
         IAssetInformation[] shadowAssets = searchShadowAssets(user, null, txtQueries, facetSelections, allSelections, sortRelevance, sortDirection, 0, -1, artifactMap, facetResults, postMap);
         if (shadowAssets.length > 0)
         {
            for (int i = 0; i < shadowAssets.length; i++) {
               SearchShadowAssetInformation searchShadowAsset = (SearchShadowAssetInformation) shadowAssets[i];
               List shadowAssetList = (List) shadowAssetMap.get(searchShadowAsset.getParentAssetId());
               if (shadowAssetList == null) {
                  shadowAssetList = new ArrayList();
               }
               shadowAssetList.add(searchShadowAsset);
               shadowAssetMap.put(searchShadowAsset.getParentAssetId(), shadowAssetList);
            }
         }
         
         // We're searching shadow assets, so any shadow assets that were returned in our search result need
         // to be included in the base query.
         Query shadowAssetQuery = createShadowAssetQuery(user, shadowAssetMap.keySet(), validObjects.getSearchReferenceData().getIndexConfig());
         if (shadowAssetQuery != null) {
            // Unlike the forum and artifact queries, this goes into the exclude-facet OR list.
            additionalQueries.getOrExcludeFacetQueries().add(shadowAssetQuery);
         }
      }
   }
   
   /**
    * Search for assets in the repository.
    * 
    * @param user                The user to perform the search for
    * @param textQueries         The text search queries
    * @param facetSelections     Selctions for the facets
    * @param allSelections       Facet selections that should be selected as a whole
    * @param sort                The field to sort on
    * @param sortDirection       The sort order
    * @param offset              The starting index offset of the search result
    * @param maxResults          The maximum number of results to return to the caller
    * @param searchArtifacts     True if artifacts should also be searched
    * @param recordSearch        True if the search should be counted, false if not
    * 
    * @return The search result for the query.
    * 
    * @throws InvalidQueryException
    */
   public SearchResults searchAssets(IUser user, List textQueries, List facetSelections, List allSelections, String sort, String sortDirection, int offset, int maxResults, boolean searchArtifacts, boolean recordSearch) throws InvalidQueryException {
      // Delegates with null as the third argument and fixed values for the remaining options,
      // including a facet limit of 100.
      return searchAssets(user, textQueries, null, facetSelections, allSelections, sort, sortDirection, offset, maxResults, searchArtifacts, recordSearch, true, false, false, true, 100);
   }
}
