package com.ibm.ram.repository.assets;
import com.ibm.fsearch.InvalidQueryException;
import com.ibm.fsearch.search.FacetedSearchReferenceData;
import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.common.emf.AssetRelationshipKind;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.internal.common.bundles.StoredMessage;
import com.ibm.ram.internal.common.util.SearchUtil;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.fsearch.artifacts.ArtifactSearch;
import com.ibm.ram.repository.fsearch.assets.AssetSearchEngine;
import com.ibm.ram.repository.fsearch.assets.AssetValidObjects;
import com.ibm.ram.repository.fsearch.assets.SearchConfigImpl;
import com.ibm.ram.repository.fsearch.forums.ForumSearch;
import com.ibm.ram.repository.fsearch.util.ValidObjects;
import com.ibm.ram.repository.search.cache.LRUCache;
import com.ibm.ram.repository.search.cache.SearchRoleCache;
import com.ibm.ram.repository.search.query.QueryAccessor;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.RepositoryRoleInfo;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.TermQuery;

/**
 * Several overloads take raw List parameters and pass Collections.EMPTY_LIST, so unchecked
 * conversions happen throughout the class.
 */
@SuppressWarnings( { "unchecked"})
public class AssetManager {
	private static final Logger logger = Logger.getLogger(AssetManager.class);

	/**
	 * Indicates the index is in the process of creation and that the search requested could not be completed due to the
	 * index being busy.
	 */
	public static class IndexerBusy extends RAMRuntimeException {

		private static final long serialVersionUID = 1L;

		/**
		 * The constructor is package-private and logs a warning itself, so every throw is logged
		 * once at the point it is created.
		 */
		IndexerBusy() {
			super(
					"IOException during splash page search.  If this is a new installation or the local folder has been changed it may be several minutes before the index is created.",
					true);
			logger.warn(getLocalizedMessage());
		}
	}

	/**
	 * Orders assets by version, ascending or descending.
	 */
	public static class AssetVersionComparator implements Comparator<IAssetInformation> {
		private boolean descending;

		public AssetVersionComparator(boolean descending) {
			this.descending = descending;
		}

		/**
		 * Descending order swaps the arguments rather than negating the result, which keeps the
		 * order correct even if compareVersions returns Integer.MIN_VALUE.
		 */
		public int compare(IAssetInformation assetA, IAssetInformation assetB) {
			return descending
					? com.ibm.ram.internal.common.util.Utilities.compareVersions(assetB.getVersion(), assetA.getVersion())
					: com.ibm.ram.internal.common.util.Utilities.compareVersions(assetA.getVersion(), assetB.getVersion());
		}
	}

	/**
	 * Maximum number of search results
	 */
	public static final int MAX_NUMBER_OF_RESULTS = 1000;
	/**
	 * Indicates Sort results by ascending order
	 */
	public static final String SORT_DIRECTION_ASC = "asc";
	/**
	 * Indicates sort results by descending order
	 */
	public static final String SORT_DIRECTION_DESC = "desc";

	/**
	 * Field used to sort by asset name
	 */
	public static final String SORT_NAME = SearchUtil.getSortableField("_name_");
	/**
	 * Field used to sort by asset version
	 */
	public static final String SORT_VERSION = SearchUtil.getSortableField("_version_");
	/**
	 * Field used to sort by source name
	 */
	public static final String SORT_SERVER = SearchUtil.getSortableField("_remoteservername_");
	/**
	 * Field used to sort by asset type
	 */
	public static final String SORT_TYPE = SearchUtil.getSortableField("_type_");
	/**
	 * Field used to sort by relevancy
	 */
	public static final String SORT_RELEVANCE = "score";
	/**
	 * Field used to sort by asset state
	 */
	public static final String SORT_STATE = SearchUtil.getSortableField("_state_");
	/**
	 * Field used to sort by last modified date
	 */
	public static final String SORT_LAST_MODIFIED = "_lastModified_";
	/**
	 * Field used to retrieve assets by last modified document order
	 */
	public static final String SORT_LAST_INDEX_MODIFIED = "doc";

	/**
	 * Field used to sort by asset group
	 */
	public static final String SORT_GROUP = SearchUtil.getSortableField("_group_");

