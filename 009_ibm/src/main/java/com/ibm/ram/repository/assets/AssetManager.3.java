package com.ibm.ram.repository.assets;

import com.ibm.fsearch.Doc;
import com.ibm.fsearch.InvalidQueryException;
import com.ibm.fsearch.config.IndexConfig;
import com.ibm.fsearch.search.DocListResult;
import com.ibm.fsearch.search.FacetCountResult;
import com.ibm.fsearch.search.FacetedSearch;
import com.ibm.fsearch.search.FacetedSearchReferenceData;
import com.ibm.fsearch.search.QueryList;
import com.ibm.fsearch.search.SearchDoc;
import com.ibm.fsearch.search.SearchResult;
import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.common.emf.ManagementStyle;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.internal.common.data.FacetSelectionSO;
import com.ibm.ram.internal.common.data.SearchNode;
import com.ibm.ram.internal.common.util.SearchUtil;
import com.ibm.ram.repository.audit.ActivityManager;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.fsearch.artifacts.ArtifactSearch;
import com.ibm.ram.repository.fsearch.assets.AssetSearchEngine;
import com.ibm.ram.repository.fsearch.util.ValidObjects;
import com.ibm.ram.repository.search.cache.SearchRoleCache;
import com.ibm.ram.repository.search.cache.SortCache;
import com.ibm.ram.repository.search.query.AbstractAttributeQuery;
import com.ibm.ram.repository.search.query.AttributeQueryFactory;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.util.DataUtilities;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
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
import org.apache.lucene.search.Query;
import org.apache.lucene.search.Sort;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.WildcardQuery;

/**
 * Runs asset, artifact, shadow asset and forum searches against the search indexes and combines
 * their hits into search results.
 */
public class AssetManager
{
	private static final Logger logger = Logger.getLogger(AssetManager.class);

	/**
	 * The default sort.
	 */
	public static final String DEFAULT_SORT = AssetManager.SORT_NAME;

	/**
	 * This query is shared by all instances and is ANDed into a search when only user-searchable
	 * assets are requested.
	 */
	private static BooleanQuery userSearchableAssets = new BooleanQuery();

	/**
	 * Search utility for searching assets
	 */
	private AssetSearchEngine assetSearcher;

	/**
	 * The cached information required for searching artifacts.
	 */
	private ValidObjects artifactObjects;

	/**
	 * Search utility for searching artifacts
	 */
	private ArtifactSearch artifactSearcher;

	/**
	 * cache for roles filter
	 */
	private SearchRoleCache assetIndexRoleFilterCache = new SearchRoleCache(
			"_roles_");