	/**
	 * Field used to sort by asset rating
	 */
	public static final String SORT_RATING = "_rating_";

	/**
	 * Field used to sort by asset submitter
	 */
	public static final String SORT_SUBMITTER = "_submitter_";

	/**
	 * Field used to sort by the day the asset was last submitted
	 */
	public static final String SORT_SUBMIT_DATE = "_submitDateTime_";
	/**
	 * Field used to sort by the day the asset status was changed to approved
	 */
	public static final String SORT_APPROVE_DATE = "_stateApproveDateTime_";;
	/**
	 * Field used to sort by the day the asset status was changed to archived
	 */
	public static final String SORT_ARCHIVE_DATE = "_stateArchiveDateTime_";;
	/**
	 * Field used to sort by the day the asset status was changed to as is
	 */
	public static final String SORT_ASIS_DATE = "_stateAsIsDateTime_";;
	/**
	 * Field used to sort by the day the asset status was changed to draft
	 */
	public static final String SORT_DRAFT_DATE = "_stateDraftDateTime_";;
	/**
	 * Field used to sort by the day the asset status was changed to eval review
	 */
	public static final String SORT_EVALREVIEW_DATE = "_stateEvalReviewDateTime_";;
	/**
	 * Field used to sort by the day the asset status was changed to plan review
	 */
	public static final String SORT_PLANREVIEW_DATE = "_statePlanReviewDateTime_";;
	/**
	 * Field used to sort by the day the asset status was changed to retired
	 */
	public static final String SORT_RETIRE_DATE = "_stateRetireDateTime_";;
	/**
	 * Field used to sort by the day the asset status was changed to review
	 */
	public static final String SORT_REVIEW_DATE = "_stateReviewDateTime_";;

	/**
	 * Field used to sort by asset global id
	 */
	public static final String SORT_GUID = SearchUtil.getSortableField("_guid_");

	/**
	 * Default sort field
	 */
	public static final String DEFAULT_SORT = SORT_NAME;

	/**
	 * Default forum sort field
	 */
	public static final String DEFAULT_FORUM_SORT = "tid";

	/**
	 * Default keyword sort field
	 */
	public static final String DEFAULT_KEYWORD_SORT = SORT_RELEVANCE;

	/**
	 * Query prefix name for asset name
	 */
	public static final String QUERY_NAME = "name";
	/**
	 * Query prefix name for asset version
	 */
	public static final String QUERY_VERSION = "version";
	/**
	 * Query prefix name for asset global id
	 */
	public static final String QUERY_GUID = "id";
	/**
	 * Query prefix name for community id
	 */
	public static final String QUERY_COMMUNITY_ID = "gid";
	/**
	 * Query prefix name for asset dbid
	 */
	public static final String QUERY_DBID = "dbid";
	/**
	 * Query prefix name for asset description
	 */
	public static final String QUERY_DESCRIPTION = "description";
	/**
	 * Query prefix name for asset owner
	 */
	public static final String QUERY_OWNER = "owner";
	/**
	 * Query prefix name for asset artifact
	 */
	public static final String QUERY_ARTIFACT = "artifact";

	public static final String QUERY_DATE = "lastModified";

	public static final String QUERY_RATING = "rating";

	public static final String QUERY_STATE = "state";

	public static final String QUERY_LAST_MODIFIED_BY = "lastModifiedBy";
	/**
	 * Query prefix name for artifact name
	 */
	public static final String QUERY_ARTIFACT_NAME = "name";
	/**
	 * Query prefix name for artifact path
	 */
	public static final String QUERY_ARTIFACT_PATH = "path";
	/**
	 * Query prefix name for artifact mime (type)
	 */
	public static final String QUERY_ARTIFACT_PRIMARY_TYPE = "mime";
	/**
	 * Query prefix name for artifact label (genre)
	 */
	public static final String QUERY_ARTIFACT_GENRE = "label";
	/**
	 * Query prefix name for artifact content
	 */
	public static final String QUERY_ARTIFACT_CONTENT = "content";
	/**
	 * Query prefix name for artifact title
	 */
	public static final String QUERY_ARTIFACT_TITLE = "title";

	public static final String QUERY_ATTRIBUTE_NAME = "attributeName";

	public static final String QUERY_ATTRIBUTE_VALUE = "attributeValue";

	// Fields with no entry here, such as SORT_SERVER, SORT_GUID and DEFAULT_FORUM_SORT, get null
	// from getDefaultSortDirection, so callers must handle a missing direction.
	public static Map<String, String> defaultSortDirection;

	static {
		// Keys are the constant values themselves, so a lookup must use the same constant, for
		// example SORT_NAME rather than the raw "_name_".
		defaultSortDirection = new HashMap<String, String>();
		defaultSortDirection.put(SORT_NAME, SORT_DIRECTION_ASC);
		defaultSortDirection.put(SORT_VERSION, SORT_DIRECTION_ASC);
		defaultSortDirection.put(SORT_TYPE, SORT_DIRECTION_ASC);
		defaultSortDirection.put(SORT_SUBMIT_DATE, SORT_DIRECTION_DESC);
		defaultSortDirection.put(SORT_APPROVE_DATE, SORT_DIRECTION_DESC);
		defaultSortDirection.put(SORT_ARCHIVE_DATE, SORT_DIRECTION_DESC);
		defaultSortDirection.put(SORT_ASIS_DATE, SORT_DIRECTION_DESC);
		defaultSortDirection.put(SORT_DRAFT_DATE, SORT_DIRECTION_DESC);
		defaultSortDirection.put(SORT_EVALREVIEW_DATE, SORT_DIRECTION_DESC);
		defaultSortDirection.put(SORT_PLANREVIEW_DATE, SORT_DIRECTION_DESC);
		defaultSortDirection.put(SORT_RETIRE_DATE, SORT_DIRECTION_DESC);
		defaultSortDirection.put(SORT_REVIEW_DATE, SORT_DIRECTION_DESC);
		defaultSortDirection.put(SORT_STATE, SORT_DIRECTION_ASC);
		defaultSortDirection.put(SORT_GROUP, SORT_DIRECTION_ASC);
		defaultSortDirection.put(SORT_LAST_MODIFIED, SORT_DIRECTION_DESC);
		defaultSortDirection.put(SORT_RELEVANCE, SORT_DIRECTION_DESC);
		defaultSortDirection.put(SORT_RATING, SORT_DIRECTION_DESC);
		defaultSortDirection.put(SORT_SUBMITTER, SORT_DIRECTION_ASC);
		defaultSortDirection.put(SORT_LAST_INDEX_MODIFIED, SORT_DIRECTION_DESC);

	}

	public static String getDefaultSortDirection(String sortField) {

		return (String) defaultSortDirection.get(sortField);
	}

	// Holds an asset together with its lazily built manifest builder and change state.
	// ASSET_NOT_FOUND has a null asset, so getManifestBuilder must not be called on that instance.
	private static class AssetInfo {
		public IAsset asset;
		private ManifestBuilder manifestBuilder;
		public StoredMessage changes;
		public boolean changed;
		public boolean createMetric;

		public AssetInfo(IAsset asset) {
			this.asset = asset;
		}

		/**
		 * The builder is fetched on the first call and reused afterwards, so every caller shares
		 * one builder per AssetInfo.
		 */
		public ManifestBuilder getManifestBuilder() {
			if (manifestBuilder == null)
				manifestBuilder = asset.getManifestBuilder(false);
			return manifestBuilder;
		}
	}

	// This is static, but its only clause is added in the private constructor. The singleton
	// holder calls that constructor exactly once, so the query ends up with exactly one MUST
	// clause.
	private static BooleanQuery userSearchableAssets = new BooleanQuery();