	/**
	 * This is the internal search method which should be used for all searches
	 * on this class. If the query is invalid, the search is retried with GUID
	 * characters escaped and then with all Lucene special characters escaped.
	 * 
	 * @param user
	 *            - the user making the request.
	 * @param textQueries
	 *            - the text queries
	 * @param facetSelections
	 *            - the facet selections.
	 * @param sort
	 *            -the sort field
	 * @param sortDirection
	 *            -the sort direction
	 * @param offset
	 *            - the position to start retrieving assets from.
	 * @param maxResults
	 *            - the maximum number of assets to be retrieved.
	 * @param searchArtifacts
	 *            - <code>true</code> if artifact searches should be performed.
	 * @param searchShadowAssets
	 *            - <code>true</code> if shadow assets should be included in the
	 *            search.
	 * @param searchForums
	 * @param userSearchableAssetsOnly
	 * @param maxResultsForFacetCollapse
	 *            - if greater than 0 will set the maximum number of assets to
	 *            be used when decided if a facet should be collapsed
	 * @return a list of at most maxResults assets.
	 * @throws InvalidQueryException
	 *             - if an invalid query is used.
	 */
	private SearchResults searchAssets(IUser user, List<String> textQueries,
			String textQueryTokens, List facetSelections, List allSelections,
			String sort, String sortDirection, int offset, int maxResults,
			boolean searchArtifacts, boolean recordSearch,
			boolean searchShadowAssets, boolean publishedArtifactAsChildren,
			boolean searchForums, boolean userSearchableAssetsOnly,
			int maxResultsForFacetCollapse) throws InvalidQueryException
	{
		// Callers may pass null for any of the three lists, so each is replaced by an empty
		// immutable list. Code below must replace such a list before adding to it.
		List txtQueries = (textQueries == null) ? Collections.EMPTY_LIST
				: textQueries;
		facetSelections = (facetSelections == null) ? Collections.EMPTY_LIST
				: facetSelections;
		allSelections = (allSelections == null) ? Collections.EMPTY_LIST
				: allSelections;

		if (txtQueries.size() > 0)
		{
			List ramQueries = null;
			// RAM search queries are removed from the caller's text query list in place, so a
			// non-empty textQueries must be mutable. Their text parts are queued in ramQueries and
			// appended only after the loop, because adding during iteration would make the
			// iterator fail.
			for (Iterator iter=txtQueries.iterator();iter.hasNext();)
			{
				String ramSearchQuery = (String) iter.next();
				if (SearchNode.isRAMSearchQuery(ramSearchQuery))
				{
					if(ramQueries==null)ramQueries=new ArrayList();
					SearchNode searchNode = new SearchNode(ramSearchQuery);
					ramQueries.addAll(searchNode.getTextQueries());
					FacetSelectionSO[] ramQueryFacetSelections = (FacetSelectionSO[]) searchNode
							.getFacetSelections().toArray(
									new FacetSelectionSO[searchNode
											.getFacetSelections().size()]);
					FacetSelectionSO[] ramQueryAllSelections = (FacetSelectionSO[]) searchNode
							.getAllSelections().toArray(
									new FacetSelectionSO[searchNode
											.getAllSelections().size()]);
					// An empty facet or selection list may be the immutable empty list, so it is
					// replaced by a new list before the selections of the RAM search query are
					// added.
					if(ramQueryFacetSelections.length>0 && facetSelections.isEmpty()){
						facetSelections = new ArrayList();
					}
					if(ramQueryAllSelections.length>0 && allSelections.isEmpty()){
						allSelections = new ArrayList();
					}
					facetSelections.addAll(Arrays.asList(DataUtilities
							.copy(ramQueryFacetSelections)));
					allSelections.addAll(Arrays.asList(DataUtilities
							.copy(ramQueryAllSelections)));
					iter.remove();
				}
			}
			if(ramQueries!=null)txtQueries.addAll(ramQueries);	
		}

		ValidObjects validObjects = getValidObjects();
		SearchResult results = null;
		Map artifactMap = new HashMap();
		Map forumMap = new HashMap();
		Map shadowAssetMap = new HashMap();

		logger.debug("Searching asset index");

		refreshAssetSearcher();

		// Text queries default to relevance order. Without text, DEFAULT_SORT is used.
		if (sort == null || sort.length() == 0)
		{
			if (txtQueries.size() > 0)
			{
				sort = "score";
			} else
			{
				sort = DEFAULT_SORT;
			}
		}

		// An empty direction becomes descending for DEFAULT_SORT, score and last-modified, and
		// ascending for every other field.
		if (sortDirection == null || sortDirection.length() == 0)
		{
			if (sort.equals(DEFAULT_SORT) || sort.equals("score")
					|| sort.equals("_lastModified_"))
			{
				sortDirection = "desc";
			} else
			{
				sortDirection = "asc";
			}
		}

		Sort luceneSort = SortCache.getSort(sort, sortDirection.equals("asc"));
		QueryList additionalQueries = new QueryList();

		Query entitlementQuery = createEntitlementQuery(user, validObjects
				.getSearchReferenceData().getIndexConfig());
		FacetedSearch.FilteredIndexSearcher roleFilteredSearch = null;
		// When role caching is off, the entitlement query is ANDed into every search. When it is
		// on, the cached role-filtered searcher is used instead, and the entitlement query is
		// added only if getting that searcher fails.
		if (!ConfigurationManager.getInstance().getBooleanProperty(
				"com.ibm.ram.search.cache.roles"))
		{
			additionalQueries.getAndQueries().add(entitlementQuery);
		} else
		{
			// check roles
			try
			{
				roleFilteredSearch = assetIndexRoleFilterCache
						.getFilteredIndexSearcher(user);
			} catch (IOException e)
			{
				roleFilteredSearch = null;
				additionalQueries.getAndQueries().add(entitlementQuery);
			}
		}

		if (userSearchableAssetsOnly)
		{
			additionalQueries.getAndQueries().add(userSearchableAssets);
		}

		Query assetQuery = createAdditionalShadowAssetQuery(user,
				searchShadowAssets, publishedArtifactAsChildren);
		if (assetQuery != null)
		{
			additionalQueries.getAndQueries().add(assetQuery);
		}

		// Matching artifacts are grouped by their asset id. For example, artifacts A1 and A2 of
		// asset X and A3 of asset Y give {X=[A1, A2], Y=[A3]}. Those assets are then ORed into the
		// result even if their own fields do not match the text.
		if (searchArtifacts)
		{
			// A copy is used so that textQueryTokens reaches the artifact search without being
			// added to the asset text queries.
			List artifactQueryList = new ArrayList(txtQueries);
			if (textQueryTokens != null)
				artifactQueryList.add(textQueryTokens);

			// A maxResults of -1 is capped to 1000 by searchArtifacts, so at most 1000 artifact
			// hits contribute assets here.
			IArtifact[] artifacts = searchArtifacts(user, null,
					artifactQueryList, "score", null, 0, -1, true);

			if (artifacts.length > 0)
			{
				for (int i = 0; i < artifacts.length; i++)
				{
					SearchArtifact artifact = (SearchArtifact) artifacts[i];
					List assetArtifacts = (List) artifactMap.get(artifact
							.getAssetId());
					if (assetArtifacts == null)
					{
						assetArtifacts = new ArrayList();
					}

					assetArtifacts.add(artifact);

					artifactMap.put(artifact.getAssetId(), assetArtifacts);
				}
			}

			Query artifactQuery = createArtifactQuery(user, artifactMap
					.keySet(), validObjects.getSearchReferenceData()
					.getIndexConfig());

			if (artifactQuery != null)
			{
				additionalQueries.getOrQueries().add(artifactQuery);
			}
		}

		// Forum hits are grouped by their "fid" field, and assets referring to those forums are
		// ORed into the result.
		if (searchForums)
		{

			List forumResults = searchForums(null, txtQueries, null, null, true);
			if (forumResults.size() > 0)
			{
				Iterator iter = forumResults.iterator();
				while (iter.hasNext())
				{
					SearchDoc doc = (SearchDoc) iter.next();
					List forumPosts = (List) forumMap.get(doc
							.getField("fid"));
					if (forumPosts == null)
					{
						forumPosts = new ArrayList();
					}
					forumPosts.add(new SearchPostInformation(doc, textQueries));
					forumMap.put(doc.getField("fid"), forumPosts);
				}
			}

			Query forumQuery = createForumQuery(user, (Collection) forumMap.keySet(),
					validObjects.getSearchReferenceData().getIndexConfig());
			if (forumQuery != null)
			{
				additionalQueries.getOrQueries().add(forumQuery);
			}

		}

		List shadowFacets = new ArrayList();
		// Shadow assets are searched separately only when they are both included and shown as
		// children of published artifacts.
		if (searchShadowAssets && publishedArtifactAsChildren)
		{
			addShadowAssetQuery(user, searchShadowAssets, txtQueries,
					facetSelections, allSelections, validObjects,
					additionalQueries, sort, sortDirection, shadowAssetMap,
					artifactMap, shadowFacets, forumMap);

		}

		try
		{
			results = assetSearcher.search(processAssetQueries(txtQueries),
					facetSelections, luceneSort, offset, maxResults,
					allSelections, additionalQueries, roleFilteredSearch,
					maxResultsForFacetCollapse);

			addShadowFacetResutls(results, shadowFacets);
		} 
		catch (IOException e)
		{
			// The searcher is closed on an I/O failure before the error is rethrown unchecked.
			assetSearcher.close();

			throw new RAMRuntimeException(e);
		} catch(BooleanQuery.TooManyClauses e)
		{
			throw new RAMRuntimeException(CoreMessages.getString("error_too_many_clauses"), e);
		} catch (InvalidQueryException e)
		{
			// An invalid query is retried twice. The first retry escapes GUID characters and the
			// second escapes all Lucene special characters. Each retry escapes the original
			// txtQueries, not the previous attempt, and an InvalidQueryException from the last
			// attempt reaches the caller.
			try
			{
				List escapedQueries = new ArrayList();
				for (Iterator iter = txtQueries.iterator(); iter.hasNext();)
				{
					escapedQueries.add(SearchUtil
							.escapeGUIDCharacters((String) iter.next()));
				}
				// The retries do not pass roleFilteredSearch to the search call.
				results = assetSearcher.search(processAssetQueries(escapedQueries),
						facetSelections, luceneSort, offset, maxResults,
						allSelections, additionalQueries, maxResultsForFacetCollapse);

				addShadowFacetResutls(results, shadowFacets);
			} 
			catch (IOException e1)
			{
				assetSearcher.close();

				throw new RAMRuntimeException(e1);
			} catch(BooleanQuery.TooManyClauses e1)
			{
				throw new RAMRuntimeException(CoreMessages.getString("error_too_many_clauses"), e1);
			}catch (InvalidQueryException e1)
			{
				try
				{
					List escapedQueries = new ArrayList();
					for (Iterator iter = txtQueries.iterator(); iter.hasNext();)
					{
						escapedQueries.add(SearchUtil
								.escapeLuceneCharacters((String) iter.next()));
					}
					results = assetSearcher.search(processAssetQueries(
							escapedQueries), facetSelections, luceneSort, offset,
							maxResults, allSelections, additionalQueries, maxResultsForFacetCollapse);
					addShadowFacetResutls(results, shadowFacets);
				} catch (IOException e2)
				{
					assetSearcher.close();

					throw new RAMRuntimeException(e2);
				}catch(BooleanQuery.TooManyClauses e2)
				{
					throw new RAMRuntimeException(CoreMessages.getString("error_too_many_clauses"), e2);
				}
			}
		}

		SearchResults searchResults = new SearchResults(user, results,
				artifactMap, shadowAssetMap, forumMap);
		

		// A search is recorded only when it has text queries or selections. A search that only
		// lists assets is not recorded.
		if (recordSearch && (!txtQueries.isEmpty()
				|| (allSelections != null && !allSelections.isEmpty())))
		{
			String metricsQuery = createQueryString(txtQueries, allSelections,
					searchArtifacts, searchForums, searchShadowAssets);
			
			
			ActivityManager.getInstance().recordActivity(
					530, null, null, user,
					results.getDocCount(), metricsQuery, null);
			
			recordSearch(user, metricsQuery, searchResults);
		}
		
		return searchResults;
	}
	