	// Query prefix patterns, matching a field name followed by a colon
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
	public static final Pattern REVIEWER_PATTERN;
	public static final Pattern REVIEWER_PATTERN_MATCHER;
	public static final Pattern REVIEW_BOARD_PATTERN;
	public static final Pattern REVIEW_BOARD_PATTERN_MATCHER;
	private static final Pattern ARTIFACT_NAME_PATTERN;
	private static final Pattern ARTIFACT_PATH_PATTERN;
	private static final Pattern ARTIFACT_TITLE_PATTERN;
	private static final Pattern ARTIFACT_TYPE_PATTERN;
	private static final Pattern ARTIFACT_GENRE_PATTERN;
	private static final Pattern ARTIFACT_CONTENT_PATTERN;
	private static final Pattern NEW_LINE_PATTERN;
	private static final AssetRelationshipKind[] STANDARD_ONLY;
	private static final AssetRelationshipKind[] OWNER_ONLY;
	private static final AssetRelationshipKind[] REVIEWER_ONLY;
	private static final AssetRelationshipKind[] REVIEW_BOARD_ONLY;
	private static AssetInfo ASSET_NOT_FOUND;
	private static final IRepositoryAccess.CurrentAssetFromHistory HISTORY_NOT_FOUND;

	static {
		// These patterns are unanchored and find() matches substrings, so "id(\\s*:)" also matches
		// the tail of "dbid :". Group 1 captures the whitespace and colon, so a replacement can
		// keep the original separator.
		ASSET_GUID_PATTERN = Pattern.compile("id(\\s*:)");
		ASSET_NAME_PATTERN = Pattern.compile("name(\\s*:)");
		ASSET_VERSION_PATTERN = Pattern.compile("version(\\s*:)");
		ASSET_DESCRIPTION_PATTERN = Pattern.compile("description(\\s*:)");
		ASSET_OWNER_PATTERN = Pattern.compile("owner(\\s*:)");
		ASSET_ARTIFACT_PATTERN = Pattern.compile("artifact(\\s*:)");
		ASSET_DBID_PATTERN = Pattern.compile("dbid(\\s*:)");
		ASSET_DATE_PATTERN = Pattern.compile("lastModified(\\s*:)");
		ASSET_RATING_PATTERN = Pattern.compile("rating(\\s*:)");
		ASSET_STATE_PATTERN = Pattern.compile("state(\\s*:)");
		ASSET_LAST_MODIFIED_PATTERN = Pattern.compile("lastModifiedBy(\\s*:)");
		ASSET_ATTRIBUTE_NAME_PATTERN = Pattern.compile("attributeName(\\s*:)");
		ASSET_ATTRIBUTE_VALUE_PATTERN = Pattern.compile("attributeValue(\\s*:)");
		// The reluctant match stops at the first ')' that follows a character other than '('. For
		// example, "reviewer:(bob) x" matches "reviewer:(bob)", "reviewer:(a(b))" matches only
		// "reviewer:(a(b)", and "reviewer:()" does not match at all.
		REVIEWER_PATTERN = Pattern.compile("reviewer:\\(.*?[^\\(]\\)");
		// This is the same pattern wrapped in ".*" so that matches() can test a whole string. '.'
		// does not cross line breaks, so multi-line text never matches.
		REVIEWER_PATTERN_MATCHER = Pattern.compile(".*reviewer:\\(.*?[^\\(]\\).*");
		REVIEW_BOARD_PATTERN = Pattern.compile("reviewBoard:\\(.*?[^\\(]\\)");
		REVIEW_BOARD_PATTERN_MATCHER = Pattern.compile(".*reviewBoard:\\(.*?[^\\(]\\).*");
		ARTIFACT_NAME_PATTERN = Pattern.compile("name(\\s*:)");
		ARTIFACT_PATH_PATTERN = Pattern.compile("path(\\s*:)");
		ARTIFACT_TITLE_PATTERN = Pattern.compile("title(\\s*:)");
		ARTIFACT_TYPE_PATTERN = Pattern.compile("mime(\\s*:)");
		ARTIFACT_GENRE_PATTERN = Pattern.compile("label(\\s*:)");
		ARTIFACT_CONTENT_PATTERN = Pattern.compile("content(\\s*:)");
		NEW_LINE_PATTERN = Pattern.compile("\n");
		STANDARD_ONLY = new AssetRelationshipKind[] { AssetRelationshipKind.STANDARD_LITERAL };
		OWNER_ONLY = new AssetRelationshipKind[] { AssetRelationshipKind.OWNER_LITERAL };
		REVIEWER_ONLY = new AssetRelationshipKind[] { AssetRelationshipKind.REVIEWER_LITERAL };
		REVIEW_BOARD_ONLY = new AssetRelationshipKind[] { AssetRelationshipKind.REVIEW_BOARD_LITERAL };
		// These are shared instances. AssetInfo fields are public and mutable, so changing this
		// object would affect every user of it.
		ASSET_NOT_FOUND = new AssetInfo(null);
		HISTORY_NOT_FOUND = new IRepositoryAccess.CurrentAssetFromHistory(0, null, false, null, -1);
	}