	/**
	 * Returns shadow assets only, optionally restricted to one asset's guid and version. Facets
	 * found are added to facetsResult, and artifacts are looked up in artifactMap by asset id.
	 * textQueries must not be null.
	 */
	public IAssetInformation[] searchShadowAssets(IUser user,
			IAssetInformation asset, List<String> textQueries,
			List facetSelections, List allSelections, String sort,
			String sortDirection, int offset, int maxResults, Map artifactMap,
			List facetsResult, Map postMap) throws InvalidQueryException
	{
		FacetedSearchReferenceData fsData = null;
		ValidObjects validObjects = null;
		try
		{

			validObjects = this.getValidObjects();
			fsData = (this.getValidObjects()).refresh(false);
		} catch (IOException e1)
		{
			throw new RAMRuntimeException(e1);
		}
		if (sort == null || sort.length() == 0)
		{
			if (textQueries.size() > 0)
			{
				sort = "score";
			} else
			{
				sort = "_name_";
			}
		}

		// A negative maxResults, or one above 1000, becomes 1000. For example, -1 and 5000 both
		// give 1000.
		if (maxResults < 0 || maxResults > 1000)
		{
			maxResults = 1000;
		}

		if (sortDirection == null || sortDirection.length() == 0)
		{
			if (sort.equals("_name_") || sort.equals("score")
					|| sort.equals("_lastModified_"))
			{
				sortDirection = "desc";
			} else
			{
				sortDirection = "asc";
			}
		}

		Sort luceneSort = SortCache.getSort(sort, sortDirection.equals("asc"));
		QueryList additionalQueries = new QueryList();

		// The asset is matched by both guid and version, so other versions of the same asset are
		// excluded.
		if (asset != null)
		{
			BooleanQuery query = new BooleanQuery();

			query.add(new BooleanClause(new TermQuery(new Term("_guid_", asset
					.getId())), BooleanClause.Occur.MUST));
			query.add(new BooleanClause(new TermQuery(new Term("_version_",
					asset.getVersion())), BooleanClause.Occur.MUST));
			additionalQueries.getAndQueries().add(query);
		}

		Query query = createAdditionalShadowAssetQuery();
		additionalQueries.getAndQueries().add(query);

		DocListResult docList;
		// The searcher is created on first use. Later calls only update its reference data when a
		// refresh returned new data.
		if (assetSearcher == null)
		{
			assetSearcher = AssetSearchEngine.getInstance(validObjects
					.getSearchReferenceData());
		} else
		{
			if (fsData != null)
			{
				assetSearcher.setSearchReferenceData(fsData);
			}
		}
		try
		{
			List processedQueries = processAssetQueries(textQueries);
			docList = assetSearcher.getMatchingDocs(processedQueries,
					facetSelections, luceneSort, offset, maxResults,
					additionalQueries);
			FacetCountResult result = assetSearcher
					.searchForFacetCountsOnly(processedQueries,
							facetSelections, allSelections, additionalQueries,
							100);
			if (result != null)
			{
				facetsResult.addAll(result.getFacets());
			}
		} catch (IOException e)
		{
			assetSearcher.close();

			throw new RAMRuntimeException(e);
		}catch(BooleanQuery.TooManyClauses e)
		{
			throw new RAMRuntimeException(CoreMessages.getString("error_too_many_clauses"), e);
		}
		IAssetInformation[] results = new SearchShadowAssetInformation[docList
				.getDocCount()];

		int i = 0;

		for (Iterator iter = docList.getDocs().iterator(); iter.hasNext(); i++)
		{
			Doc document = (Doc) iter.next();

			String assetId = document.getField("_id_");
			List artifacts = (List) artifactMap.get(assetId);

			results[i] = new SearchShadowAssetInformation(null, document,
					artifacts);
		}

		return results;
	}