	// The holder class defers construction until the first getInstance call, and class loading
	// makes that construction thread-safe. If construction throws, for example because the cache
	// size property is missing and Integer.parseInt fails, the class initialization fails and
	// later calls throw NoClassDefFoundError.
	private static class AssetManagerInstance {
		private static final AssetManager _instance = new AssetManager();
	}

	public static AssetManager getInstance() {
		return AssetManagerInstance._instance;

	}

	private AssetValidObjects assetObjects;
	private ValidObjects artifactObjects;

	private ValidObjects forumObjects;

	private AssetSearchEngine assetSearcher;

	private ArtifactSearch artifactSearcher;

	private ForumSearch forumSearcher;

	private List<String> oldSearchResults;

	private Map<String, String[]> recentSearchResults;

	// The size comes from "com.ibm.ram.search.cache.size" and is read once, when the singleton is
	// built. The keys are role lists, and List equality depends on order, so the same roles in a
	// different order form a separate entry.
	private LRUCache<List<RepositoryRoleInfo>, SearchResults> splashPageResultsCache = LRUCache
			.createLRUCache(Integer.parseInt(ConfigurationManager.getInstance().getProperty("com.ibm.ram.search.cache.size")),
					600000L);

	// Cache for recent updates
	private LRUCache<List<RepositoryRoleInfo>, SearchResults> recentUpdatesCache = LRUCache
			.createLRUCache(Integer.parseInt(ConfigurationManager.getInstance().getProperty("com.ibm.ram.search.cache.size")),
					600000L);

	private LRUCache<Object, Integer> recentCommunityAssets = LRUCache
			.createLRUCache(Integer.parseInt(ConfigurationManager.getInstance().getProperty("com.ibm.ram.search.cache.size")),
					600000L);

	private SearchRoleCache assetIndexRoleFilterCache = new SearchRoleCache("_roles_");

	private AssetManager() {
		userSearchableAssets.add(new BooleanClause(new TermQuery(new Term("_userSearchableAsset_", Boolean.TRUE.toString())), BooleanClause.Occur.MUST));
	}

	// Synchronized so that concurrent first calls on the singleton create only one
	// AssetValidObjects.
	private synchronized AssetValidObjects getValidObjects() {
		if (assetObjects == null)
			assetObjects = new AssetValidObjects(new SearchConfigImpl());
		return assetObjects;
	}

	private synchronized ValidObjects getArtifactObjects() {
		if (artifactObjects == null)
			artifactObjects = new ValidObjects(new com.ibm.ram.repository.fsearch.artifacts.SearchConfigImpl());
		return artifactObjects;
	}

	// Synchronized so that concurrent refreshes cannot create two engines or interleave reference
	// data updates.
	private synchronized void refreshAssetSearcher() {
		ValidObjects validObjects = getValidObjects();
		FacetedSearchReferenceData fsData;
		try {
			// An IOException from refresh is turned into the unchecked IndexerBusy, so callers see
			// that the index is busy rather than a checked I/O failure.
			fsData = getValidObjects().refresh(false);
		} catch (IOException e) {
			throw new IndexerBusy();
		}
		// The first call builds the engine from the reference data after refresh. Later calls
		// replace the data only when refresh returns non-null, and a null result leaves the
		// current data in place.
		if (assetSearcher == null)
			assetSearcher = AssetSearchEngine.getInstance(validObjects.getSearchReferenceData());
		else if (fsData != null)
			assetSearcher.setSearchReferenceData(fsData);
	}

	private synchronized ValidObjects getForumObjects() {
		if (forumObjects == null)
			forumObjects = new ValidObjects(new com.ibm.ram.repository.fsearch.forums.SearchConfigImpl());
		return forumObjects;
	}