	/**
	 * Search for artifacts, optionally restricted to those of the given asset.
	 * If the asset parameter is null then all artifacts will be searched.
	 * All results are requested (maxResults of -1).
	 * 
	 * @param user
	 *            - the user making the search.
	 * @param asset
	 *            - used to return only artifacts for that asset.
	 * @param textQuery
	 *            - a query to search with.
	 * @return an array of available artifacts.
	 * @throws InvalidQueryException
	 *             - if there is a faulty query.
	 */
	public IArtifact[] searchArtifacts(IUser user, IAssetInformation asset,
			String textQuery) throws InvalidQueryException
	{
		return searchArtifacts(
				user,
				asset,
				Utilities.isEmptyString(textQuery) ? Collections.EMPTY_LIST
						: Collections.singletonList(textQuery), null, null, 0,
				-1, false);
	}

	/**
	 * Search for artifacts matching the user's query, optionally restricted to
	 * the given asset. The character ':' is escaped in queries that contain no
	 * '('. If the query is still invalid, all special characters of the
	 * original queries are escaped and the search is retried.
	 * 
	 * @param user
	 *            - the user making the search.
	 * @param asset
	 *            - used to return only artifacts for that asset
	 * @param textQueries
	 *            - a list of queries to use.
	 * @param offset
	 *            - index to start retrieval at.
	 * @param maxResults
	 *            - maximum number of results to return.
	 * @param orSearchResults
	 *            - true if the results of the queries should be ORed.
	 * @return an array of available artifacts.
	 * @throws InvalidQueryException
	 *             - if there is a faulty query.
	 */
	public IArtifact[] searchArtifacts(IUser user, IAssetInformation asset,
			List<String> textQueries, String sort, String sortDirection,
			int offset, int maxResults, boolean orSearchResults)
			throws InvalidQueryException
	{
		// A query with no '(' has each ':' escaped so it is not parsed as a field query. For
		// example, a:b becomes a\:b, while (a:b) is left unchanged. The Java literal gives the
		// replacement string \\:, which puts a literal backslash before the colon.
		List<String> escapedQueries = new ArrayList<String>(textQueries.size());

		for (String strQuery : textQueries)
		{
			if (strQuery.indexOf('(') == -1)
			{
				escapedQueries.add(strQuery.replaceAll(":", "\\\\:"));
			} else
			{
				escapedQueries.add(strQuery);
			}
		}

		FacetedSearchReferenceData fsData = null;
		try
		{
			fsData = getArtifactObjects().refresh(false);
		} catch (IOException e1)
		{
			throw new RAMRuntimeException(e1);
		}

		// Only null is defaulted to "path". An empty sort string is passed on as it is.
		if (sort == null)
		{
			sort = "path";
		}

		if (maxResults < 0 || maxResults > 1000)
		{
			maxResults = 1000;
		}

		// Without a direction, creationTime sorts ascending and every other field descending.
		if (sortDirection == null)
		{
			if (sort.equals("creationTime"))
			{
				sortDirection = "asc";
			} else
			{
				sortDirection = "desc";
			}
		}

		Sort luceneSort = SortCache.getSort(sort, sortDirection.equals("asc"));

		QueryList additionalQueries = new QueryList();

		// Restricts hits to the artifacts of this asset's guid and version, with the submission
		// flag matched as the string "true" or "false".
		if (asset != null)
		{
			BooleanQuery query = new BooleanQuery();

			query.add(new BooleanClause(new TermQuery(new Term("guid", asset
					.getId())), BooleanClause.Occur.MUST));
			query.add(new BooleanClause(new TermQuery(new Term("version", asset
					.getVersion())), BooleanClause.Occur.MUST));

			query.add(new BooleanClause(new TermQuery(new Term("submission",
					String.valueOf(asset.isSubmissionAsset()))), BooleanClause.Occur.MUST));

			additionalQueries.getAndQueries().add(query);
		}

		if (artifactSearcher == null)
		{
			artifactSearcher = new ArtifactSearch(artifactObjects
					.getSearchReferenceData());
		} else
		{
			if (fsData != null)
			{
				artifactSearcher.setSearchReferenceData(fsData);
			}
		}

		DocListResult docList;
		try
		{
			docList = artifactSearcher.getMatchingDocs(
					processArtifactQueries(escapedQueries),
					Collections.EMPTY_LIST, luceneSort, offset, maxResults,
					additionalQueries, orSearchResults);
		} catch (InvalidQueryException e)
		{
			try
			{
				// The fallback escapes the original queries, not the colon-escaped ones, so colons
				// are escaped only once.
				List<String> allQueriesExcaped = new ArrayList<String>();

				for (String strQuery : textQueries)
				{
					allQueriesExcaped.add(SearchUtil
							.escapeLuceneCharacters(strQuery));
				}

				docList = artifactSearcher.getMatchingDocs(
						processArtifactQueries(allQueriesExcaped),
						Collections.EMPTY_LIST, luceneSort, offset, maxResults,
						additionalQueries, orSearchResults);
			} catch (IOException e1)
			{
				// The searcher is closed and cleared so that the next call creates a new one.
				artifactSearcher.close();
				artifactSearcher = null;

				throw new RAMRuntimeException(e1);
			}catch(BooleanQuery.TooManyClauses e1)
			{
				throw new RAMRuntimeException(CoreMessages.getString("error_too_many_clauses"), e1);
			}
		} catch (IOException e)
		{
			artifactSearcher.close();
			artifactSearcher = null;

			throw new RAMRuntimeException(e);
		}catch(BooleanQuery.TooManyClauses e)
		{	
			throw new RAMRuntimeException(CoreMessages.getString("error_too_many_clauses"), e);
		}

		IArtifact[] results = new SearchArtifact[docList.getDocCount()];

		int i = 0;
		// Attribute queries are built from the first text query only and are null when there are
		// no queries.
		AbstractAttributeQuery[] attributeQueries = (AbstractAttributeQuery[]) null;
		if (textQueries.size() > 0)
		{
			attributeQueries = AttributeQueryFactory.getAttributeQueries(
					textQueries.get(0), true);
		}
		for (Iterator iter = docList.getDocs().iterator(); iter.hasNext(); i++)
		{
			Doc document = (Doc) iter.next();

			results[i] = new SearchArtifact(document, attributeQueries);
		}

		return results;
	}