	/**
	 * Search existing assets for matching asset.
	 * 
	 * @param query
	 *            the search query
	 * @return result set
	 * @throws InvalidQueryException
	 */
	public SearchResults searchAssets(final QueryAccessor query) throws InvalidQueryException {
		// A null term becomes an empty list. Unlike the String overloads, an empty string here is
		// still added as a term.
		List<String> terms = new ArrayList<String>();
		if (query.getTerms() != null)
			terms.add(query.getTerms());

		// If CalculateFacetMatches is true return 100 facet matches otherwise pass -1
		return searchAssets(query.getUser(), terms, query.getArtifactOnlyTerms(), query.getFacetSelections(), query.getFacetSelections(), query.getSort(), query.getSortDirection(),
				query.getOffSet(), query.getMaxResults(), query.isSearchArtifacts(), query.isRecordSearch(), query.isSearchShadowAssets(), query.isPublishedArtifactsAsChildren(),
				query.isSearchForums(), query.isUserSearchableAssetsOnly(), query.isCalculateFacetMatches() ? 100 : -1);
	}

	/**
	 * Search existing assets for matching asset. This method will return facets counts.
	 * 
	 * @param user
	 *            the user
	 * @param searchText
	 *            the query string
	 * @param searchArtifacts
	 *            set to true to include searching artifacts
	 * @param recordSearch
	 *            true to include the search in the recorded searches
	 * @return result set
	 * @throws InvalidQueryException
	 */
	public SearchResults searchAssets(final IUser user, final String searchText, boolean searchArtifacts, boolean recordSearch) throws InvalidQueryException {
		// Null or empty text becomes an empty query list. The defaults are no artifact-only terms,
		// no facets, null sort and direction, offset 0, max results -1, shadow assets included,
		// published artifacts not as children, no forums, user-searchable assets only, and 100
		// facet matches.
		return searchAssets(user, !Utilities.isEmptyString(searchText) ? Collections.singletonList(searchText) : Collections.EMPTY_LIST, null, Collections.EMPTY_LIST,
				Collections.EMPTY_LIST, null, null, 0, -1, searchArtifacts, recordSearch, true, false, false, true, 100);
	}

	/**
	 * Search existing assets for matching asset. This method will return facets counts.
	 * 
	 * @param user
	 *            the user
	 * @param textQueries
	 *            the query strings
	 * @param facetSelections
	 *            list of facet selections
	 * @param allSelections
	 *            list of all selections
	 * @param searchArtifacts
	 *            true to search artifacts in the result set
	 * @param recordSearch
	 *            true to include the search in the recorded searches
	 * @return result set
	 * @throws InvalidQueryException
	 */
	public SearchResults searchAssets(final IUser user, final List textQueries, List facetSelections, List allSelections, boolean searchArtifacts, boolean recordSearch)
			throws InvalidQueryException {
		// The defaults are null sort and direction, offset 0, max results -1, shadow assets
		// included, no forums, user-searchable assets only, and 100 facet matches.
		return searchAssets(user, textQueries, null, facetSelections, allSelections, null, null, 0, -1, searchArtifacts, recordSearch, true, false, false, true, 100);
	}

	/**
	 * Search existing assets for matching asset. This method will return facets counts.
	 * 
	 * 
	 * @param user
	 *            the user
	 * @param searchText
	 *            the query string
	 * @param searchArtifacts
	 *            true to search artifacts in the result set
	 * @param recordSearch
	 *            true to include the search in the recorded searches
	 * @param searchShadowAssets
	 *            true to include shadow assets in the result set
	 * @return result set
	 * @throws InvalidQueryException
	 */
	public SearchResults searchAssets(final IUser user, final String searchText, boolean searchArtifacts, boolean recordSearch, boolean searchShadowAssets)
			throws InvalidQueryException {
		// This is the same as the four-argument String overload except that the caller chooses
		// whether shadow assets are included.
		return searchAssets(user, !Utilities.isEmptyString(searchText) ? Collections.singletonList(searchText) : Collections.EMPTY_LIST, null, Collections.EMPTY_LIST,
				Collections.EMPTY_LIST, null, null, 0, -1, searchArtifacts, recordSearch, searchShadowAssets, false, false, true, 100);
	}