	/**
	 * Creates a query matching the given assets, each restricted by the
	 * user's download query.
	 * 
	 * @return the query, or <code>null</code> if there are no asset ids.
	 */
	private Query createArtifactQuery(IUser user, Set assetIds,
			IndexConfig indexConfig) throws InvalidQueryException
	{
		// The download query is built even when there are no asset ids.
		BooleanQuery artifactQuery = null;
		Query downloadQuery = createDownloadQuery(user, indexConfig);

		// Each asset id is ANDed with the user's download query, and the per-asset queries are
		// ORed, so an asset matches only if the user may download it.
		if (assetIds != null && assetIds.size() > 0)
		{
			artifactQuery = new BooleanQuery();
			Iterator iter = assetIds.iterator();
			while (iter.hasNext())
			{
				BooleanQuery assetQuery = new BooleanQuery();
				String assetId = (String) iter.next();
				Term assetTerm = new Term("_id_", assetId);
				assetQuery.add(new BooleanClause(new TermQuery(assetTerm),
						BooleanClause.Occur.MUST));
				assetQuery.add(new BooleanClause(downloadQuery,
						BooleanClause.Occur.MUST));
				artifactQuery.add(new BooleanClause(assetQuery,
						BooleanClause.Occur.SHOULD));
			}
			return artifactQuery;
		}
		return artifactQuery;
	}

	/**
	 * Creates a query matching assets whose forum id field contains any of
	 * the given forum ids.
	 * 
	 * @return the query, or <code>null</code> if there are no forum ids.
	 */
	private Query createForumQuery(IUser user, Collection<String> forumIds,
			IndexConfig indexConfig) throws InvalidQueryException
	{
		BooleanQuery forumQuery = null;

		if (forumIds != null && forumIds.size() > 0)
		{
			forumQuery = new BooleanQuery();
			for (String assetId : forumIds)
			{
				// The forum id is wrapped in wildcards, so a field holding several ids still
				// matches. For example, id 42 gives the pattern *42*.
				Term assetTerm = new Term("_forumId_", new StringBuilder("*")
						.append(assetId).append("*").toString());
				WildcardQuery assetQuery = new WildcardQuery(assetTerm);
				forumQuery.add(new BooleanClause(assetQuery,
						BooleanClause.Occur.SHOULD));
			}
			return forumQuery;
		}
		return forumQuery;
	}

	/**
	 * Creates a query restricting results by management style: only standard
	 * assets when shadow assets are not searched, or everything except shadow
	 * assets when published artifacts are shown as children.
	 * 
	 * @return the required query, or <code>null</code> if no restriction is
	 *         needed.
	 * @throws InvalidQueryException
	 *             - if the query is invalid.
	 */
	private Query createAdditionalShadowAssetQuery(IUser user,
			boolean searchShadowAssets, boolean publishedArtifactAsChildren)
			throws InvalidQueryException
	{
		BooleanQuery shadowAssetQuery = null;

		BooleanQuery assetQuery = new BooleanQuery();

		// Without shadow assets, only assets with the standard management style match.
		if (!searchShadowAssets)
		{
			Term searchShadowAssetTerm = new Term(
					"_shadowfromserver_",
					Integer
							.toString(ManagementStyle.STANDARD_LITERAL
									.getValue()));
			assetQuery.add(new BooleanClause(new TermQuery(
					searchShadowAssetTerm), BooleanClause.Occur.MUST));
			shadowAssetQuery = new BooleanQuery();
			shadowAssetQuery.add(new BooleanClause(assetQuery, BooleanClause.Occur.SHOULD));

		} else
		{
			// When shadow assets are shown as children, the shadow style is excluded here because
			// those assets are searched separately. With shadow assets searched but not as
			// children, null is returned and no restriction applies.
			if (publishedArtifactAsChildren)
			{
				Term assetTerm = new Term(
						"_shadowfromserver_", Integer
								.toString(ManagementStyle.SHADOW_LITERAL
										.getValue()));

				assetQuery.add(new BooleanClause(new TermQuery(assetTerm),
						BooleanClause.Occur.MUST_NOT));

				shadowAssetQuery = new BooleanQuery();
				shadowAssetQuery.add(new BooleanClause(assetQuery, BooleanClause.Occur.SHOULD));

			}
		}
		return shadowAssetQuery;
	}

	/**
	 * Always restricts to assets with the shadow management style, for the separate shadow asset
	 * search.
	 */
	private Query createAdditionalShadowAssetQuery()
			throws InvalidQueryException
	{
		BooleanQuery shadowAssetQuery = null;

		BooleanQuery assetQuery = new BooleanQuery();

		Term searchShadowAssetTerm = new Term(
				"_shadowfromserver_", Integer
						.toString(ManagementStyle.SHADOW_LITERAL.getValue()));
		assetQuery.add(new BooleanClause(new TermQuery(searchShadowAssetTerm),
				BooleanClause.Occur.MUST));
		shadowAssetQuery = new BooleanQuery();
		shadowAssetQuery.add(new BooleanClause(assetQuery, BooleanClause.Occur.MUST));

		return shadowAssetQuery;
	}
}