	/**
	 * Search existing assets for matching asset. This method will return facets counts.
	 * 
	 * @param user
	 *            the user
	 * @param textQueries
	 *            the query string
	 * @param facetSelections
	 *            list of facet selections
	 * @param allSelections
	 *            list of all selections
	 * @param searchArtifacts
	 *            true to search artifacts in the result set
	 * @param recordSearch
	 *            true to include the search in the recorded searches
	 * @param searchShadowAssets
	 *            true to include shadow assets in the result set
	 * @return result set
	 * @throws InvalidQueryException
	 */
	public SearchResults searchAssets(final IUser user, final List textQueries, List facetSelections, List allSelections, boolean searchArtifacts, boolean recordSearch,
			boolean searchShadowAssets) throws InvalidQueryException {
		// The defaults are null sort and direction, offset 0, max results -1, no forums,
		// user-searchable assets only, and 100 facet matches. Only the shadow asset flag comes
		// from the caller.
		return searchAssets(user, textQueries, null, facetSelections, allSelections, null, null, 0, -1, searchArtifacts, recordSearch, searchShadowAssets, false, false, true, 100);
	}

	/**
	 * Search for existing assets based on passed in sort field, offset, and number of records requested
	 * 
	 * @param user
	 *            the user
	 * @param textQueries
	 *            the query strings
	 * @param facetSelections
	 *            list of facet selections
	 * @param allSelections
	 *            list of all selections
	 * @param sort
	 *            sort field to sort by
	 * @param sortDirection
	 *            direction of the sort
	 * @param offset
	 *            offset of the first result
	 * @param maxResults
	 *            number of results requested
	 * @param searchArtifacts
	 *            true to search artifacts in the result set
	 * @param recordSearch
	 *            true to include the search in the recorded searches
	 * @param searchShadowAssets
	 *            boolean value to include Shadow Assets in the result set
	 * @param publishedArtifactAsChildren
	 *            boolean value to include Artifacts published as a single asset, as children to the asset in the result
	 *            set
	 * @param searchForums
	 *            true to search forums
	 * @return result set
	 * @throws InvalidQueryException
	 */
	public SearchResults searchAssets(final IUser user, final List textQueries, List facetSelections, List allSelections, String sort, String sortDirection, int offset,
			int maxResults, boolean searchArtifacts, boolean recordSearch, boolean searchShadowAssets, boolean publishedArtifactAsChildren, boolean searchForums)
			throws InvalidQueryException {
		// Only artifact-only terms, the user-searchable restriction and the facet count are fixed
		// here: none, true and 100.
		return searchAssets(user, textQueries, null, facetSelections, allSelections, sort, sortDirection, offset, maxResults, searchArtifacts, recordSearch, searchShadowAssets,
				publishedArtifactAsChildren, searchForums, true, 100);
	}

	/**
	 * Search for existing assets based on passed in sort field
	 * 
	 * @param user
	 *            the user
	 * @param textQueries
	 *            the query strings
	 * @param facetSelections
	 *            list of facet selections
	 * @param allSelections
	 *            list of all selections
	 * @param sort
	 *            sort field to sort by
	 * @param sortDirection
	 *            direction of the sort
	 * @param searchArtifacts
	 *            true to search artifacts in the result set
	 * @param recordSearch
	 *            true to include the search in the recorded searches
	 * @param searchShadowAssets
	 *            boolean value to include Shadow Assets in the result set
	 * @param publishArtifactAsChildren
	 *            boolean value to include Artifacts published as a single asset, as children to the asset in the result
	 *            set
	 * @param searchForums
	 *            true to search forums
	 * @return result set
	 * @throws InvalidQueryException
	 */
	public SearchResults searchAssets(final IUser user, final List textQueries, List facetSelections, List allSelections, String sort, String sortDirection, boolean searchArtifacts,
			boolean recordSearch, boolean searchShadowAssets, boolean publishArtifactAsChildren, boolean searchForums) throws InvalidQueryException {
		// Like the paging overload, but with offset 0 and max results -1.
		return searchAssets(user, textQueries, null, facetSelections, allSelections, sort, sortDirection, 0, -1, searchArtifacts, recordSearch, searchShadowAssets,
				publishArtifactAsChildren, searchForums, true, 100);
	}
}
