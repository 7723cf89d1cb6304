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
import com.ibm.ram.internal.rest.RequestStatus;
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
import com.ibm.fsearch.search.Facet;
import com.ibm.fsearch.search.FacetCountResult;
import com.ibm.fsearch.search.FacetItem;
import com.ibm.fsearch.search.FacetSelection;
import com.ibm.fsearch.search.QueryList;
import com.ibm.fsearch.search.SearchDoc;
import com.ibm.fsearch.search.SearchResult;
import com.ibm.ram.internal.common.util.FacetConverter;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.search.cache.SortCache;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import org.apache.lucene.search.Query;
import com.ibm.fsearch.Doc;
import com.ibm.fsearch.config.IndexConfig;
import com.ibm.fsearch.search.DocListResult;
import com.ibm.fsearch.search.FacetedSearch;
import com.ibm.ram.common.emf.ManagementStyle;
import com.ibm.ram.internal.common.data.FacetSelectionSO;
import com.ibm.ram.internal.common.data.SearchNode;
import com.ibm.ram.repository.audit.ActivityManager;
import com.ibm.ram.repository.search.query.AbstractAttributeQuery;
import com.ibm.ram.repository.search.query.AttributeQueryFactory;
import com.ibm.ram.repository.util.DataUtilities;
import java.util.Collection;
import org.apache.lucene.search.Sort;
import org.apache.lucene.search.WildcardQuery;
import com.ibm.fsearch.config.IFacetMappingsSet;
import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.problems.Forum;
import com.ibm.ram.problems.ProblemServiceFactory;
import com.ibm.ram.repository.sdo.AssetType;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.search.query.EntitlementQueryUtilities;
import com.ibm.ram.repository.search.query.QueryUtilities;
import com.ibm.ram.common.util.AssetUtil;
import com.ibm.ram.repository.assets.AssetRatings.AssetFeedback;
import com.ibm.ram.repository.audit.ActivityManager.UpdateMetricFields;
import com.ibm.ram.repository.core.IRepositoryAccess.AssetNotFoundException;
import com.ibm.ram.repository.core.IRepositoryAccess.CurrentAssetFromHistory;
import com.ibm.ram.repository.sdo.SDOFactory;
import com.ibm.ram.repository.sdo.Tag;
import com.ibm.ram.repository.sdo.User;
import com.ibm.ram.repository.sdo.UserRelationship;
import com.ibm.ram.repository.search.query.BasicQuery;
import com.ibm.ram.repository.search.query.QueryBuilder;
import com.ibm.ram.repository.security.IInternalUser;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.repository.security.RAMAssetEntitlementException;
import com.ibm.ram.repository.security.RAMEntitlementException;
import commonj.sdo.DataObject;
import java.sql.Timestamp;
import com.ibm.ram.common.util.InputStreamInformation;
import com.ibm.ram.common.util.ValidationManager;
import com.ibm.ram.defaultprofile.RelatedAsset;
import com.ibm.ram.repository.core.AssetTypeManager;
import com.ibm.ram.repository.core.RepositoryValidationManager;
import com.ibm.ram.repository.review.ReviewManager;
import com.ibm.ram.repository.review.ramdefault.ASISReviewConfiguration;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.storage.AccessContext;
import com.ibm.ram.repository.storage.StorageAccess;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import com.ibm.ram.common.data.RelationshipRange;
import com.ibm.ram.common.emf.ArtifactDetail;
import com.ibm.ram.common.emf.util.ArtifactAdapter;
import com.ibm.ram.common.util.ArtifactCacheUtil;
import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.common.util.DeltaAssetFileBuilder;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.DefaultprofileFactory;
import com.ibm.ram.defaultprofile.Description;
import com.ibm.ram.internal.common.util.ArtifactUtilities;
import com.ibm.ram.internal.common.util.RelationshipRangeUtility;
import com.ibm.ram.repository.core.AssetRelationshipManager;
import com.ibm.ram.repository.core.IRepositoryAccess.AssetAlreadyExistsException;
import com.ibm.ram.repository.core.IRepositoryAccess.AssetLockedException;
import com.ibm.ram.repository.core.IRepositoryAccess.CollisionDetectedException;
import com.ibm.ram.repository.core.IRepositoryAccess.DeadlockException;
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.sdo.AssetRelationType;
import com.ibm.ram.repository.sdo.State;
import com.ibm.ram.repository.util.RemoteFileUtilities;
import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import com.ibm.ram.common.data.CommunityInformation;
import com.ibm.ram.common.emf.SubscriptionFrequency;
import com.ibm.ram.internal.common.util.AbstractMimeTypeResolver;
import com.ibm.ram.repository.subscription.SubscriptionManager;
import org.eclipse.emf.ecore.util.EcoreUtil;
import com.ibm.ram.repository.review.Message;
import com.ibm.ram.repository.security.IUserGroupInformation;
import java.util.LinkedHashMap;
import com.ibm.ram.internal.jaxb.util.AssetPropOptions;
import com.ibm.ram.internal.rest.RAMRestException;
import com.ibm.ram.repository.rest.RestUtils;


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
		 * The constructor logs a warning itself, so every throw is logged once at the point it is
		 * created. It is public as the web services' client reads the fault back into this class.
		 */
		public IndexerBusy() {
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
	public static final String SORT_APPROVE_DATE = "_stateApproveDateTime_";
	/**
	 * Field used to sort by the day the asset status was changed to archived
	 */
	public static final String SORT_ARCHIVE_DATE = "_stateArchiveDateTime_";
	/**
	 * Field used to sort by the day the asset status was changed to as is
	 */
	public static final String SORT_ASIS_DATE = "_stateAsIsDateTime_";
	/**
	 * Field used to sort by the day the asset status was changed to draft
	 */
	public static final String SORT_DRAFT_DATE = "_stateDraftDateTime_";
	/**
	 * Field used to sort by the day the asset status was changed to eval review
	 */
	public static final String SORT_EVALREVIEW_DATE = "_stateEvalReviewDateTime_";
	/**
	 * Field used to sort by the day the asset status was changed to plan review
	 */
	public static final String SORT_PLANREVIEW_DATE = "_statePlanReviewDateTime_";
	/**
	 * Field used to sort by the day the asset status was changed to retired
	 */
	public static final String SORT_RETIRE_DATE = "_stateRetireDateTime_";
	/**
	 * Field used to sort by the day the asset status was changed to review
	 */
	public static final String SORT_REVIEW_DATE = "_stateReviewDateTime_";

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
		// Keys are the constant values themselves; getDefaultSortDirection also finds SORT_NAME under
		// the raw "_name_".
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
		// the pages name a field as the index stores it ("_name_"), the constants as it sorts ("sort_name_")
		String direction = defaultSortDirection.get(sortField);
		return direction != null ? direction : defaultSortDirection.get(SearchUtil.getSortableField(sortField));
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
		// These patterns are unanchored and find() matches substrings; the id pattern starts at a
		// word boundary, so it leaves the tail of "dbid :" to the dbid pattern. Group 1 captures the
		// whitespace and colon, so a replacement can keep the original separator.
		ASSET_GUID_PATTERN = Pattern.compile("\\bid(\\s*:)");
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

	/**
	 * Runs a search of the asset index again, for a result whose hits or reader were let go.
	 */
	public FacetedSearch.InternalResults internalResearch(FacetedSearch.QueryData queryData) throws IOException {
		refreshAssetSearcher();
		return assetSearcher.getMatchingDocs(queryData);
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
		return searchAssets(user, !Utilities.isEmptyString(searchText) ? new ArrayList(Collections.singletonList(searchText)) : Collections.EMPTY_LIST, null, Collections.EMPTY_LIST,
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
		return searchAssets(user, !Utilities.isEmptyString(searchText) ? new ArrayList(Collections.singletonList(searchText)) : Collections.EMPTY_LIST, null, Collections.EMPTY_LIST,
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
      
      return new SearchResults(user, results, artifactMap, shadowAssetMap, forumMap);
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
      SearchResults searchResults = splashPageResultsCache.get(roles);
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
      SearchResults searchResults = recentUpdatesCache.get(roles);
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
      
      Integer resultCount = recentCommunityAssets.get(key);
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
               FacetItem item = facet.getItems().get(y);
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
         FacetItem resultFacetItem = resultFacet.getItems().get(x);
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
				Term assetTerm = new Term("_forumId_", "*"
						+ assetId + "*");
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
        Asset_sdo assetSDO = root.getAssets().get(0);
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
        Asset_sdo assetSDO = root.getAssets().get(0);
        return new RAMAsset(assetSDO);
    }
    
    private RAMAsset primGetAsset(int assetDBID, IRepositoryAccess repositoryAccess) throws IRepositoryAccess.AssetNotFoundException
    {

        RAMDataRoot root = repositoryAccess.getAssetForId(assetDBID); 
        Asset_sdo assetSDO = root.getAssets().get(0);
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
	

	public IAsset getAsset(IUser user, String id, String version, boolean submissionAsset) throws AssetNotFoundException {
		// A null version or one containing "*" is resolved to a concrete version by searching
		// first. Any other version is loaded directly.
		if (version == null || version.indexOf("*") != -1) {
			try {
				StringBuffer query = new StringBuffer(SearchUtil.getExactFieldQuery("_guid_",id, false));
				query.append(' ');
				query.append(SearchUtil.getExactFieldQuery("_submission_", String.valueOf(submissionAsset)));
				if (version != null) {
					query.append(' ');
					// The fuzzy version clause is added only when a version pattern was given. A
					// null version matches every version of the guid with the given submission
					// flag.
					query.append(SearchUtil.getFuzzyFieldQuery("_version_", version, false));
				}
				QueryBuilder qb = new QueryBuilder(user);
				qb.setSort(SORT_VERSION);
				qb.setSortDecending();
				qb.setCalculateFacetMatches(false);
				// Older assets that have been shadowed should also be included
				qb.setSearchShadowAssets(true);
				qb.addQuery(new BasicQuery(query.toString()));			
				SearchResults results = searchAssets(qb);
				List assets = results.getAssetList();
				// Only the version lookup runs as the repository process user; the load below
				// still uses the caller, so entitlements are still enforced on the asset that is
				// returned.
				if (assets == null || assets.size() <= 0) {
					// No results for this user (due to entitlements)
					qb.setUser(com.ibm.ram.repository.security.SecurityManager.getManager().getUser("ram.repositoryprocess")); //$NON-NLS-1$
					results = searchAssets(qb);
					assets = results.getAssetList();
				}
				// If neither search finds a match, version keeps the caller's value, which may be
				// null or still contain "*", and that value is passed on to primGetAsset.
				if (assets != null && assets.size() > 0) {
					// Results are sorted descending, so the first one is the highest matching version
					AbstractSearchAsset searchAsset = (AbstractSearchAsset) assets.get(0);
					version = searchAsset.getVersion();
				}	
			} catch (InvalidQueryException e) {
				throw new AssetNotFoundException(e.getLocalizedMessage());
			}
		}
		try {
			return primGetAsset(user, id, version, submissionAsset, true);
		} catch (AssetNotFoundException e) {
			// When loading by guid and version fails, the history lookup maps the pair to the
			// current asset's database id, and that asset is loaded instead under the same user.
			CurrentAssetFromHistory current = getCurrentAssetFromHistory(id, version, submissionAsset); 
			return primGetAsset(user,current.getDbid(), true);
		}
		
	}
	
	/**
	 * Searches for an asset based on its database identifier value. This method
	 * should only be used internally to the repository. Remote api users must
	 * use the search api to locate assets, and then use the search result
	 * (IAssetInformation) to load assets by guid/version.
	 * 
	 * @param user The user attempting to retrieve the asset.
	 * @param assetDBID The assets database id.
	 * @return The asset. An AssetNotFoundException is thrown if an asset could
	 *         not be retrieved.
	 * @throws AssetNotFoundException
	 */
	public IAsset getAsset(IUser user, int assetDBID) throws AssetNotFoundException {
		return primGetAsset(user, assetDBID, false);
	}
	
	public AssetIdentification getAssetIdentification(int assetDBID) throws AssetNotFoundException {
		return getRepositoryAccess().getAssetIdentification(assetDBID);
	}
	

	public String getAssetVersionFromHistory(String id, String version,  boolean submission) throws AssetNotFoundException {
		CurrentAssetFromHistory current = getCurrentAssetFromHistory(id, version, submission); 
		return current.getVersion();
	}
	public CurrentAssetFromHistory getCurrentAssetFromHistory(String id, String version,  boolean submission) throws AssetNotFoundException {
		IRepositoryAccess repo = IRepositoryAccess.FACTORY.getInstance();
		return repo.getAssetCurrentVersionFromHistory(id,version,submission,false); 
	}
	public CurrentAssetFromHistory getCurrentAssetFromHistory(AssetIdentification assetIdentification) throws AssetNotFoundException {
		return getCurrentAssetFromHistory(assetIdentification.getGUID(), assetIdentification.getVersion(), assetIdentification.isPendingAsset());
	}
	public CurrentAssetFromHistory getCurrentAssetFromHistory(IAssetInformation assetInformation) throws AssetNotFoundException {
		return getCurrentAssetFromHistory(assetInformation.getId(), assetInformation.getVersion(), assetInformation.isSubmissionAsset());
	}
	public String getAssetVersionFromHistory(IAssetInformation assetInfo) throws AssetNotFoundException {
		return getAssetVersionFromHistory(assetInfo.getId(), assetInfo.getVersion(), assetInfo.isSubmissionAsset());
	}
	public String getAssetVersionFromHistory(AssetIdentification assetIdentification) throws AssetNotFoundException {
		return getAssetVersionFromHistory(assetIdentification.getGUID(), assetIdentification.getVersion(), assetIdentification.isPendingAsset());
	}
	
	

	public AssetMetrics getAssetMetrics(IUser user,
			IAsset asset) throws AssetNotFoundException {
		assertReadDetails(user, asset);
		return new AssetMetrics((RAMAsset) asset);
	}

	public AssetRatings getAssetRatings(IUser user, IAsset asset) throws AssetNotFoundException {
		assertReadDetails(user, asset);
		return new AssetRatings((RAMAsset) asset);
	}

	public AssetTag[] getAssetTags(IUser user, IAsset asset) throws AssetNotFoundException {
		assertReadDetails(user, asset);
		IRepositoryAccess repositoryAccess = getRepositoryAccess();
		RAMDataRoot root = repositoryAccess.getTagsForAsset(getAssetSDO(asset));
		List tagList = root.getTags();
		AssetTag[] tags = new AssetTag[tagList.size()];
		int userId = ((IInternalUser)user).getDBUser().getId();
		for (int i = 0; i < tags.length; i++) {
			Tag tag = (Tag) tagList.get(i);
			// Only tags created by the calling user carry user information and are flagged as the
			// user's own. Tags by other users get null and false.
			IUserInformation userInfo = userId == tag.getUserId() ? user : null;
			tags[i] = new AssetTag(tag.getId(), asset, userInfo, tag.getTag(), tag.getLabel(), (userInfo != null));
		}
		return tags;
	}

	/**
	 * Returns the tags by the given user on the given asset
	 * @param user
	 * @param asset
	 * @return
	 * @throws AssetNotFoundException
	 */
	public AssetTag[] getAssetTagsByUser(IUser user, IAsset asset)
			throws AssetNotFoundException {
		assertReadDetails(user, asset);
		RAMDataRoot root = getRepositoryAccess().getTagsForAsset(getAssetSDO(asset));
		List tagList = root.getTags();
		List userTagList = new ArrayList();
		// Tags are matched to the caller by database user id, not by uid.
		int userId = ((IInternalUser)user).getDBUser().getId();
		Iterator iter = tagList.iterator();
		while (iter.hasNext()) {
			Tag tag = (Tag) iter.next();
			if (tag.getUserId() == userId) {
				userTagList.add(new AssetTag(tag.getId(), asset, user, tag.getTag(), tag.getLabel(), true));
			}
		}
		return (AssetTag[]) userTagList.toArray(new AssetTag[userTagList.size()]);
	}

	/**
	 * Returns the assets the given user has tagged with the given tag.
	 * @param user the user whose tags are used.
	 * @param tag The tag to return assets for
	 * @return an IAsset array of the assets tagged with this tag
	 */
	public IAsset[] getAssetsByUserAndTag(IUser user, String tag) {
		RAMDataRoot tagsRoot = getRepositoryAccess().getTagsForUserAndTag(((IInternalUser)user).getDBUser(), tag);
		// The array is sized from the asset list, and i is advanced by the loop header, so each
		// asset fills the next slot.
		IAsset[] assets = new IAsset[tagsRoot.getAssets().size()];
		int i = 0;
		for(Iterator iter = tagsRoot.getAssets().iterator(); iter.hasNext();i++){
			Asset_sdo assetSDO = (Asset_sdo)iter.next();
			assets[i] = new RAMAsset(assetSDO);
		}
		return assets;
		
	}
	/**
	 * Gets the facets (tags and count) for this logged in user
	 * @param user the logged in user
	 * @return A Facet object containing the name and occurances of this tags
	 */
	public Facet getTagCountsByUser(IUser user){
		final List userTags = getRepositoryAccess().getUserTagsForUser(((IInternalUser)user).getDBUser());
		Facet tags = new Facet("fTag", new ArrayList());
		for(Iterator iter = userTags.iterator(); iter.hasNext();){
			IRepositoryAccess.UserTag tag = (IRepositoryAccess.UserTag)iter.next();
			FacetItem item = new FacetItem(tags.getFacetName(),tag.getTag(), tag.getCount());
			tags.getItems().add(item);
		}
		// Items are sorted by tag name using String.compareTo, which is case-sensitive, so "B"
		// sorts before "a".
		Collections.sort(tags.getItems(),new Comparator() {
			public int compare(Object item, Object item2) {
				return ((FacetItem) item).getItemName().compareTo(((FacetItem) item2).getItemName());
			}
		}); 
		return tags;
	}

	/**
	 * Tag a RAM asset with a label. The tag can be searched for using queries
	 * in the search api.
	 * 
	 * @param user the user
	 * @param asset the asset to tag.
	 * @param label the label that will be used for the tags
	 * 
	 * @throws AssetNotFoundException If the asset has been deleted or does 
	 * not exist.
	 */
	public void tagAsset(IUser user, IAsset asset, String label) throws AssetNotFoundException {
		assertTagAsset(user, asset);
		AssetTag[] assetTags = AssetTag.createTagsFromLabel(label);
		insecureTagAsset(user, asset, assetTags);
	}
	
	/**
	 * Tag a RAM asset with a label. The tag can be searched for using queries
	 * in the search api.
	 * 
	 * @param user the user
	 * @param asset the asset to tag.
	 * @param assetTags the collection of asset tags that will be used to tag 
	 * the asset
	 * 
	 * @throws AssetNotFoundException If the asset has been deleted or does 
	 * not exist.
	 */
	public void tagAsset(IUser user, IAsset asset, AssetTag[] assetTags) throws AssetNotFoundException {
		assertTagAsset(user, asset);
		insecureTagAsset(user, asset, assetTags);
	}

	/**
	 * This method performs no entitlement check, so callers must assert first, as both tagAsset
	 * overloads do. All tags go into one data root and are written by a single applyTagChanges
	 * call. One 601 activity is recorded per tag, and an empty array writes nothing new.
	 */
	private void insecureTagAsset(IUser user, IAsset asset, AssetTag[] assetTags) throws AssetNotFoundException {
		int userId = ((IInternalUser)user).getDBUser().getId();
		IRepositoryAccess access = getRepositoryAccess();
		RAMDataRoot rootCreateTags = access.createEmptyDataRoot();
		Asset_sdo tagAsset = getRepositoryAccess().addAssetToRoot(rootCreateTags, getAssetSDO(asset));

		for (int i = 0; i < assetTags.length; i++) {
			Tag tag = SDOFactory.eINSTANCE.createTag();
			tag.setAsset(tagAsset);
			tag.setUserId(userId);
			tag.setLabel(assetTags[i].getLabel());
			tag.setTag(assetTags[i].getTag());
			rootCreateTags.getTags().add(tag);
			ActivityManager.getInstance().recordActivitySDO(601, null, getAssetSDO(asset), ((IInternalUser)user).getDBUser(),0,tag.getTag(), null);
		}
		access.applyTagChanges(rootCreateTags);
	}


	/**
	 * 
	 * Delete the given tag on the given asset
	 * @param user
	 * @param asset
	 * @param tag
	 * @throws AssetNotFoundException 
	 */
	public void deleteTag(IUser user, IAsset asset, String tag) throws AssetNotFoundException {
		// The user's own tag whose text equals the argument is deleted. If only other users hold
		// that text, the method throws before anything is deleted. If nothing matches, the
		// unchanged root is still passed to applyTagChanges.
		assertReadDetails(user, asset);
		IRepositoryAccess access = getRepositoryAccess();
		RAMDataRoot root = access.getTagsForAsset(getAssetSDO(asset));
		boolean othersTag = false;
		for(Iterator iter = root.getTags().iterator();iter.hasNext();){
			Tag dbTag = (Tag)iter.next();
			if(dbTag.getTag().equals(tag)){
				othersTag = dbTag.getUserId() != ((IInternalUser)user).getDBUser().getId();
				if (othersTag)
					continue;
				ActivityManager.getInstance().recordActivitySDO(603, null, dbTag.getAsset(), ((IInternalUser)user).getDBUser(),0,dbTag.getTag(), null);
				((DataObject)dbTag).delete();
				break;
			}
		}
		if (othersTag)
			throw new RAMEntitlementException(user.getUid(), asset.getGroup().getId(), CoreMessages.getString("errorMessage_delete_tags")); //$NON-NLS-1$
		access.applyTagChanges(root);
		
	}
	
	/**
	 * 
	 * Delete the given tag from all assets tagged by the given user
	 * @param user
	 * @param tag
	 */
	public void deleteAllTags(IUser user, String tag){
		IRepositoryAccess access = getRepositoryAccess();
		RAMDataRoot root = access.getTagsForUserAndTag(((IInternalUser)user).getDBUser(), tag);
		for (Iterator iter = root.getTags().iterator(); iter.hasNext();) {
			Tag dbTag = (Tag) iter.next();
			// The tag is taken out of the list through the iterator before delete(), so the list
			// is not changed outside the iterator during the loop.
			iter.remove();
			ActivityManager.getInstance().recordActivitySDO(603, null, dbTag.getAsset(), ((IInternalUser)user).getDBUser(),0,dbTag.getTag(), null);
			((DataObject)dbTag).delete();
		}
		access.applyTagChanges(root);
	}
	
	public void renameAllTags(IUser user,String tag,String newLabel){
		IRepositoryAccess access = getRepositoryAccess();
		User dbUser = ((IInternalUser)user).getDBUser();
		RAMDataRoot root = access.getTagsForUserAndTag(dbUser, tag);
		AssetTag[] newTags = AssetTag.createTagsFromLabel(newLabel);
		List addTags = new ArrayList();
		// Replacement tags are collected in addTags and added after the loop, because adding to
		// root.getTags() while iterating over it would break the iterator. Each old tag is
		// replaced by every tag parsed from newLabel. That gives one 603 activity and
		// newTags.length 601 activities per tagged asset. If newLabel yields no tags, the old tags
		// are only deleted.
		for (Iterator iter = root.getTags().iterator(); iter.hasNext();) {
			Tag dbTag = (Tag) iter.next();
			Asset_sdo assetSDO = dbTag.getAsset();
			iter.remove();
			//Delete the old tag
			ActivityManager.getInstance().recordActivitySDO(603, null, assetSDO, ((IInternalUser)user).getDBUser(),0,dbTag.getTag(), null);
			((DataObject)dbTag).delete();
			//Add the newly named tag
			for(int i = 0;i < newTags.length;i++){
				Tag newDbTag = SDOFactory.eINSTANCE.createTag();
				newDbTag.setAsset(assetSDO);
				newDbTag.setUserId(dbUser.getId());
				newDbTag.setLabel(newTags[i].getLabel());
				newDbTag.setTag(newTags[i].getTag());
				addTags.add(newDbTag);
				ActivityManager.getInstance().recordActivitySDO(601, null, assetSDO, ((IInternalUser)user).getDBUser(),0,newTags[i].getTag(), null);
			}
		}
		root.getTags().addAll(addTags);
		access.applyTagChanges(root);
	}

	public AssetReviews getAssetReviews(IUser user, IAsset asset) {
		assertReadDetails(user, asset);
		return new AssetReviews(asset);
	}	
	
	/**
	 * Rates an asset.
	 * @param anonymous If true, the feddback will be added as an anonymous rating.
	 * @param user The user to add a rating for.
	 * @param asset The asset to rate.
	 * @param rating The rating value (1-5)
	 * @param feedback The feedback text that goes along with the rating.
	 * @param ratingTimestamp A timestamp to reset the rating date to. Specify null to accept the current timestamp.
	 * @return The metrid Id associated with this rating.
	 * @throws AssetNotFoundException
	 * @throws InvalidRatingException 
	 * @throws InvalidTextLengthException
	 */
	public long rateAsset(boolean anonymous, IUser user, IAsset asset, int rating, String feedback, Timestamp ratingTimestamp) throws AssetNotFoundException, InvalidRatingException, InvalidTextLengthException {
		assertRateAsset(user, asset);
		long metricID = -1;
		feedback = com.ibm.ram.internal.common.util.Utilities.stripHTML(feedback);
		// Line breaks are replaced by "<br>" before the 1024 limit is checked, so each break adds
		// the four characters of "<br>" toward that limit.
		feedback = NEW_LINE_PATTERN.matcher(feedback).replaceAll("<br>");
		// The rating must be between 1 and 5 inclusive. It is checked only after the rate
		// entitlement and the feedback cleanup have run.
		if (rating < 1 || rating > 5) throw new InvalidRatingException(rating);
		if (feedback != null && feedback.length() > 1024) throw new InvalidTextLengthException(feedback.length(), 1024);
		IRepositoryAccess repositoryAccess = getRepositoryAccess();
		int ratingType;
		// Anonymous takes precedence over reviewer, and reviewer over a plain user, when choosing
		// the metric type.
		if (anonymous) {
			ratingType = 380; 
		} else if (canReviewerRate(user, asset)){
			ratingType = 310;
		} else {
			ratingType = 350; 			
		}
		AssetFeedback existingFeedback = null;
		// Anonymous users never look up earlier feedback, so each anonymous call records a new
		// rating instead of replacing one.
		if (user.isAnonymous() == false) {
			existingFeedback = getAssetRatings(user, asset).getUserFeedback(user); 
		}
		// An existing rating is updated in place and metricID stays -1, so callers get -1 back
		// whenever a rating is replaced rather than newly recorded.
		if (existingFeedback != null) {
			UpdateMetricFields upm = new ActivityManager.UpdateMetricFields(existingFeedback.getMetricID());
			upm.setMetricType(ratingType);
			upm.setNumberData(rating);
			upm.setStringData(feedback);
			if (ratingTimestamp  == null) {
				upm.resetTimestamp();
			} else {
				upm.setTimestamp(ratingTimestamp);
			}
			ActivityManager.getInstance().updateActivity(upm);
		} else {
			metricID = ActivityManager.getInstance().recordActivity(ratingType, null, asset, user, rating, feedback, null); 
		}
		// The asset is marked dirty after both an update and a new rating.
		repositoryAccess.markAssetDirty(getAssetSDO(asset).getId());
		return metricID;
	}
	

	/**
	 * Deletes the rating assocaited with the given user for the given asset.
	 * @param user The user whose rating is deleted.
	 * @param asset The rated asset.
	 */
	public void deleteRating(IUser user, IAsset asset) throws AssetNotFoundException {
		AssetFeedback existingFeedback = null;
		if (user.isAnonymous() == false) {
			existingFeedback = getAssetRatings(user, asset).getUserFeedback(user); 
		}
		if (existingFeedback != null) {
			IRepositoryAccess repositoryAccess = getRepositoryAccess();
			ActivityManager.getInstance().deleteActivity(existingFeedback.getMetricID());
			repositoryAccess.markAssetDirty(getAssetSDO(asset).getId());
		}
	}
	
	/**
	 * Updates an anonymous rating feedback.
	 * @param metricId The existing metricId for that rating. If metricId is not 
	 * found, nothing is updated.
	 * @param asset the asset
	 * @param user the user
	 * @param rating the rating 
	 * @param feedback the feedback
	 * @throws AssetNotFoundException
	 */
	public void updateAnonymousRating(long metricId, IAsset asset, IUser user, int rating,
			String feedback) throws AssetNotFoundException {
		// A metricId that is not found on this asset changes nothing. Only the rating and text are
		// updated; the metric type and timestamp stay as they were.
		if (asset.isSubmissionAsset()) return; // Can't rate pending assets
		AssetFeedback existingFeedback = getAssetRatings(user, asset).getFeedback(metricId); 
		if (existingFeedback != null) {
			UpdateMetricFields upm = new ActivityManager.UpdateMetricFields(metricId);
			upm.setNumberData(rating);
			upm.setStringData(feedback);			
			ActivityManager.getInstance().updateActivity(upm);
		}
	}
	
	/**
	 * Get user relationships for the given asset.
	 * @return an array of AssetRelationshipKind
	 */
	protected AssetRelationshipKind[] getUserRelationships(IUser user, IAsset asset) {
		boolean owner = false;
		boolean reviewer = false;
		boolean reviewboard = false;
		// The management permission allowed may only allow a specific user 
		// relationship. If the user does not have that relationship, they cannot
		// update the asset.
		List userRelationships = ((IInternalAsset)asset).getAssetSDO().getUserRelationships();
		for (Iterator iter = userRelationships.iterator(); iter.hasNext();) {
			UserRelationship urel = (UserRelationship) iter.next();
			// Relationship values 0 and 7 both count as owner, 1 as reviewer and 2 as review
			// board, and any other value is ignored.
			switch (urel.getRelationship().getValue()) {
				case AssetRelationshipKind.OWNER : 
				case 7:
					owner = true;
					break;
				case AssetRelationshipKind.REVIEWER : 
					reviewer = true;
					break;
				case AssetRelationshipKind.REVIEW_BOARD: 
					reviewboard = true;
					break;
			}
		}
		// Results always list owner, then reviewer, then review board. Single-kind results return
		// the shared static arrays, so callers must not modify the returned array.
		if (owner) {
			if (reviewer) {
				if (reviewboard) {					
					return new AssetRelationshipKind[] {
							AssetRelationshipKind.OWNER_LITERAL, 
							AssetRelationshipKind.REVIEWER_LITERAL,
							AssetRelationshipKind.REVIEW_BOARD_LITERAL};
				} else {
					return new AssetRelationshipKind[] {
							AssetRelationshipKind.OWNER_LITERAL, 
							AssetRelationshipKind.REVIEWER_LITERAL};
				}
			} else {
				if (reviewboard) {					
					return new AssetRelationshipKind[] {
							AssetRelationshipKind.OWNER_LITERAL, 
							AssetRelationshipKind.REVIEW_BOARD_LITERAL};					
				} else {				
					return OWNER_ONLY;
				}
			}
		} else {
			if (reviewer) {
				if (reviewboard) {
					return new AssetRelationshipKind[] {AssetRelationshipKind.REVIEWER_LITERAL, AssetRelationshipKind.REVIEW_BOARD_LITERAL};
				} else {
					return REVIEWER_ONLY;
				}
			} else {
				if (reviewboard) {
					return REVIEW_BOARD_ONLY;					
				} else {
					return STANDARD_ONLY;
				}
			}
		}
		
		
	}

	/**
	 * Returns a boolean indicating if the user can download the given asset.
	 * @param asset The asset to check if the ueser can download.
	 * @return true if the user can download
	 */	
	public boolean canDownload(IUser user, IAsset asset) {
		if (validateUserAssetForCan(user, asset)) {
			// There is an issue with trying to read the asset from the database
			return false;
		} 
		return user.isEntitled(asset, Entitlement.DOWNLOAD_ASSET_LITERAL);
	}
	
	/**
	 * Validates that the asset can be downloaded by the user. Throws a
	 * RAMAssetEntitlement exception if the user does not have permission
	 * to download the asset.
	 * 
	 * @param asset The asset to check if the user can download 
	 * @throws RAMAssetEntitlementException Throw if the user cannot download the
	 * asset.
	 */
	public void assertDownload(IUser user, IAsset asset)  {
		validateUserAssetForEntitlement(user, asset);
		user.assertEntitled(asset, Entitlement.DOWNLOAD_ASSET_LITERAL);
	}

	/**
	 * Returns a boolean indicating if the user can update the given asset.
	 * @param asset The asset to check if the user can update.
	 * @return true if the user can update
	 */	
	public boolean canUpdate(IUser user, IAsset asset) {
		// Returns false rather than throwing when validation of the user or asset fails. A pending
		// submission is rejected before any entitlement is checked.
		if (validateUserAssetForCan(user, asset)) {
			return false;
		} 
		else if (asset.isSubmissionPending()) {
			// A user should not be allowed to edit a pending review asset. 
			return false;
		}
		// If the user does not have update privilege, they cannot update.
		else if (user.isEntitled(asset, Entitlement.UPDATE_ASSET_LITERAL) == false) {
			return false;
		}
		else {
			// An administrator can always update, otherwise the management permission 
			// allowed property may only allow a specific user 
			// relationship. If the user does not have that relationship, they cannot
			// update the asset.
			if (user.isEntitled(asset, Entitlement.ADMIN_LITERAL) 
					|| AssetUtil.allowsUpdateByUserRelationship(asset.getManagementStyle(), getUserRelationships(user, asset))) {
				return true;
			}
			return false;
		}
	}
	
	/**
	 * Validates that the asset can be updated by the user. Throws a
	 * RAMAssetEntitlement exception if the user does not have permission
	 * to update the asset.
	 * 
	 * @param asset The asset to check if the user can update 
	 * @throws RAMAssetEntitlementException Throw if the user cannot update the
	 * asset.
	 */
	public void assertUpdate(IUser user, IAsset asset)  {
		// This check does not test isSubmissionPending, so it can pass for an asset where
		// canUpdate returns false. As in canUpdate, admin entitlement bypasses the relationship
		// restriction of the management style.
		validateUserAssetForEntitlement(user, asset);			
		user.assertEntitled(asset, Entitlement.UPDATE_ASSET_LITERAL);
				
		if ( !(user.isEntitled(asset, Entitlement.ADMIN_LITERAL) || 
				AssetUtil.allowsUpdateByUserRelationship(asset.getManagementStyle(), getUserRelationships(user, asset))) ) {
			throw new RAMAssetEntitlementException(user, asset,  Entitlement.UPDATE_ASSET_LITERAL);
		}
	}	
	
	/**
	 * Returns a boolean indicating if the user can submit a new guid with specific version.
	 * @param user The user to check if they can create a new version
	 * @param asset The asset to check if the ueser can create new version for.
	 * @return true if the user can create new version
	 */	
	public boolean canCreateNewVersion(IUser user, IAsset asset) {
		if (validateUserAssetForCan(user, asset)) {
			// There is an issue with trying to read the asset from the database
			return false;
		} 
		if (asset.isSubmissionPending() || asset.isSubmissionAsset()) {
			// Don't allow creating new versions of assets under review
			return false;
		}
		// Creating new versions requires update permission and a management
		// style that allows new versions.
		if (canUpdate(user, asset) && AssetUtil.allowsCreateNewVersion(asset.getManagementStyle())) {
			return true;			
		}
		return false;
	}
	
	/**
	 * Validates that the user can create a new versions of the asset. This 
	 * means to submit a new GUID with a specific version.)
	 * @param user The user to check if they can create a new version
	 * @param asset The asset to check if the user can create a new version 
	 * @throws RAMAssetEntitlementException Throw if the user cannot create a new version
	 */
	public void assertCreateNewVersion(IUser user, IAsset asset)  {
		// This throws the same exception for every reason canCreateNewVersion returns false,
		// including validation failures.
		if (canCreateNewVersion(user,asset)  == false) {
			throw new RAMAssetEntitlementException(user, "CreateNewVersionAsset",  asset);			
		}
	}	
	
	/**
	 * Returns a boolean indicating if the user can creat a duplicate of the asset.
	 * @param user The user to check if they can duplicate the asset
	 * @param asset The asset to check if the user can duplicate
	 * @return true if the user can create a duplicate of the asset
	 */	
	public boolean canDuplicate(IUser user, IAsset asset) {
		if (validateUserAssetForCan(user, asset)) {
			// There is an issue with trying to read the asset from the database
			return false;
		} 
		// To duplicate, the user must be able to submit, have download access for the asset
		// to be duplicated, the asset must not be a pending asset and its management
		// style must allow duplicates.
		if (canSubmit(user) 
				&& canDownload(user,asset)
				&& !asset.isSubmissionAsset()
				&& AssetUtil.allowsDuplicates(asset.getManagementStyle())) { 
			return true;
		} 
		return false;
	}
	
	/**
	 * Validates that the asset can be duplicate by the user. Throws a
	 * RAMAssetEntitlement exception if the user does not have permission
	 * to duplicate the asset.
	 * @param user The user to check if they can duplicate the asset
	 * @param asset  The asset to check if the user can duplicate 
	 * @throws RAMAssetEntitlementException Throw if the user cannot duplicate the asset.
	 */
	public void assertDuplicate(IUser user, IAsset asset)  {
		if (canDuplicate(user, asset) == false) {
			throw new RAMAssetEntitlementException(user, "DuplicateAsset", asset);
		}		
	}	
		
	/**
	 * Returns a boolean indicating if the user can change asset permissions for 
	 * the given asset. 
	 * <p>User must either be an administrator or an owner of the asset</p>
	 * @param user The user to check if they can change privilege
	 * @param asset The asset to check if the user can change permissions for
	 * @return true if the user can change permissions.
	 */
	public boolean canChangePermissions(IUser user, IAsset asset) {
		// An issue with the asset should result in a can call false.
		if (validateUserAssetForCan(user, asset)) {
			return false;
		} 
		if (asset.isSubmissionPending() || asset.isSubmissionAsset()) {
			// The asset is not in the repository yet.
			return false;
		}
		// To change permissions, the user must be an administrator or an owner of the asset. 
		IUserInformation[] users = asset.getOwners();
		// Owners are matched by exact uid string. Being an owner is enough without admin
		// entitlement, and the admin check runs only when no owner matched.
		for (int i = 0; i < users.length; i++) {
			String currentUid = users[i].getUid();
			if (user.getUid().equals(currentUid)) {
				return true;
			}		
		}
		if (user.isEntitled(asset, Entitlement.ADMIN_LITERAL) ) {
			return true;
		}
		return false;
	}
	
	/**
	 * Validates that the asset permissions can be changed by the user. Throws a
	 * RAMAssetEntitlement exception if the user does not have permission
	 * to change permissions on this asset.
	 * @param user The user to check if they can change asset permissions.
	 * @param asset The asset to check if the user can change their permissions to 
	 * @throws RAMAssetEntitlementException Throw if the user cannot change asset permissions.
	 */
	public void assertChangePermissions(IUser user, IAsset asset) {
		// Validation runs first so an invalid user or asset throws its own exception.
		// canChangePermissions alone would only return false in that case.
		validateUserAssetForEntitlement(user, asset);
		if (canChangePermissions(user, asset) == false) {
			throw new RAMAssetEntitlementException(user, "ChangeAssetPermission", asset);
		}		
	}
    
    /**
     * The message text is chosen by whether the map contains blockers. The map itself is kept so
     * callers can inspect every validation result.
     */
    public static class ValidationException extends Exception {
	    private static final long serialVersionUID = -6989781133111987601L;
	    private final Map<String, Object> validationMap;
	    
	    public ValidationException(Map<String, Object> vm){
		    super(ValidationManager.isAnyBlockers(vm)?
		    		CoreMessages.getString("AssetManager.37"):CoreMessages.getString("AssetManager.38")); //$NON-NLS-1$ //$NON-NLS-2$
		    this.validationMap = vm;
	    }
	    
	    public Map<String, Object> getValidationMap(){
	    	return validationMap;
	    }
	    
	    public boolean isAnyBlockers(){
	    	return ValidationManager.isAnyBlockers(getValidationMap());
	    }
    }
	/**
	 * Determine if a user can delete an asset. 
	 * 
	 * @param user - may be null
	 * @param asset 
	 * @return <code>true</code> if the user can delete the asset.
	 */
	public boolean canDelete(IUser user, IAsset asset) {
	    // First validate we have both a user and an asset
	    if (validateUserAssetForCan(user, asset)) return false;
	    // An asset with a pending submission can never be deleted, whatever the user's
	    // entitlements.
	    if (asset.isSubmissionPending()) return false;
	    return user.isEntitled(asset, Entitlement.DELETE_ASSET_LITERAL);
	}

	/**
	 * Same as {@link #canDelete(IUser, IAsset)}, but throws an exception when
	 * the entitlement test fails.
	 * 
	 * @throws RAMAssetEntitlementException if the user is not entitled to delete the asset.
	 */
	public void assertDelete(IUser user, IAsset asset) {
	    // validate we have both a user and an asset (throws exception if not)
	    validateUserAssetForEntitlement(user, asset);
	    // check asset delete entitlement
	    user.assertEntitled(asset, Entitlement.DELETE_ASSET_LITERAL);
	}
	
	/**
	 * Determine if a user can submit at all, i.e. whether there is any group
	 * the user may submit to.
	 * @return  <code>true</code> if the user can submit.
	 */
	public boolean canSubmit(IUser user) {
	    if (user == null) return false;
	    // Built on getSubmitGroups, so the id-1 exclusion applies. A user whose only create group
	    // is id 1, and who holds create on the repository group, gets false here.
	    if (getSubmitGroups(user).length != 0) return true;
	    else return false;
	}
	/**
	 * Determine if user can submit.  Throws exception if not.
	 * @see #canSubmit(IUser, ResourceGroup)
	 * @param user
	 * @param group
	 * @exception RAMAssetEntitlementException if user does not have entitlement to submit
	 */
	public void assertSubmit(IUser user, ResourceGroup group) {
	    // A null user or group is an argument error, unlike canSubmit, which returns false.
	    if (user == null || group == null) {
	        throw new IllegalArgumentException("User missing for entitlement test. "
	                + "User: \""+ user + "\" TeamSpace: \""+ group +"\"");
	    }
	    // validate user is entitled to submit
	    user.assertEntitled(group, Entitlement.CREATE_ASSET_LITERAL);
	}
	/**
	 * Determine whether user can submit an asset or not.
	 * 
	 * @see #assertSubmit(IUser, ResourceGroup)
	 * @param user
	 * @param group - may be null
	 * @return <code>true</code> if the user is entitled.
	 */
	public boolean canSubmit(IUser user, ResourceGroup group) {
	    // A null group gives false instead of throwing.
	    if (user == null || group == null) return false;
	    // validate user is entitled to submit
	    return user.isEntitled(group, Entitlement.CREATE_ASSET_LITERAL);
	}

	/**
	 * Same as {@link #canRetire(IUser, IAsset)}, but throws an exception when
	 * the entitlement test fails.
	 * 
	 * @throws RAMAssetEntitlementException if the user is not allowed to retire the asset.
	 */
	public void assertRetire(IUser user, IAsset asset) {
		validateUserAssetForEntitlement(user, asset);
		// Retiring is decided entirely by the review utilities, not by an entitlement literal. The
		// exception names the action "RetireAsset".
		if (!com.ibm.ram.repository.review.Utilities.isRetireAllowed(asset, user))
		    throw new RAMAssetEntitlementException(user, "RetireAsset", asset);
	}

	/**
	 * Determine whether user can retire an asset or not.
	 * 
	 * @param user
	 * @param asset
	 * @return true if retiring is allowed.
	 */
	public boolean canRetire(IUser user, IAsset asset) {
		if (validateUserAssetForCan(user, asset)) return false;
		return com.ibm.ram.repository.review.Utilities.isRetireAllowed(asset, user);
	}

	/**
	 * Same as {@link #canArchive(IUser, IAsset)}, but throws an exception when
	 * the entitlement test fails.
	 * 
	 * @throws RAMAssetEntitlementException if the user is not allowed to archive the asset.
	 */
	public void assertArchive(IUser user, IAsset asset) {
		validateUserAssetForEntitlement(user, asset);
		// Archiving is decided entirely by the review utilities. The exception names the action
		// "ArchiveAsset".
		if (!com.ibm.ram.repository.review.Utilities.isArchiveAllowed(asset, user))
		    throw new RAMAssetEntitlementException(user, "ArchiveAsset", asset);
	}

	/**
	 * Determine whether user can archive an asset or not.
	 * 
	 * @param user
	 * @param asset
	 * @return true if archiving is allowed.
	 */
	public boolean canArchive(IUser user, IAsset asset) {
		if (validateUserAssetForCan(user, asset)) return false;
		return com.ibm.ram.repository.review.Utilities.isArchiveAllowed(asset, user);
	}

	/**
	 * Get the groups the user is entitled to submit assets to. When the user
	 * holds the create entitlement on the repository group, the group with id 1
	 * is left out of the result.
	 * 
	 * @param user - may be null
	 * @return the groups, never null
	 */
	public ResourceGroup[] getSubmitGroups(IUser user) {
		// With no user, an empty array is returned instead of null, so callers can always read
		// length.
		if (user == null) return new ResourceGroup[0];
		ResourceGroup repositoryResourceGroup = com.ibm.ram.repository.security.SecurityManager.getManager()
				.getRepositoryResourceGroup();
		// Without create entitlement on the repository group, the entitled groups are returned as
		// they are, including any with id 1.
		if (!user.isEntitled(repositoryResourceGroup, Entitlement.CREATE_ASSET_LITERAL))
			return user.getEntitledGroups(Entitlement.CREATE_ASSET_LITERAL);
		ResourceGroup[] groups = user.getEntitledGroups(Entitlement.CREATE_ASSET_LITERAL);
		for (int i = 0; i < groups.length; i++) {
			// Only the first group with id 1 is removed, and only when the user holds create
			// entitlement on the repository group. Example: ids [4, 1, 9] give i = 1 and a new
			// array of length 2. The first copy takes [4] and the second copies one element from
			// index 2, giving [4, 9].
			if (groups[i].getId() == 1) {
				ResourceGroup[] ng = new ResourceGroup[groups.length - 1];
				System.arraycopy(groups, 0, ng, 0, i);
				System.arraycopy(groups, i + 1, ng, i, ng.length - i);
				return ng;
			}
		}
		// No group with id 1 was found, so the array from getEntitledGroups is returned as it is.
		return groups;
	}

	/**
	 * Determine whether user is able to rate an asset or not.
	 * 
	 * @param user
	 * @param asset can't be null
	 * @return true if the user can rate the asset.
	 */
	public boolean canRateAsset(IUser user, IAsset asset) {
		if (validateUserAssetForCan(user, asset)) return false;
		
		if (asset.isSubmissionAsset()) return false;
		
		// Rating also needs download entitlement through canDownload, and a management style that
		// allows ratings.
		if (canDownload(user, asset) && !asset.isSubmissionAsset()
				&& AssetUtil.allowsRatinges(asset.getManagementStyle()))
			return true;
		return false;
	}

	/**
	 * Same as {@link #canRateAsset(IUser,IAsset)}, but throws an exception when
	 * the entitlement test fails.
	 * 
	 * @throws RAMAssetEntitlementException if the user is not entitled to rate the asset
	 */
	public void assertRateAsset(IUser user, IAsset asset) {
		// Null input is not rejected with IllegalArgumentException here. It takes the canRateAsset
		// false path and surfaces as an entitlement exception named "RateAsset".
		if (!canRateAsset(user, asset))
		    throw new RAMAssetEntitlementException(user, "RateAsset", asset);
	}

	/**
	 * Determine whether user can read details of an asset or not.
	 * 
	 * @see #assertReadDetails(IUser, IAsset)
	 * @param user
	 * @param asset can't be null
	 * @return true if the user is entitled.
	 */
	public boolean canReadDetails(IUser user, IAsset asset) {
		if (validateUserAssetForCan(user, asset)) return false;
		return user.isEntitled(asset, Entitlement.READ_ASSET_DETAIL_LITERAL);
	}

	/**
	 * Same as {@link #canReadDetails(IUser, IAsset)}, but throws an exception
	 * when the entitlement test fails.
	 * 
	 * @throws RAMAssetEntitlementException if the user is not entitled to view
	 *         the asset details
	 */
	/**
	 * The checks of {@link #assertReadDetails(IUser, IAsset)}, which allocates no licence either.
	 */
	public void assertReadDetailsNoLicense(IUser user, IAsset asset) {
		assertReadDetails(user, asset);
	}

	public void assertReadDetails(IUser user, IAsset asset) {
	    // First validate we have both a user and an asset (throws exception if not)
	    validateUserAssetForEntitlement(user, asset);
	    // First special case if this is a community asset then we need to check the
	    // community entitlement to asset search or throw the exception that comes out of the system
	    if (asset.getManagementStyle() != ManagementStyle.COMMUNITY_LITERAL) {
	        // validate we have both a user and an asset (throws exception if not)
	        validateUserAssetForEntitlement(user, asset);
	        // Non-community assets need the read-detail entitlement on the asset itself.
	        user.assertEntitled(asset, Entitlement.READ_ASSET_DETAIL_LITERAL);
	    } else {
	        // Community assets are checked against the community search entitlement instead of
	        // read-detail.
	        CommunityAssetManager.getInstance().assertSearch(user, asset);	        
	    }
	}

	/**
	 * Determine whether user is able to tag an asset or not.
	 * 
	 * @param user
	 * @param asset can't be null
	 * @return true if the user is entitled.
	 */
	public boolean canTagAsset(IUser user, IAsset asset) {
		if (validateUserAssetForCan(user, asset)) return false;
		
		if (asset.isSubmissionAsset()) return false;
		
		return (canReadDetails(user, asset));
	}

	/**
	 * Same as {@link #canTagAsset(IUser,IAsset)}, but throws an exception when
	 * the entitlement test fails.
	 * 
	 * @throws RAMAssetEntitlementException if the user is not entitled to tag
	 *         the asset
	 */
	public void assertTagAsset(IUser user, IAsset asset) {
		validateUserAssetForEntitlement(user, asset);
		
		// Tagging has no entitlement literal of its own, so a failure is reported as missing
		// read-detail. This includes the case where the asset is a submission asset.
		if (!canTagAsset(user,asset))
            throw new RAMAssetEntitlementException(user, asset, Entitlement.READ_ASSET_DETAIL_LITERAL); //fall back on the asset entitlement for browse details of the asset
	}
	
	/**
	 * Determine whether user is able to read the discussion forum for an asset or not.
	 * 
	 * @param user
	 * @param asset can't be null
	 * @return true if the user is entitled.
	 */
	public boolean canReadDiscussion(IUser user, IAsset asset) {
		if (validateUserAssetForCan(user, asset)) return false;
		
		if (!AssetUtil.allowsForums(asset.getManagementStyle())) return false;
		
		if (asset.isSubmissionAsset()) return false;
		
		return user.isEntitled(asset, Entitlement.READ_ASSET_DETAIL_LITERAL);
	}
	
	/**
	 * Same as {@link #canReadDiscussion(IUser,IAsset)}, but throws an exception when
	 * the entitlement test fails.
	 * 
	 * @throws RAMAssetEntitlementException if the user is not entitled to read the
	 *         discussion for the asset
	 */
	public void assertReadDiscussion(IUser user, IAsset asset) {
	    // validate we have both a user and an asset (throws exception if not)
	    validateUserAssetForEntitlement(user, asset);
	    user.assertEntitled(asset, Entitlement.READ_ASSET_DETAIL_LITERAL);
	}
	
	/**
	 * Determine whether user is able to discuss (i.e. write / reply) an asset or not.
	 * 
	 * @param user
	 * @param asset can't be null
	 * @return true if the user is entitled.
	 */
	public boolean canDiscuss(IUser user, IAsset asset) {
		if (validateUserAssetForCan(user, asset)) return false;
		
		if (!AssetUtil.allowsForums(asset.getManagementStyle())) return false;
		
		if (asset.isSubmissionAsset()) return false;
		
		// Anonymous users may read a discussion but never post to it.
		if (user.isAnonymous()) return false; 
		
		else 
			return user.isEntitled(asset, Entitlement.READ_ASSET_DETAIL_LITERAL);
	}

	/**
	 * Same as {@link #canDiscuss(IUser,IAsset)}, but throws an exception when
	 * the entitlement test fails.
	 * 
	 * @throws RAMAssetEntitlementException if the user is not entitled to discuss
	 * the asset
	 */
	public void assertDiscuss(IUser user, IAsset asset) {
		validateUserAssetForEntitlement(user, asset);
		// Every failing condition is reported under "DiscussAsset": forums not allowed, a
		// submission asset, an anonymous user, or missing read-detail.
		if (!canDiscuss(user,asset))
		    throw new RAMAssetEntitlementException(user, "DiscussAsset", asset);
	}
	
	/**
	 * Determine whether user is able to administer an asset's forums or not.
	 * 
	 * @param user
	 * @param asset can't be null
	 * @return true if the user is entitled.
	 */
	public boolean canAdministerForums(IUser user, IAsset asset) {
		if (validateUserAssetForCan(user, asset)) return false;
		
		if (!AssetUtil.allowsForums(asset.getManagementStyle())) return false;
		
		if (asset.isSubmissionAsset()) return false;
		
		return user.isEntitled(asset, Entitlement.FORUM_ADMIN_LITERAL);
	}
	
	/**
	 * Validate user and asset parameters passed to a method.
	 * @return true if the user or the asset is missing
	 */
	private boolean validateUserAssetForCan(IUser user, IAsset asset)
	{
		// True means an argument is missing, so callers return false when this returns true.
		if (user == null || asset == null) return true;
		
		else return false;
	}
	
	/**
	 * Same as {@link #canAdministerForums(IUser,IAsset)}, but throws an exception when
	 * the entitlement test fails.
	 * 
	 * @throws RAMAssetEntitlementException if the user is not entitled to administer
	 * the asset's forums
	 */
	
	public void assertAdministerForums(IUser user, IAsset asset) {
		validateUserAssetForEntitlement(user, asset);
		// A management style without forums is reported as a missing forum-admin entitlement, even
		// if the user holds it.
		if (!AssetUtil.allowsForums(asset.getManagementStyle()))
		    throw new RAMAssetEntitlementException(user, asset, Entitlement.FORUM_ADMIN_LITERAL);
	    user.assertEntitled(asset, Entitlement.FORUM_ADMIN_LITERAL);
	}

	/**
	 * Determine whether user is able to administer an asset asset publishing or not.
	 * 
	 * @param user
	 * @param asset can't be null
	 * @return true if the user is entitled.
	 */
	public boolean canAdministerPublishing(IUser user, IAsset asset) {
		if (validateUserAssetForCan(user, asset)) return false;
		if (!AssetUtil.allowsPublishing(asset.getManagementStyle())) return false;
		return user.isEntitled(asset, Entitlement.PUBLISH_ADMIN_LITERAL);
	}
	
	/**
	 * Same as {@link #canAdministerPublishing(IUser,IAsset)}, but throws an exception when
	 * the entitlement test fails.
	 * 
	 * @throws RAMAssetEntitlementException if the user is not entitled to administer
	 * the asset's publishing
	 */
	public void assertAdministerPublishing(IUser user, IAsset asset) {
		validateUserAssetForEntitlement(user, asset);
		// A management style without publishing is reported as a missing publish-admin
		// entitlement, even if the user holds it.
		if (!AssetUtil.allowsPublishing(asset.getManagementStyle()))
		    throw new RAMAssetEntitlementException(user, asset, Entitlement.PUBLISH_ADMIN_LITERAL);
	    user.assertEntitled(asset, Entitlement.PUBLISH_ADMIN_LITERAL);
	}


	/**
	 * In order to be able to perform the review UI and other action surrounding reviews 
	 * a user needs to be able to browse reviews or have a relationship with the asset which
	 * gives contextual reason (they are in the review process for this asset).
	 * 
	 * @param asset The asset for which reviews are to be browsed
	 * @param user The user trying to browse the reviews
	 * 
	 * @throws RAMAssetEntitlementException if the user is not entitled to browse the
	 * asset's reviews
	 */
	public void assertBrowseReviews(IAsset asset, IUser user){
	    validateUserAssetForEntitlement(user, asset);
	 // The first check is to see if there are any reviews for this user to do for this asset
	    AssetReviews ar = getAssetReviews(user, asset);
	    // Having no review instances for this user and asset denies access outright. A
	    // REVIEW_BOARD or REVIEW_ASSET entitlement or ownership cannot override this, because
	    // those checks only run after this one.
	    if (ar.getReviewInstances().isEmpty()) {
	        throw new RAMAssetEntitlementException(user, "BrowseAssetReview", asset);
	    }
	    // Next check if they have REVIEW_BOARD entitlement for this asset
	    if (user.isEntitled(asset, Entitlement.REVIEW_BOARD_LITERAL)) {
	        return;
	    }
	    
	    // Now check if they have the REVIEW_ASSET entitlement for this asset
	    if (user.isEntitled(asset, Entitlement.REVIEW_ASSET_LITERAL)) {
	        return;
	    }
	    
	    // Lastly check if they are an asset owner
	    IUserInformation uis[] = asset.getOwners();
	    for (int i=0; i<uis.length; i++) {
	        // Ownership is matched by uid equality against each listed owner. An asset with no
	        // owners falls through to the exception.
	        if (uis[i].getUid().equals(user.getUid())) {
	            return;
	        }
	    }
	    
	    // If we get here then we didn't find a reason for them to be allowed to
	    // browse for reviews for this asset.
	    throw new RAMAssetEntitlementException(user, "BrowseAssetReview", asset);
	}
	
	/**
	 * Determine whether user is able to browse an asset's artifacts or not.
	 * 
	 * @see #assertBrowseArtifact(IUser,IAsset,String,String)
	 * @param user
	 * @param asset can't be null
	 * @param relativePath of artifact under the asset's content directory, if any.
	 * @param fileName of artifact in the directory, if any
	 * @return true if the user is entitled.
	 */
	public boolean canBrowseArtifact(IUser user, IAsset asset, String relativePath, String fileName) {
		// If there's no user we obviously can't browse.
		if (validateUserAssetForCan(user, asset)) return false;
		
		// Entitlement is resolved per artifact path and file name, not only per asset.
		return user.isEntitled(asset, relativePath, fileName, Entitlement.DOWNLOAD_ASSET_LITERAL);
	}
	
	/**
	 * Validates user and asset parameters passed to methods
	 */
	protected void validateUserAssetForEntitlement(IUser user, IAsset asset)
	{
		// A missing user or asset is treated as a programming error, not as a denied entitlement.
		if (user == null || asset == null) {
	        throw new IllegalArgumentException("User and/or asset missing for entitlement test. "
	                + "User: \""+ user + "\" Asset: \""+ asset +"\"");
		}
	}

	/**
	 * Same as {@link #canBrowseArtifact(IUser,IAsset,String,String)}, but
	 * throws an exception when the entitlement test fails.
	 * 
	 * @throws RAMAssetEntitlementException
	 */
	public void assertBrowseArtifact(IUser user, IAsset asset, String relativePath, String fileName) {
		validateUserAssetForEntitlement(user, asset);
		// Community assets are checked against the community search entitlement
		if (asset.getManagementStyle() != ManagementStyle.COMMUNITY_LITERAL) {
			validateUserAssetForEntitlement(user, asset);
			// The entitlement is tested against the given path and file. Community assets are
			// routed to the search check instead.
			user.assertEntitled(asset, relativePath, fileName, Entitlement.DOWNLOAD_ASSET_LITERAL);
		} else {
			CommunityAssetManager.getInstance().assertSearch(user, asset);
		}
	}

    /**
     * Determine if a user can subscribe. 
     * 
     * @param user
     * @param asset
     * @return <code>true</code> if the user can subscribe.
     */
    public boolean canSubscribe(IUser user, IAsset asset) {
        if (validateUserAssetForCan(user, asset)) return false;
        
        if (asset.isSubmissionAsset()) return false;
        
        return user.isEntitled(asset, Entitlement.SUBSCRIBE_TO_ASSET_LITERAL);
    }

	/**
	 * Same as {@link #canSubscribe(IUser, IAsset)}, but throws an exception when
	 * the entitlement test fails.
	 * 
	 * @throws RAMAssetEntitlementException if the user is not entitled to subscribe to the asset.
	 */
	public void assertSubscribe(IUser user, IAsset asset) {
	    // As with rating, a null user or asset ends here as an entitlement exception, not an
	    // IllegalArgumentException.
	    if (!canSubscribe(user, asset)) {
	        throw new RAMAssetEntitlementException(user, asset, Entitlement.SUBSCRIBE_TO_ASSET_LITERAL);
	    }
	} 
	
	/**
	 * Check if the user is able to rate this particular asset. This is not the same as being
	 * able to rate all of the reviews related to this asset.
	 * @param user The user to test for rating this asset
	 * @param asset The asset to test to be reviewed
	 * @return True if the user can rate the asset. False otherwise.
	 * @throws IRepositoryAccess.AssetNotFoundException 
	 */
	public boolean canReviewerRate(IUser user, IAsset asset) throws IRepositoryAccess.AssetNotFoundException {
	    // If the user can review this asset then just return true right here
	    if (validateUserAssetForCan(user, asset)) return false;
	    // Anyone the review utilities allow to review may rate. Otherwise, rating is allowed only
	    // to a user who already has a review of this asset.
	    if (com.ibm.ram.repository.review.Utilities.canReviewerReview(user, asset)) {
	        return true;
	    }
	    
	    // Otherwise this is true if the user already has a review of this asset
	    AssetReviews ar = getAssetReviews(user, asset);
	    if (ar.getUserReview(user).length != 0) return true;
	    return false;
	  }

    /**
     * Download the contents of an asset.
     * 
     * @param user
     * @param asset
     * @param recordActivity whether to record the download as an activity
     * @return the asset contents
     * @throws IOException
     * @throws IRepositoryAccess.AssetNotFoundException
     */
    public InputStreamInformation downloadAsset(IUser user, IAsset asset, boolean recordActivity) throws IOException, IRepositoryAccess.AssetNotFoundException {
        assertDownload(user, asset);
        AccessContext context = new AccessContext();
        context.setUser(user);
        // The cast requires the asset to implement IInternalAsset; any other IAsset fails here
        // with a ClassCastException.
        InputStreamInformation isinfo = getRepositoryAccess().downloadAsset(((IInternalAsset)asset).getAssetSDO());
        if(recordActivity) {
            // This is reached only when the download call returned without throwing, so a failed
            // download is never recorded as activity.
            ActivityManager.getInstance().recordActivity(610, null, asset, user, Long.MIN_VALUE, null, null);
        }
        return isinfo;
    }

    /**
     * Download the contents of an asset when the request's conditions ask for them.
     * 
     * @param status the request's conditions, checked against the asset's last modification
     * @return the asset contents, or null when the conditions ask for none; the status then holds why
     */
    public InputStreamInformation downloadAsset(IUser user, IAsset asset, RequestStatus status, boolean recordActivity) throws IOException, IRepositoryAccess.AssetNotFoundException {
        assertDownload(user, asset);
        if (!status.shouldReturnContent(getAssetSDO(asset).getLastModified(), null)) {
            return null;
        }
        return downloadAsset(user, asset, recordActivity);
    }

    /**
     * The asset's manifest, its schema, as XML, when the request's conditions ask for it.
     * 
     * @return the manifest, or null when the conditions ask for none; the status then holds why
     */
    public InputStreamInformation downloadAssetSchema(IUser user, IAsset asset, RequestStatus status) throws IOException, IRepositoryAccess.AssetNotFoundException {
        assertReadDetails(user, asset);
        if (!status.shouldReturnContent(getAssetSDO(asset).getLastModified(), null)) {
            return null;
        }
        java.io.ByteArrayOutputStream manifest = new java.io.ByteArrayOutputStream();
        com.ibm.ram.repository.storage.BaseFileSystemPersistenceAdapter.saveManifest(asset.getManifestAccessor().getManifest(), manifest, false);
        return new InputStreamInformation(new java.io.ByteArrayInputStream(manifest.toByteArray()), manifest.size(), true);
    }

    /**
     * A file attached to the asset (stored under the URI given), when the request's conditions ask
     * for it.
     * 
     * @return the file, or null when the conditions ask for none; the status then holds why
     */
    public InputStreamInformation downloadAttachment(IUser user, IAsset asset, String attachmentURI, RequestStatus status) throws IOException, IRepositoryAccess.AssetNotFoundException {
        assertReadDetails(user, asset);
        if (!status.shouldReturnContent(getAssetSDO(asset).getLastModified(), null)) {
            return null;
        }
        AccessContext context = new AccessContext();
        context.setUser(user);
        try {
            return new StorageAccess().download(new URI(attachmentURI), context);
        } catch (URISyntaxException e) {
            throw new IOException("Unable to determine attachment storage location:" + attachmentURI); //$NON-NLS-1$
        }
    }

    /**
     * Download a single artifact of an asset when the request's conditions ask for it.
     * 
     * @param status the request's conditions, checked against the asset's last modification
     * @return the artifact contents, or null when the conditions ask for none; the status then holds why
     */
    public InputStreamInformation downloadArtifact(IUser user, IAsset asset, String directory,
            String fileName, RequestStatus status, boolean recordActivity) throws IOException, IRepositoryAccess.AssetNotFoundException, FileNotFoundException {
        assertBrowseArtifact(user, asset, directory, fileName);
        if (!status.shouldReturnContent(getAssetSDO(asset).getLastModified(), null)) {
            return null;
        }
        return downloadArtifact(user, asset, directory, fileName, recordActivity);
    }

    /**
     * Download a single artifact of an asset.
     * 
     * @param user
     * @param asset
     * @param directory
     * @param fileName
     * @param recordActivity whether to record the download as an activity
     * @return the artifact contents
     * @throws IOException
     * @throws IRepositoryAccess.AssetNotFoundException
     * @throws FileNotFoundException
     */
    public InputStreamInformation downloadArtifact(IUser user, IAsset asset, String directory,
            String fileName, boolean recordActivity) throws IOException, IRepositoryAccess.AssetNotFoundException, FileNotFoundException {
        // check entitlement (throws exception if user not entitled or if user or asset are null)
        assertBrowseArtifact(user, asset, directory, fileName);
        AccessContext context = new AccessContext();
        context.setUser(user);
        InputStreamInformation isInfo = null;
        try {
            // An unparsable storage URI is rethrown as an IOException that carries the raw URI
            // text.
            URI assetURI = new URI(getAssetSDO(asset).getStorageURI());
            isInfo = new StorageAccess().downloadArtifact(assetURI, directory, fileName, context);
        } catch (URISyntaxException e) {
            throw new IOException("Unable to determine asset storage location:"+getAssetSDO(asset).getStorageURI());
        }
        
        // The activity is recorded only for a requested download that produced a stream. A null
        // result is returned without recording anything.
        if (recordActivity && isInfo != null) {
            ActivityManager.getInstance().recordActivity(650, null, asset, user, Long.MIN_VALUE, fileName, null);
        }
        return isInfo;
    }
    /**
     * Update asset initially in draft state.
     * @param assetToUpdate
     * @param bldr
     * @param assetContents
     * @param userUids
     * @return the updated asset
     * @throws IOException
     * @throws IRepositoryAccess.RepositoryException
     * @throws IRepositoryAccess.AssetNotFoundException
     * @throws IRepositoryAccess.AssetAlreadyExistsException
     * @throws IRepositoryAccess.CollisionDetectedException
     * @throws ValidationException
     * @throws IRepositoryAccess.AssetLockedException
     */
    public IAsset updateAssetAsDraft(IUser user, IAsset assetToUpdate, ManifestBuilder bldr, boolean delta, 
            InputStream assetContents, IUserInformation[] userUids, String updateComments) throws IOException,
            IRepositoryAccess.RepositoryException, IRepositoryAccess.AssetNotFoundException,
            IRepositoryAccess.AssetAlreadyExistsException, IRepositoryAccess.CollisionDetectedException,
            ValidationException, IRepositoryAccess.AssetLockedException {
        return updateAssetAsDraft(user, assetToUpdate, bldr, delta, 
                      assetContents, getStoredCommentMessage(updateComments), userUids);
    }
    
    /**
     * Update asset initially in draft state.
     * @param assetToUpdate
     * @param bldr
     * @param assetContents
     * @param userUids
     * @return the updated asset
     * @throws IOException
     * @throws IRepositoryAccess.RepositoryException
     * @throws IRepositoryAccess.AssetNotFoundException
     * @throws IRepositoryAccess.AssetAlreadyExistsException
     * @throws IRepositoryAccess.CollisionDetectedException
     * @throws ValidationException
     * @throws IRepositoryAccess.AssetLockedException
     */
    public IAsset updateAssetAsDraft(IUser user, IAsset assetToUpdate, ManifestBuilder bldr, boolean delta, 
                                     InputStream assetContents, StoredMessage updateComments, IUserInformation[] userUids) 
    throws IOException, IRepositoryAccess.RepositoryException, IRepositoryAccess.AssetNotFoundException,
            IRepositoryAccess.AssetAlreadyExistsException, IRepositoryAccess.CollisionDetectedException,
            ValidationException, IRepositoryAccess.AssetLockedException {
        // Draft updates always use review option 273. For an asset in state 5 or 7 this always
        // produces a submission copy.
        return updateAssetWithState(user, assetToUpdate, bldr, delta, assetContents, updateComments, 273, userUids);
    }
        
    private StoredMessage getStoredCommentMessage(String updateComment)
    {
        // Comments that Utilities.isEmptyString treats as empty give null, so no comment message
        // is stored with the update.
        if (Utilities.isEmptyString(updateComment)) return null;
        StoredMessage sm = new StoredMessage( CoreMessages.class );
        sm.addMessage("event.update.user.comment", new String[] { updateComment }); //$NON-NLS-1$
        return sm;
    }
    /**
     * Update an asset based on the current asset state and the new updated state. Do
     * not set the state in the new ManifestBuilder as it will be recalculated here.
     * 
     * @param assetToUpdate
     * @param bldr
     * @param assetContents
     * @param reviewOption
     * @param updateComments
     * @param userUids
     * @return the updated asset
     * @throws IOException
     * @throws IRepositoryAccess.RepositoryException
     * @throws IRepositoryAccess.AssetNotFoundException
     * @throws IRepositoryAccess.AssetAlreadyExistsException
     * @throws IRepositoryAccess.CollisionDetectedException
     * @throws ValidationException
     * @throws IRepositoryAccess.AssetLockedException
     */
    public IAsset updateAsset(IUser user, IAsset assetToUpdate, ManifestBuilder bldr, boolean delta, 
            InputStream assetContents, int reviewOption, String updateComments, IUserInformation[] userUids) throws IOException,
            IRepositoryAccess.RepositoryException, IRepositoryAccess.AssetNotFoundException,
            IRepositoryAccess.AssetAlreadyExistsException, IRepositoryAccess.CollisionDetectedException,
            ValidationException, IRepositoryAccess.AssetLockedException {
        return updateAsset(user, assetToUpdate, bldr, delta, assetContents,
                           getStoredCommentMessage(updateComments),
                           reviewOption,                          
                           userUids);
    }
    /**
     * Update an asset based on the current asset state and the new updated state. Do
     * not set the state in the new ManifestBuilder as it will be recalculated here.
     * 
     * @param assetToUpdate
     * @param bldr
     * @param contents
     * @param updateComments
     * @param reviewOption
     * @param userUids
     * @return the updated asset
     * @throws IOException
     * @throws IRepositoryAccess.RepositoryException
     * @throws IRepositoryAccess.AssetNotFoundException
     * @throws IRepositoryAccess.AssetAlreadyExistsException
     * @throws IRepositoryAccess.CollisionDetectedException
     * @throws ValidationException
     * @throws IRepositoryAccess.AssetLockedException
     */
    public IAsset updateAsset(IUser user, IAsset assetToUpdate, ManifestBuilder bldr, boolean delta,
            InputStream contents, StoredMessage updateComments, int reviewOption, IUserInformation[] userUids) 
            throws IOException, IRepositoryAccess.RepositoryException, IRepositoryAccess.AssetNotFoundException,
                   IRepositoryAccess.AssetAlreadyExistsException, IRepositoryAccess.CollisionDetectedException,
                   ValidationException, IRepositoryAccess.AssetLockedException {
        return updateAssetWithState(user, assetToUpdate, bldr, delta, contents, updateComments, reviewOption, userUids);
    }
    
    /**
     * Updates the asset in place past its review: the state that the builder gives is kept (review
     * option 278), which the user must be entitled to force.
     */
    public IAsset bulkAssetUpdateOverrideReview(IUser user, IAsset assetToUpdate, ManifestBuilder bldr, boolean delta,
            InputStream contents, IUserInformation[] userUids, String updateComments) throws IOException,
            IRepositoryAccess.RepositoryException, IRepositoryAccess.AssetNotFoundException,
            IRepositoryAccess.AssetAlreadyExistsException, IRepositoryAccess.CollisionDetectedException,
            ValidationException, IRepositoryAccess.AssetLockedException {
        return updateAsset(user, assetToUpdate, bldr, delta, contents, 278, updateComments, userUids);
    }

    private IAsset updateAssetWithState(IUser user, IAsset assetToUpdate, ManifestBuilder bldr, boolean delta,
            InputStream assetContents, StoredMessage updateComments, int reviewOption, IUserInformation[] userUids) 
            throws IOException, IRepositoryAccess.RepositoryException, IRepositoryAccess.AssetNotFoundException,
                   IRepositoryAccess.AssetAlreadyExistsException, IRepositoryAccess.CollisionDetectedException,
                   ValidationException, IRepositoryAccess.AssetLockedException {
    	// The update entitlement is checked here, before anything is changed.
    	// primUpdateAssetWithState performs no update check of its own.
    	assertUpdate(user, assetToUpdate);
    	return primUpdateAssetWithState(user, assetToUpdate, bldr, delta, assetContents, updateComments, reviewOption, userUids);
    }
    		
    private IAsset primUpdateAssetWithState(IUser user, IAsset assetToUpdate, ManifestBuilder bldr, boolean delta,
            InputStream assetContents, StoredMessage updateComments, int reviewStateOption, IUserInformation[] userUids) 
            throws ValidationException, IRepositoryAccess.AssetNotFoundException,
                   IRepositoryAccess.AssetAlreadyExistsException, IRepositoryAccess.CollisionDetectedException,
                   IOException, FileNotFoundException, IRepositoryAccess.DeadlockException,
                   IRepositoryAccess.AssetLockedException {
        ResourceGroup newCommunity = assetToUpdate.getGroup();
        // A builder naming a different group id counts as moving the asset. The user then needs
        // create entitlement on the target, and that target, not the current group, is used for
        // the review options below. A null builder community keeps the asset's own group.
        if (bldr.getCommunity() != null) {
        	if (assetToUpdate.getGroup().getId() != bldr.getCommunity().getId()) {
                // this is a transfer of asset to a different community, so we need to check for SUBMIT entitlement on the target community
        		newCommunity = getGroupForAssert(bldr.getCommunity());
        		assertSubmit(user, newCommunity);
        	}
        }
        
        // Option 278 is the only one gated by assertForceStateChange. It also skips the review
        // point and the state reset further down, so the state the caller put in the builder is
        // kept.
        if (reviewStateOption == 278) {
            // validate user may force the state change
            assertForceStateChange(user, assetToUpdate);
        }
        
        // Determine what the state of the asset will be on submit
        boolean createSubmissionCopyAsset = false;
        
        
        boolean doReviewPoint = false;
        // The review point applies only to assets whose current state id is 5 or 7, and never with
        // option 278. For every other state, createSubmissionCopyAsset stays false and the options
        // below have no effect.
        if (reviewStateOption != 278
                && (assetToUpdate.getState().getId() == 5 || assetToUpdate.getState().getId() == 7)) {
             // This requires extra processing to determine if a review process is required 
             // since this is the time to make all review things that review process is gonna 
             // need to be complete, so if there is a review process associated with the type
             // of asset this is then we will need to present an option, otherwise skip
             doReviewPoint = true;
        } 
        if (doReviewPoint) {
            boolean hasReviewProcess = false;
            try {
                // A missing asset type is logged and treated as having no review process. Option
                // 273 then still creates a submission copy, but options 274 and 272 do not.
                hasReviewProcess = ReviewManager.getInstance().getSubmitReviewOptions(bldr, newCommunity, AssetTypeManager.getInstance().getAssetType(bldr.getAssetTypeLocalized()), user, assetToUpdate) != null;
            } catch(IRepositoryAccess.AssetTypeNotFoundException e) {
                logger.warn(e.getMessage(), e);
            }
            if (hasReviewProcess) {
                // With a review process, options 274 and 273 always divert the update into a
                // submission copy. Option 272 does so only when the ASIS configuration of the
                // target group requires admin approval and the user lacks ADMIN there. Any other
                // option keeps the update in place.
                if (reviewStateOption == 274 || reviewStateOption == 273) {
                     createSubmissionCopyAsset = true;
                } else if (reviewStateOption == 272) {
                    ASISReviewConfiguration asisConfiguration = ReviewManager.getInstance().getASISReviewConfiguration(newCommunity);
                    if (asisConfiguration.isAdminApprovalRequired()) {
                        // Validate user is entitled as admin, if not the user cannot submit
                        // on their own
                        boolean isAdmin = user.isEntitled(newCommunity, Entitlement.ADMIN_LITERAL);
                        if (!isAdmin) {
                            createSubmissionCopyAsset = true;
                        }
                    }
                }
            } else if (reviewStateOption == 273) {
                createSubmissionCopyAsset = true;
            }
        }
        
        // Marking the manifest as draft is what makes the submission copy. It must happen before
        // the state reset below, which would otherwise overwrite it with the asset's current
        // state.
        if (createSubmissionCopyAsset) {
            // Set the manifest to draft
            bldr.setState("Draft");
        }

        // Now validate the manifest was specified properly
        // Validate that this asset can be submitted correctly on the server side.
        ValidationManager oldVM = bldr.getValidationManager();
        // The repository validator is swapped in only for this check. The finally restores the
        // caller's own manager even when ValidationException is thrown, so the builder leaves this
        // method with the validator it came in with.
        try {
            if (!(oldVM instanceof RepositoryValidationManager)) 
                bldr.setValidationManager(new RepositoryValidationManager());
            Map<String,Object> valMap = bldr.getValidationManager().validateBlockerOnly();
            // Only blockers stop the update here. A map that holds warnings but no blockers lets
            // the update continue without raising anything.
            if (ValidationManager.isAnyBlockers(valMap)) throw new ValidationException(valMap);
        } finally {
            bldr.setValidationManager(oldVM);
        }
        
        // set the new state of the asset and update it
        if (reviewStateOption!=278) {
            // Unless a submission copy is made, the builder's state is overwritten with the
            // asset's current state, so a state set by the caller is discarded. With a copy, the
            // builder keeps "Draft" from above. A null current state leaves the builder's state
            // untouched.
            if (assetToUpdate.getState() != null) {
                if (!createSubmissionCopyAsset)
                // If the new state is not being propogated to the asset at submission time
                // Set the state on the manifest of the old asset
                bldr.setState(assetToUpdate.getState().getName());
            }
        }
        
        // The relationship keys gathered from the builder here are handed to processRelationships
        // after the update.
        Set<RelatedKey> fixedUpRels = preprocessRelationships(bldr);

        IRepositoryAccess repositoryAccess = getRepositoryAccess();
        // The third argument is true whenever a content stream was passed, even if that stream
        // turns out to be empty.
        long changeMap = getChangeMap(assetToUpdate.getManifestAccessor(), bldr, (assetContents != null));
        
        // Both the related-asset list and the asset wrapper are taken before primUpdateAsset. They
        // are handed to processRelationships as the "before" side, to compare against the updated
        // asset.
        List<RelatedAsset> beforeRelatedAssets = assetToUpdate.getManifestAccessor().getRelatedAssets();
        IAsset tempAssetToUpdate = new RAMAsset(((IInternalAsset)assetToUpdate).getAssetSDO());

        IAsset assetAfterUpdate = null;
        // The builder already carries the state chosen above, so primUpdateAsset receives the
        // final manifest state.
        assetAfterUpdate = primUpdateAsset(assetToUpdate, repositoryAccess, bldr, delta, assetContents, user, userUids, changeMap, updateComments, true, createSubmissionCopyAsset);

        // Now the asset has been created/updated, see if the state needs to be updated too
        assetAfterUpdate = processAssetState(user, assetAfterUpdate, reviewStateOption, assetAfterUpdate.getStateId());

        // Now that the state of this asset is set, process the relationships if needed
        if (!assetAfterUpdate.isSubmissionAsset()) {
            // Relationships are examined only when the resulting asset is not a submission asset.
            // A submission copy leaves the existing relationships unprocessed.
            boolean needToProcessRelationships = needToProcessRelationships(tempAssetToUpdate, assetAfterUpdate, changeMap);
            if (needToProcessRelationships) {
                // If this asset is related to other assets then
                // update the relationship during an update only
                processRelationships(tempAssetToUpdate, beforeRelatedAssets, assetAfterUpdate, fixedUpRels, repositoryAccess, user);
            }
        }
        
        return assetAfterUpdate;
    }
	
	private List getMatchingVersions(IAsset asset, RelationshipRange range, IUser user) {
		AbstractSearchAsset[] assetVersions = getInstance().getAssetVersions(asset, user);
		List list = new ArrayList();
		for (int x = 0; x < assetVersions.length; x++) {
			if (assetVersions[x].getStateId() == 5 &&
					RelationshipRangeUtility.isVersionInRange(range,assetVersions[x].getVersion())) {
				list.add(assetVersions[x]);
			}
		}
		
		return list;
	}
	
	
	
	/**
	 * Updates an asset in the repository.
	 * 
	 * @param assetToUpdate
	 *            the existing asset to update.
	 * @param repositoryAccess
	 *            the repository.
	 * @param bldr
	 *            the ManifestBuilder associated with the asset.
	 * @param delta
	 *            flag indicating that the *assetContents* is a delta,
	 *            not the actual updated content.
	 * @param assetContents
	 * 			  an InputStream to the asset contents.
	 * @param user
	 *            the user making the change.
	 * @param newAssetOwners
	 *            the new owners of the asset being updated. Optional. If null, the existing owners remain.
	 * @param changeMap
	 *            a bit map indicating what has changed
	 * @param updateComments 
	 *            a StoredMessage indicating how the asset was modified (optional)
	 * @return the updated asset.
	 * 
	 * @throws AssetNotFoundException
	 * @throws AssetAlreadyExistsException
	 * @throws DeadlockException
	 * @throws CollisionDetectedException
	 * @throws AssetLockedException
	 */
	private IAsset primUpdateAsset(IAsset assetToUpdate, IRepositoryAccess repositoryAccess,
            ManifestBuilder bldr, boolean delta, InputStream assetContents, IUser user, IUserInformation[] newAssetOwners,
						long changeMap, StoredMessage updateComments, boolean createMetric, boolean createSubmissionCopy) throws AssetNotFoundException,
            AssetAlreadyExistsException, DeadlockException, CollisionDetectedException, AssetLockedException {

        AccessContext context = new AccessContext();
		context.setUser(user);
		
        int assetDBId = getDbId(assetToUpdate);
    
		assetToUpdate.resetAsset();
		
		IAsset assetAfterUpdate;
		if (!createSubmissionCopy) {
			assetAfterUpdate = new RAMAsset(repositoryAccess.updateAsset(assetDBId, bldr, delta, assetContents, context));
		} else {
			assetAfterUpdate = new RAMAsset(repositoryAccess.createSubmissionAsset(assetDBId, bldr, delta, assetContents, context));
		}
		
		if(createMetric) {
			ActivityManager.getInstance().recordActivity(680, null, assetAfterUpdate, user, changeMap, null, updateComments != null ? updateComments.toString(): null);
			checkForCacheArtifacts(assetAfterUpdate);
		}
		
		if(newAssetOwners != null && newAssetOwners.length > 0) {
			assetAfterUpdate = changeAssetOwner(user, assetAfterUpdate, newAssetOwners);
		}
		
		return assetAfterUpdate;

	}
	
	private void checkForCacheArtifacts(IAsset asset) {
		boolean found = false;
			
		if(asset.getManifestAccessor().getSolution() != null) {
			List<Artifact> rootArtifacts = asset.getManifestAccessor().getSolution().getArtifact();

			List<Artifact> artifacts = new ArrayList<Artifact>();
			if (rootArtifacts != null) {
				for (Iterator<Artifact> rootArtifactItr = rootArtifacts.iterator(); rootArtifactItr.hasNext();) {
					Artifact artifact = rootArtifactItr.next();
					artifacts.add(artifact);
					artifacts.addAll(ArtifactUtilities.getChildArtifacts(artifact));
				}
			}

			for (Artifact artifact : artifacts) {
				if (ManifestAccessor.isURLCacheArtifact(artifact)) {
					found = true;
					break;
				}
			}
			
			IRepositoryAccess repAccess = IRepositoryAccess.FACTORY.getInstance();
			// check if there is an existing metric for this asset
			ClosableIterator<IRepositoryAccess.MetricsQueryResult> itr = repAccess.getMetricsQueryIterator(null, null, ((RAMAsset)asset).getDbId(), false, new int[] {653});
			long metricId = -1;
			try {
				while (itr.hasNext()) {
					IRepositoryAccess.MetricsQueryResult qresult = itr.next();
					metricId = qresult.getMetricId();
				}
			} finally {
				itr.close();
			}
			
			// if has external artifact either create metric or update existing metric
			if (found) {
				if (metricId == -1) {
					IUser consoleAdmin = com.ibm.ram.repository.security.SecurityManager.getManager().getUser("ram.repositoryprocess");
					ActivityManager.getInstance().recordActivity(653, null, asset, consoleAdmin, -1, null, null);
				} else {
					ActivityManager.UpdateMetricFields upm = new ActivityManager.UpdateMetricFields(metricId);
					upm.setTimestamp(new Timestamp(repAccess.getCurrentRepositoryTime().getTime()));
					repAccess.updateMetric(upm);
				}
				try {
					repAccess.markArtifactsDirty(((RAMAsset)asset).getDbId());
				} catch (AssetNotFoundException e) {					
					logger.warn("Asset "+asset.getId()+" was not found when updating URL cached artifacts");
				}
			} else {
				if (metricId != -1) {
					ActivityManager.getInstance().deleteActivity(metricId);
				}
			}
		}
	}
	
	/**
	 * Refreshes the URL cached artifacts of the assets that asked for it, marking the job as
	 * progressing before each asset.
	 */
	public void refreshArtifactCaches(IRepositoryAccess.Job job) throws DeadlockException, AssetNotFoundException, IRepositoryAccess.JobCollisionDetectedException {
		IRepositoryAccess repAccess = IRepositoryAccess.FACTORY.getInstance();
		ClosableIterator<IRepositoryAccess.MetricsQueryResult> itr = repAccess.getMetricsQueryIterator(null, new Timestamp(repAccess.getCurrentRepositoryTime().getTime()), false, new int[] {653});
		IUser consoleAdmin = com.ibm.ram.repository.security.SecurityManager.getManager().getUser("ram.repositoryprocess");
		List<Integer> assetsToRefresh = new ArrayList<Integer>();
		List<Long> assetsToRefreshMetricIds = new ArrayList<Long>();
		try {
			while (itr.hasNext()) {
				IRepositoryAccess.MetricsQueryResult qresult = itr.next();
				int id = qresult.getAssetID();
				assetsToRefresh.add(id);
				assetsToRefreshMetricIds.add(qresult.getMetricId());
			}
		} finally {
			itr.close();
		}
		
		for (int i=0; i<assetsToRefresh.size(); i++) {
			job.markProgressing();
			int id = assetsToRefresh.get(i).intValue();
			long metricId = assetsToRefreshMetricIds.get(i).longValue();
			RAMDataRoot root = repAccess.getAssetForId(id);
			RAMAsset asset = new RAMAsset(root.getAssets().get(0));
			State state = asset.getState();
			if (!"Retired".equals(state.getName()) && !"Archived".equals(state.getName())) {
				boolean refreshed = refreshAssetArtifactCache(asset, consoleAdmin);
				if (refreshed) {
					try {
						ActivityManager.UpdateMetricFields upm = new ActivityManager.UpdateMetricFields(metricId);
						upm.setTimestamp(new Timestamp(repAccess.getCurrentRepositoryTime().getTime()));
						repAccess.updateMetric(upm);
					} catch (Exception e) {
						continue;
					}
				}
			}
		}
	}
	
	private boolean refreshAssetArtifactCache(IAsset asset, IUser user) {
		
		//Checks that the user may update the asset.
		assertUpdate(user, asset);
        
        IRepositoryAccess repositoryAccess = this.getRepositoryAccess();
  
        ManifestBuilder bldr = asset.getManifestBuilder(false);
        DeltaAssetFileBuilder deltaBuilder = new DeltaAssetFileBuilder(RepositorySessionHandler.getRepositorySessionHandler().getSessionTempFolder(), true);
        boolean changed = false;
        boolean containsURLCacheArtifact = false;
        try {
        	if(bldr.getSolution() != null) {
        		List<Artifact> rootArtifacts = bldr.getSolution().getArtifact();
        		
        		List<Artifact> artifacts = new ArrayList<Artifact>();
        		if (rootArtifacts != null) {
        			for (Iterator<Artifact> rootArtifactItr = rootArtifacts.iterator(); rootArtifactItr.hasNext();) {
        				Artifact artifact = rootArtifactItr.next();
        				artifacts.add(artifact);
        				artifacts.addAll(ArtifactUtilities.getChildArtifacts(artifact));
        			}
        		}
        		for (Artifact artifact : artifacts) {
        			if(ManifestAccessor.isFileCacheArtifact(artifact)) {
        				ArtifactAdapter adapter = ArtifactAdapter.getAdapter(bldr.getArtifactDetails().getManifest());
        				ArtifactDetail artifactDetail = adapter.getArtifactDetail(artifact);
        				
        				//Pull the appropriate user information from the associated url attached artifact
        				String urlArtifactName = ArtifactCacheUtil.getURLNameForCacheArtifact(artifact);
        				Artifact urlArtifact = bldr.getArtifact(artifactDetail.getPath(), urlArtifactName);
        				
        				String cacheUser = ArtifactCacheUtil.getCacheUserForURLArtifact(urlArtifact);
        				String credentials = ArtifactCacheUtil.getCacheCredentialForURLArtifact(urlArtifact);
        				
        				String cacheURL = ArtifactCacheUtil.getURLReferenceForCacheArtifact(artifact);
        				
        				File file = deltaBuilder.createArtifactFile(artifactDetail.getPath(), artifactDetail.getName());
        				
        				RemoteFileUtilities.getRemoteFile(file, new URL(cacheURL), com.ibm.ram.repository.security.SecurityManager.getManager().getUser(cacheUser), credentials);
        				deltaBuilder.addFileToDelta(file);
        				artifactDetail.setCreationDate(new Timestamp(file.lastModified()));
        				
        				changed = true;
        			} else if(ManifestAccessor.isURLCacheArtifact(artifact)) {
        				containsURLCacheArtifact=true;
        			}
        		}
        		if(changed) {
        			primUpdateAsset(asset, repositoryAccess, bldr, true, 
        					new FileInputStream(deltaBuilder.createDeltaFile()), user, null, Long.MIN_VALUE, null, 
        					false, false);
        			
        			return true;
        		} else if(containsURLCacheArtifact) {
        			try {
        				repositoryAccess.markArtifactsDirty(((RAMAsset)asset).getDbId());
        			} catch (AssetNotFoundException e) {					
        				logger.warn("Asset "+asset.getId()+" was not found when refreshing URL cached artifacts");
        			}
        		}
        	}
        } catch (Exception e) {
        	logger.error("Error refreshing artifact cache: ",e);
        	return false;
        } finally {
        	if(deltaBuilder != null) {
        		deltaBuilder.close();
        	}
        }
        return true;
	}

	private static class RelatedKey {
		private final String relation;
		private final String guid;
		private final String version;
		
		public RelatedKey(RelatedAsset rel) {
			relation = rel.getRelationshipType();
			guid = rel.getAssetId();
			version = rel.getAssetVersion();
		}
		
		public RelatedKey(String relation, String guid, String version) {
			this.relation = relation;
			this.guid = guid;
			this.version = version;			
		}

		@Override
		public int hashCode() {
			return (relation.hashCode()*31 + guid.hashCode())*31 + version.hashCode();
		}

		@Override
		public boolean equals(Object obj) {
			if (super.equals(obj))
				return true;
			
			RelatedKey rk = (RelatedKey)obj;
			if (relation.equals(rk.relation) && guid.equals(rk.guid) &&
					version.equals(rk.version))
				return true;
			
			return false;
		}
		
		public boolean compatible(RelatedKey key, Collection<String> compatibleVersions) {
			if (relation.equals(key.relation) && guid.equals(key.guid) &&
					(version.equals(key.version) || compatibleVersions.contains(version)))
				return true;
			
			return false;
		}
		
	}
	
	
	private boolean needToProcessRelationships(IAsset assetBeforeUpdate, IAsset assetAfterUpdate, long changeMap) {
		if ((changeMap & 2L) != 0)
			return true;
		
		if (Utilities.objectsEqual(assetBeforeUpdate.getVersion(), assetAfterUpdate.getVersion()) &&
			Utilities.objectsEqual(assetBeforeUpdate.getName(), assetAfterUpdate.getName())) {
			return false;
		}
		
		return true;
	}
	

	public void processRelationships(IAsset assetBeforeUpdate, List<RelatedAsset> oldRelated, IAsset assetAfterUpdate, Set<RelatedKey> fixedupRels, IRepositoryAccess repos, IUser user) throws AssetNotFoundException {
				
		boolean versionChanged = assetBeforeUpdate == null || !Utilities.objectsEqual(assetBeforeUpdate.getVersion(), assetAfterUpdate.getVersion());
		boolean nameChanged = assetBeforeUpdate == null || !Utilities.objectsEqual(assetBeforeUpdate.getName(), assetAfterUpdate.getName());
		
		List<RelatedAsset> newRelated = assetAfterUpdate.getManifestAccessor().getRelatedAssets();
		
		String oldVersion = assetBeforeUpdate != null ? assetBeforeUpdate.getVersion() : assetAfterUpdate.getVersion(); // new assets just use themselves!
		Collection<String> history = repos.getAssetVersionHistory(((IInternalAsset)assetAfterUpdate).getDbId());
		
		Map<RelatedKey,RelatedAsset> oldRelatedMap = new HashMap<RelatedKey,RelatedAsset>(oldRelated.size());
		if (!oldRelated.isEmpty()) {
			for (RelatedAsset oldrel : oldRelated) {
				RelatedKey relatedKey = new RelatedKey(oldrel);
				if (!fixedupRels.contains(relatedKey)) 
					oldRelatedMap.put(relatedKey,oldrel);
			}
		}
		
		boolean collision = false;
		
		do {
			collision = false; // reset the flag for retries
			Map<AssetIdentification,AssetInfo> assetMap = null;
			AssetRelationshipManager.AssetRelationTypesLookup assetRelationships = null;
			
			if (!newRelated.isEmpty()) {
				for (RelatedAsset newRel : newRelated) {					
					RelatedAsset oldRel = oldRelatedMap.remove(new RelatedKey(newRel));
					
					//If this is a reverse range relationship and the relationship doesnt already exist
					//don't bother processing it.
					if(oldRel == null && RelationshipRangeUtility.isReverseRangeRelationship(newRel)) {
						continue;
					}
					
					// see if a new relationship emerged
					if (oldRel == null || versionChanged || nameChanged) {
						
						if (assetRelationships == null)
							assetRelationships = AssetRelationshipManager.getInstance().getLookupTables();
						
						AssetRelationType otherEnd = getOtherEnd(newRel, assetRelationships);
						if (otherEnd != null) {
							if (assetMap == null)
								assetMap = new HashMap<AssetIdentification,AssetInfo>();
							
							AssetInfo other = getAssetFromMap(newRel, assetMap, repos);
							if (other != null) {
								
								// now we look for an incoming relation ...
	
								ManifestBuilder otherManifest = other.getManifestBuilder();
								RelatedKey rk = new RelatedKey(otherEnd.getName(), assetAfterUpdate.getId(), oldVersion);
								List<RelatedAsset> otherRel = otherManifest.getRelatedAssets();
								boolean found = false;
								for (RelatedAsset rel : otherRel) {
									if (new RelatedKey(rel).compatible(rk,history)) {
										found = true;
										
										if (!Utilities.objectsEqual(rel.getName(), assetAfterUpdate.getName()) ||
											!Utilities.objectsEqual(rel.getAssetVersion(), assetAfterUpdate.getVersion())) {
											rel.setName(assetAfterUpdate.getName());
											rel.setAssetVersion(assetAfterUpdate.getVersion());
											other.changed = true;
										} 
										break;
									}											
								}
								if (!found) {
									RelatedAsset relatedAsset = otherManifest.addRelatedAsset(assetAfterUpdate.getManifestAccessor(), rk.relation);
									if(RelationshipRangeUtility.isRangeRelationship(newRel)) {
										Description description = DefaultprofileFactory.eINSTANCE.createDescription();
										description.setValue("com.ibm.ram.asset.related.range=reverse");
										relatedAsset.setDescription(description);
									}
									addMessage(true, assetRelationships.getDisplayNameFromName(rk.relation), assetAfterUpdate, other);
								}
	
							}
						}
					}
					
					// see if the previous relation should be fixed in the opposite asset
					// if we are in the range case and it no longer is so
					
					if (oldRel != null && RelationshipRangeUtility.isRangeRelationship(oldRel) && 
							!RelationshipRangeUtility.isRangeRelationship(newRel)) {
						if (assetRelationships == null)
							assetRelationships = AssetRelationshipManager.getInstance().getLookupTables();
						
						AssetRelationType otherEnd = getOtherEnd(newRel, assetRelationships);
						if (otherEnd != null) {
							if (assetMap == null)
								assetMap = new HashMap<AssetIdentification,AssetInfo>();
							
							AssetInfo other = getAssetFromMap(newRel, assetMap, repos);
							if (other != null) {
								ManifestBuilder otherManifest = other.getManifestBuilder();
								RelatedKey rk = new RelatedKey(otherEnd.getName(), assetAfterUpdate.getId(), oldVersion);
								List<RelatedAsset> otherRel = otherManifest.getRelatedAssets();
								for (RelatedAsset rel : otherRel) {
									if (new RelatedKey(rel).compatible(rk,history)) {
									
										rel.setDescription(null);
										other.changed = true;
										break;
									}											
								}
							}
						}
					}
				}
			}
			
			// See if the old relations should be removed from the other end (if it exists)
			if (!oldRelatedMap.isEmpty()) {
				for (RelatedAsset oldrel : oldRelatedMap.values()) {
					
					if (assetRelationships == null)
						assetRelationships = AssetRelationshipManager.getInstance().getLookupTables();
					
					AssetRelationType otherEnd = getOtherEnd(oldrel, assetRelationships);
					if (otherEnd != null) {
						if (assetMap == null)
							assetMap = new HashMap<AssetIdentification,AssetInfo>();
						
						AssetInfo other = getAssetFromMap(oldrel, assetMap, repos);
						if (other != null) {
							ManifestAccessor otherManifest = other.getManifestBuilder();
							RelatedKey rk = new RelatedKey(otherEnd.getName(), assetAfterUpdate.getId(), oldVersion);
							List<RelatedAsset> otherRel = otherManifest.getRelatedAssets();
							Iterator<RelatedAsset> iterator = otherRel.iterator();
							while (iterator.hasNext()) {
								RelatedAsset rel = iterator.next();
								if (new RelatedKey(rel).compatible(rk,history)) {
									iterator.remove();
									addMessage(false, assetRelationships.getDisplayNameFromName(rk.relation), assetAfterUpdate, other);									
								}
							}
						}
					}
				}
			}

			// Update the dependent assets
			// Note that if one of the updates causes a collision, the collision flag is set
			// and the retry loop will repeat the processing until an attempt where there is no
			// collision ...
			if (assetMap != null) {
				for (AssetInfo ai : assetMap.values()) {
					if (ai != ASSET_NOT_FOUND && ai.changed) {
						
						try {
							
							ManifestBuilder mb = ai.getManifestBuilder();
							primUpdateAsset(ai.asset, repos, mb, false, null, user, null, getChangeMap(ai.asset.getManifestAccessor(),mb,false), ai.changes, ai.createMetric, false);
						} catch (AssetAlreadyExistsException e) {						
							logger.warn("Already exists",e);
						} catch (DeadlockException e) {
							collision = true;
						} catch (CollisionDetectedException e) {
							collision = true;
						} catch (AssetLockedException e) {
							logger.warn("Asset locked.",e);
						} 
					}
				}
			}
	
		} while (collision);
		
		
	}

	/**
	 * Makes sure the other asset has its own relationship entry for this asset's exact version,
	 * and adds one if it is missing. Then it saves the other asset. Lock, collision, deadlock and
	 * already-exists failures skip that save and do not stop the caller. AssetNotFoundException
	 * propagates.
	 */
	private void processMultiRangeRelationships(IAsset asset, IRepositoryAccess repos, IUser user, AssetInfo other,
			RelatedAsset otherRelatedAsset) throws IRepositoryAccess.AssetNotFoundException {
		RelatedAsset ra = other.getManifestBuilder().getRelatedAsset(otherRelatedAsset.getAssetId(),
				asset.getVersion(), otherRelatedAsset.getRelationshipType());

		if (ra == null) {
			// Captured before the builder is edited, so processRelationships can compare the old
			// relationships with the updated ones.
			List oldOtherRelatedAssets = other.asset.getManifestAccessor().getRelatedAssets();

			RelatedAsset relatedAsset = other.getManifestBuilder().addRelatedAsset(asset.getManifestAccessor(),
					otherRelatedAsset.getRelationshipType());

			// copy the relationship's description
			Description description = DefaultprofileFactory.eINSTANCE.createDescription();
			description.setValue(otherRelatedAsset.getDescription().getValue());
			relatedAsset.setDescription(description);

			addMessage(other, "event.multirangerelationshipaddition.comment",
					new Object[] { relatedAsset.getRelationshipType(), relatedAsset.getAssetId(),
							relatedAsset.getAssetVersion() });
			ManifestBuilder mb = null;
			try {
				try {
					mb = other.getManifestBuilder();

					// Wraps the SDO before primUpdateAsset runs, keeping a handle on the
					// pre-update asset for processRelationships.
					IAsset tempAssetToUpdate = new RAMAsset(((IInternalAsset) other.asset).getAssetSDO());

					IAsset assetAfterUpdate = primUpdateAsset(other.asset, repos, mb, false, null, user, null,
							getChangeMap(other.asset.getManifestAccessor(), mb, false), other.changes,
							other.createMetric, false);

					processRelationships(tempAssetToUpdate, oldOtherRelatedAssets, assetAfterUpdate,
							Collections.EMPTY_SET, repos, user);
				} catch (IRepositoryAccess.AssetAlreadyExistsException e) {
					logger.warn("Already exists", e);
				} catch (IRepositoryAccess.DeadlockException e) {
					// the update is skipped
				} catch (IRepositoryAccess.CollisionDetectedException e) {
					// the update is skipped
				} catch (IRepositoryAccess.AssetLockedException e) {
					logger.warn("Asset locked.", e);
				}
			} finally {
				// we no longer need the manifest builder
				mb = null;
			}
		}
	}

	/**
	 * Acts only when compareVersions puts the recorded version before this asset's version. The
	 * existing relationship is then moved forward to this version and the other asset is saved.
	 * Save failures are handled as in processMultiRangeRelationships.
	 */
	private void processHigherRangeRelationship(IAsset asset, IRepositoryAccess repos, IUser user, AssetInfo other,
			RelatedAsset otherRelatedAsset) throws IRepositoryAccess.AssetNotFoundException {
		int i = com.ibm.ram.internal.common.util.Utilities.compareVersions(otherRelatedAsset.getAssetVersion(),
				asset.getVersion());

		if (i < 0) {
			List oldOtherRelatedAssets = other.asset.getManifestAccessor().getRelatedAssets();

			RelatedAsset ra = other.getManifestBuilder().getRelatedAsset(otherRelatedAsset.getAssetId(),
					asset.getVersion(), otherRelatedAsset.getRelationshipType());

			// Drops any entry already pointing at the new version, so retargeting the existing
			// entry does not leave two entries for the same asset and version.
			if (ra != null) {
				other.getManifestBuilder().removeRelatedAsset(ra);
			}

			// Read before setAssetVersion overwrites it, so the message can show both the new and
			// the previous version.
			String previousVersion = otherRelatedAsset.getAssetVersion();
			otherRelatedAsset.setAssetVersion(asset.getVersion());
			otherRelatedAsset.setName(asset.getName());
			addMessage(other, "event.rangerelationshipaddition.comment",
					new Object[] { otherRelatedAsset.getRelationshipType(), otherRelatedAsset.getAssetId(),
							otherRelatedAsset.getAssetVersion(), otherRelatedAsset.getAssetId(), previousVersion });

			ManifestBuilder mb = null;
			try {
				try {
					mb = other.getManifestBuilder();

					IAsset tempAssetToUpdate = new RAMAsset(((IInternalAsset) other.asset).getAssetSDO());

					IAsset assetAfterUpdate = primUpdateAsset(other.asset, repos, mb, false, null, user, null,
							getChangeMap(other.asset.getManifestAccessor(), mb, false), other.changes,
							other.createMetric, false);

					processRelationships(tempAssetToUpdate, oldOtherRelatedAssets, assetAfterUpdate,
							Collections.EMPTY_SET, repos, user);
				} catch (IRepositoryAccess.AssetAlreadyExistsException e) {
					logger.warn("Already exists", e);
				} catch (IRepositoryAccess.DeadlockException e) {
					// the update is skipped
				} catch (IRepositoryAccess.CollisionDetectedException e) {
					// the update is skipped
				} catch (IRepositoryAccess.AssetLockedException e) {
					logger.warn("Asset locked.", e);
				}
			} finally {
				// we no longer need the manifest builder
				mb = null;
			}
		}
	}

	/**
	 * Marks the asset as changed and as needing a metric. The change log is created only on the
	 * first call, with the objects as its header arguments. Later calls only set the flags.
	 */
	private void addMessage(AssetInfo assetInfo, String messageKey, Object[] objects) {
		assetInfo.changed = true;
		assetInfo.createMetric = true;

		StoredMessage sw = assetInfo.changes;

		if (sw == null) {
			assetInfo.changes = sw = new StoredMessage(CoreMessages.class);
			sw.addMessage("event.relationshipchanges.comment", objects);

		}

	}

	private AssetRelationType getOtherEnd(RelatedAsset relation,
			AssetRelationshipManager.AssetRelationTypesLookup lookup) {
		AssetRelationType fromType = lookup.getFromName(relation.getRelationshipType());

		return (fromType != null) ? fromType.getOtherEnd() : null;
	}

	/**
	 * Appends one add or remove line to the asset's change log. On first use it creates the log
	 * with a header naming the asset the change came from.
	 */
	private void addMessage(boolean addRelationship, String relationship, IAsset fromAsset, AssetInfo toasset) {
		toasset.changed = true;
		toasset.createMetric = true;

		StoredMessage sw = toasset.changes;

		if (sw == null) {
			toasset.changes = sw = new StoredMessage(CoreMessages.class);
			sw.addMessage("event.relationshipchanges.comment",
					new Object[] { fromAsset.getName(), fromAsset.getVersion() });
		}

		if (addRelationship) {
			sw.addMessage("event.addrelationship.comment", new Object[] { relationship });
		} else {
			sw.addMessage("event.removerelationship.comment", new Object[] { relationship });
		}

	}

	private AssetInfo getAssetFromMap(RelatedAsset relAsset, Map<AssetIdentification, AssetInfo> assetMap,
			IRepositoryAccess repos) {
		return getAssetFromMap(relAsset.getAssetId(), relAsset.getAssetVersion(), assetMap, repos);
	}

	/**
	 * The key is always built as non-pending. A cache miss first tries a direct lookup. If that
	 * fails, it tries the current asset found through version history. If both fail, it caches
	 * ASSET_NOT_FOUND and returns null.
	 */
	private AssetInfo getAssetFromMap(String id, String version, Map<AssetIdentification, AssetInfo> assetMap,
			IRepositoryAccess repos) {
		AssetIdentification ak = new AssetIdentification(id, version, false, null);

		AssetInfo ai = assetMap.get(ak);

		if (ai == null) {
			try {
				IAsset ia = getAsset(ak.getGUID(), ak.getVersion(), ak.isPendingAsset(), repos);
				assetMap.put(ak, ai = new AssetInfo(ia));
			} catch (IRepositoryAccess.AssetNotFoundException e) {
				try {
					IAsset ia = primGetAsset(getCurrentAssetFromHistory(ak).getDbid(), repos);
					assetMap.put(ak, ai = new AssetInfo(ia));
				} catch (IRepositoryAccess.AssetNotFoundException e1) {
					assetMap.put(ak, ASSET_NOT_FOUND);
					return null;
				}
			}
		} else if (ai == ASSET_NOT_FOUND) {
			return null;
		}

		return ai;
	}

	/**
	 * Applies the review action for stateType and then always runs processInitialState. Values
	 * other than the four cases get no review action. For 278, a negative stateIdForForce falls
	 * back to the draft path.
	 */
	private IAsset processAssetState(IUser user, IAsset asset, int stateType, int stateIdForForce) {
		// an asset in a lifecycle changes its state through its lifecycle (AssetLifecycleManager), not the review process
		if (((IInternalAsset) asset).getAssetSDO().getLifecycleId() != null) {
			return asset;
		}
		try {
			switch (stateType) {
			case 273:
				ReviewManager.reviewSaveAsDraft(user, asset);
				break;
			case 274:
				ReviewManager.reviewSubmitForApproval(user, asset);
				break;
			case 272:
				ReviewManager.reviewProvideASIS(user, asset);
				break;
			case 278:
				if (stateIdForForce >= 0) {
					ActivityManager.getInstance().recordActivity(278, null,
							asset, user, stateIdForForce, "open", null);
				} else {
					ReviewManager.reviewSaveAsDraft(user, asset);
				}
				break;
			default:
			}
			asset = ReviewManager.getInstance().processInitialState(asset, user);
		} catch (IRepositoryAccess.AssetNotFoundException e) {
			// The asset was just stored, so not finding it is treated as an internal error rather
			// than a checked failure.
			throw new IllegalStateException("Unable to find asset just submitted (id=" + asset.getId() + ", version="
					+ asset.getVersion() + ")");
		} catch (IRepositoryAccess.AssetLockedException e) {
			throw new IllegalStateException(CoreMessages.getString("AssetManager.35"), e);
		}
		return asset;
	}

	/**
	 * Builds a bit mask of differences: 1 classification, 2 related assets, 4 solution (or
	 * contentChanged), 8 usage time, 0x10 name or either description, 0x20 version. For example,
	 * only the name and version differing gives 0x30 (48). Any exception yields -1, which has
	 * every bit set.
	 */
	private long getChangeMap(ManifestAccessor oldAsset, ManifestAccessor newAsset, boolean contentChanged) {
		long retVal = 0;
		try {
			if (!EcoreUtil.equals(oldAsset.getManifest().getClassification(), newAsset.getManifest().getClassification())) {
				retVal |= 1L;
			}
			if (!Utilities.eObjectsCollectionsEqual(oldAsset.getRelatedAssets(), newAsset.getRelatedAssets())) {
				retVal |= 2L;
			}
			if (contentChanged || !EcoreUtil.equals(oldAsset.getSolution(), newAsset.getSolution())) {
				retVal |= 4L;
			}
			if (!Arrays.equals(oldAsset.getUsageTime(), newAsset.getUsageTime())) {
				retVal |= 8L;
			}
			if ((!Utilities.objectsEqual(oldAsset.getName(), newAsset.getName())
					|| !Utilities.objectsEqual(oldAsset.getShortDescription(), newAsset.getShortDescription()) || !Utilities
					.objectsEqual(oldAsset.getDescription(), newAsset.getDescription()))) {
				retVal |= 0x10L;
			}
			if (!Utilities.objectsEqual(oldAsset.getVersion(), newAsset.getVersion())) {
				retVal |= 0x20L;
			}
		} catch (Exception e) {
			if (logger.isDebugEnabled()) {
				logger.debug("error creating change map - " + e.getMessage());
			}
			retVal = -1L;
		}

		return retVal;
	}

	public IAsset submitAssetAsDraft(IUser user, ManifestBuilder bldr, ManagementStyle managementStyle,
			InputStream assetContents, IUserInformation[] assetOwners) throws IOException,
			IRepositoryAccess.AssetAlreadyExistsException, IRepositoryAccess.RepositoryException, ValidationException {
		// A null community fails here with IllegalArgumentException before any permission check.
		this.assertSubmit(user, getGroupForAssert(bldr.getCommunity()));
		return submitAssetWithState(user, bldr, managementStyle, assetContents,
				273, assetOwners);
	}

	/**
	 * The group carries only the community id and is used only for the permission checks.
	 */
	private ResourceGroup getGroupForAssert(CommunityInformation community) {
		if (community == null) {
			throw new IllegalArgumentException(CoreMessages.getString("AssetManager.36"));
		}
		ResourceGroup rg = SDOFactory.eINSTANCE.createResourceGroup();
		rg.setId(community.getId());
		return rg;
	}

	/**
	 * Submits an asset that a client of the REST services describes, without artifacts' content,
	 * for the review process, with the user as its owner.
	 */
	public IAsset submitAsset(com.ibm.ram.internal.jaxb.Asset asset, com.ibm.ram.internal.jaxb.User user) throws RAMRestException,
			IOException, IRepositoryAccess.AssetAlreadyExistsException, IRepositoryAccess.RepositoryException, ValidationException {
		IUser iUser = RestUtils.getIUser(user);
		ManifestBuilder bldr = RestUtils.getNewManifestBuilder(asset, iUser, null, null, AssetPropOptions.FULL);
		return submitAsset(iUser, bldr, ManagementStyle.STANDARD_LITERAL, null, ReviewManager.SUBMIT_REVIEW_OPTION_REVIEW_PROCESS,
				new IUserInformation[] { iUser });
	}

	/**
	 * Updates a stored asset to what a client of the REST services describes, with the artifacts
	 * of the archive (none when null).
	 * 
	 * @return the updated asset, as loadOptions asks
	 */
	public com.ibm.ram.internal.jaxb.Asset updateAsset(IAsset assetToUpdate, com.ibm.ram.internal.jaxb.Asset asset,
			com.ibm.ram.internal.jaxb.User user, AssetPropOptions loadOptions, DeltaAssetFileBuilder artifacts)
			throws RAMRestException, IOException, IRepositoryAccess.RepositoryException, IRepositoryAccess.AssetNotFoundException,
			IRepositoryAccess.AssetAlreadyExistsException, IRepositoryAccess.CollisionDetectedException, ValidationException,
			IRepositoryAccess.AssetLockedException {
		IUser iUser = RestUtils.getIUser(user);
		ManifestBuilder bldr = RestUtils.getNewManifestBuilder(asset, iUser, assetToUpdate, artifacts, loadOptions);
		InputStream contents = artifacts == null ? null : new FileInputStream(artifacts.createDeltaFile());
		IAsset updated;
		try {
			updated = updateAsset(iUser, assetToUpdate, bldr, true, contents, ReviewManager.SUBMIT_REVIEW_OPTION_REVIEW_PROCESS,
					null, null);
		} finally {
			if (contents != null)
				contents.close();
		}
		return RestUtils.getAsset(updated, user, loadOptions, asset.getBase());
	}

	/**
	 * @throws ValidationException
	 */
	public IAsset submitAsset(IUser user, ManifestBuilder bldr, ManagementStyle managementStyle,
			InputStream assetContents, int reviewOption, IUserInformation[] assetOwners) throws IOException,
			IRepositoryAccess.AssetAlreadyExistsException, IRepositoryAccess.RepositoryException, ValidationException {
		ResourceGroup rg = getGroupForAssert(bldr.getCommunity());
		this.assertSubmit(user, rg);
		// Verify user has permitted submitWithState with forced state.
		if (reviewOption == 278) {
			assertSubmitWithForceState(user, rg);
		}
		return submitAssetWithState(user, bldr, managementStyle, assetContents, reviewOption, assetOwners);
	}

	public IAsset createNewVersionAssetAsDraft(IUser user, ManifestBuilder bldr, ManagementStyle managementStyle,
			InputStream assetContents, IUserInformation[] assetOwners, IAsset originalAsset) throws IOException,
			IRepositoryAccess.AssetAlreadyExistsException, IRepositoryAccess.RepositoryException,
			IRepositoryAccess.AssetNotFoundException, ValidationException {
		ResourceGroup rg = getGroupForAssert(bldr.getCommunity());
		this.assertSubmit(user, rg);
		// Both checks run before anything is stored, so a refused user leaves the repository
		// untouched.
		this.assertCreateNewVersion(user, originalAsset);
		IAsset newAsset = submitAssetWithState(user, bldr, managementStyle, assetContents,
				273, assetOwners);
		// Recorded against the original asset and pointing at the new asset's database id and
		// version. It is written only after the submission succeeded.
		ActivityManager.getInstance().recordActivity(685, null, originalAsset, user,
				getAssetSDO(newAsset).getId(), newAsset.getVersion(), null);
		return newAsset;
	}

	/**
	 * @throws ValidationException
	 */
	public IAsset createNewVersionAsset(IUser user, ManifestBuilder bldr, ManagementStyle managementStyle,
			InputStream assetContents, int reviewOption, IUserInformation[] assetOwners, IAsset originalAsset)
			throws IOException, IRepositoryAccess.AssetAlreadyExistsException, IRepositoryAccess.RepositoryException,
			IRepositoryAccess.AssetNotFoundException, ValidationException {
		ResourceGroup rg = getGroupForAssert(bldr.getCommunity());
		this.assertSubmit(user, rg);
		this.assertCreateNewVersion(user, originalAsset);
		// Verify user has permitted submitWithState with forced state.
		if (reviewOption == 278) {
			assertSubmitWithForceState(user, rg);
		}
		IAsset newAsset = submitAssetWithState(user, bldr, managementStyle, assetContents, reviewOption, assetOwners);
		ActivityManager.getInstance().recordActivity(685, null, originalAsset, user,
				getAssetSDO(newAsset).getId(), newAsset.getVersion(), null);
		return newAsset;
	}

	/**
	 * Submit an asset to the repository with the given state. There are four state options and each one determines how
	 * the submitted state changes: 273 (save as draft), 274 (submit for approval), 272 (complete as is) and 278 (save
	 * with state).
	 * 
	 * If 278 is used then the state of the builder is kept and the state ID is recorded.
	 * 
	 * @param user
	 *            The user adding to the repository.
	 * @param bldr
	 *            The populated ManifestBuilder object.
	 * @param managementStyle
	 *            The management style of the asset.
	 * @param assetContents
	 *            an InputStream containing the content of the asset
	 * @param reviewSaveOption
	 *            One of the state options listed above.
	 * @param assetOwners
	 *            the set of owners of this asset.
	 * @return a DAO object representing the newly submitted asset
	 * @throws AssetAlreadyExistsException
	 *             if the asset already exists.
	 * @throws IOException
	 *             in the event of an I/O error
	 * @throws RepositoryException
	 *             in the event of some other error
	 * @throws ValidationException
	 *             if the builder has validation blockers
	 */
	private IAsset submitAssetWithState(IUser user, ManifestBuilder bldr, ManagementStyle managementStyle,
			InputStream assetContents, int reviewSaveOption, IUserInformation[] assetOwners) throws IOException,
			IRepositoryAccess.AssetAlreadyExistsException, IRepositoryAccess.RepositoryException, ValidationException {

		// The builder's own validation manager is swapped only for this check and restored in
		// finally, even when validation throws.
		ValidationManager oldVM = bldr.getValidationManager();
		try {
			if (!(oldVM instanceof RepositoryValidationManager)) {
				bldr.setValidationManager(new RepositoryValidationManager());
			}

			Map valMap = bldr.getValidationManager().validateBlockerOnly();

			if (ValidationManager.isAnyBlockers(valMap)) {
				throw new ValidationException(valMap);
			}
		} finally {
			bldr.setValidationManager(oldVM);
		}
		AccessContext context = new AccessContext();

		context.setUser(user);
		context.setAssetOwners(assetOwners);

		// Clear the state unless the asset is saved with a forced state.
		if (reviewSaveOption != 278) {
			bldr.setState(null);
		}

		IRepositoryAccess repositoryAccess = this.getRepositoryAccess();
		
		// drop reverse range relationships before the upload
		removeReverseRangeRelationship(bldr);

		// Returns keys of relationships rewritten to the current version. They are passed on to
		// processRelationships after the upload.
		final Set fixedUpRels = preprocessRelationships(bldr);

		Asset_sdo assetSDO = repositoryAccess.uploadAsset(bldr, managementStyle, assetContents, context);

		IAsset asset = new RAMAsset(assetSDO);

		ActivityManager.getInstance().recordActivity(675, null, asset, user,
				Long.MIN_VALUE, bldr.getShortDescription(), null);

		try {
			asset = processAssetState(user, asset, reviewSaveOption, asset.getStateId());

			// A new asset has no previous asset and no old relationships, hence null and an empty
			// list.
			processRelationships(null, Collections.EMPTY_LIST, asset, fixedUpRels, repositoryAccess, user);

			// Subscribes the submitter only when they are allowed to and the management style asks
			// for it.
			if (canSubscribe(user, asset)) {
				if (AssetUtil.autoSubscribe(asset.getManagementStyle())) {
					SubscriptionManager.getInstance().addAssetSubscription(user, asset, bldr.getName(),
							SubscriptionFrequency.DEFAULT_LITERAL);
				}
			}
		} catch (IRepositoryAccess.AssetNotFoundException e) {
			throw new IllegalStateException("Unable to find asset just submitted (id=" + bldr.getId() + ", version="
					+ bldr.getVersion() + ")");
		}
		// Changes the caller's builder after the submission has been stored.
		bldr.setFormatTypes(new AbstractMimeTypeResolver() {

			@Override
			public String getMimeType(String extention) {
				return this.getDefaultMimeType(extention);
			}
		});
		return asset;
	}

	/**
	 * Removes the reverse range relationships from the builder.
	 * @param bldr
	 */
	private void removeReverseRangeRelationship(ManifestBuilder bldr) {
		List list = bldr.getRelatedAssets();

		if (list != null) {
			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				RelatedAsset relatedAsset = (RelatedAsset) iterator.next();
				if (RelationshipRangeUtility.isReverseRangeRelationship(relatedAsset)) {
					iterator.remove();
				}
			}
		}

	}

	/**
	 * Points each relationship at the current version and name taken from version history. Each
	 * distinct id and version is looked up only once. The returned set holds keys of the
	 * relationships as they were before rewriting. It is an immutable empty set when nothing
	 * changed, so callers must not add to it.
	 */
	public Set<RelatedKey> preprocessRelationships(ManifestBuilder bldr) {
		IRepositoryAccess repo = getRepositoryAccess();

		// Both collections start as immutable empties and are replaced by real ones only when the
		// first entry is needed.
		Set<RelatedKey> result = Collections.emptySet();
		Map<AssetIdentification, IRepositoryAccess.CurrentAssetFromHistory> assetToHistory = Collections.emptyMap();

		Iterator itr = bldr.getRelatedAssets().iterator();
		while (itr.hasNext()) {
			RelatedAsset rel = (RelatedAsset) itr.next();
			AssetIdentification ak = new AssetIdentification(rel.getAssetId(), rel.getAssetVersion(), false, null);

			try {
				IRepositoryAccess.CurrentAssetFromHistory vh = assetToHistory.get(ak);
				if (vh == null) {
					vh = repo.getAssetCurrentVersionFromHistory(rel.getAssetId(), rel.getAssetVersion(), false, true);
					if (assetToHistory.isEmpty()) {
						assetToHistory = new HashMap<AssetIdentification, IRepositoryAccess.CurrentAssetFromHistory>(
								bldr.getRelatedAssets().size());
					}
					assetToHistory.put(ak, vh);
				} else
				if (vh == HISTORY_NOT_FOUND) {
					continue;
				}

				// Already current, so it is left unchanged and not reported.
				if (Utilities.objectsEqual(rel.getAssetVersion(), vh.getVersion())
						&& Utilities.objectsEqual(rel.getName(), vh.getName())) {
					continue;
				}

				if (result.isEmpty()) {
					result = new HashSet<AssetManager.RelatedKey>();
				}

				// The key is taken before the version and name are overwritten, so it describes
				// the relationship as submitted.
				result.add(new RelatedKey(rel));

				rel.setAssetVersion(vh.getVersion());
				rel.setName(vh.getName());
			} catch (IRepositoryAccess.AssetNotFoundException e) {
				if (assetToHistory.isEmpty()) {
					assetToHistory = new HashMap<AssetIdentification, IRepositoryAccess.CurrentAssetFromHistory>(bldr
							.getRelatedAssets().size());
				}
				assetToHistory.put(ak, HISTORY_NOT_FOUND);
			}
		}

		return result;
	}

	private IRepositoryAccess getRepositoryAccess() {
		return IRepositoryAccess.FACTORY.getInstance();
	}

	/**
	 * A missing SDO is reported as AssetNotFoundException.
	 */
	private Asset_sdo getAssetSDO(IAsset asset) throws IRepositoryAccess.AssetNotFoundException {
		Asset_sdo assetSdo = ((IInternalAsset) asset).getAssetSDO();
		if (assetSdo == null) {
			throw new IRepositoryAccess.AssetNotFoundException(CoreMessages.getString("AssetManager.39"));
		}
		return assetSdo;
	}

	/**
	 * Internal asset types carry the database id directly. Any other type costs a repository
	 * lookup by external id and version, and the first asset returned is used.
	 */
	private int getDbId(IAssetInformation asset) throws IRepositoryAccess.AssetNotFoundException {
		if (asset instanceof IInternalAssetInformation) {
			return ((IInternalAssetInformation) asset).getDbId();
		} else {
			RAMDataRoot root = getRepositoryAccess().getAssetForExternalId(asset.getId(), asset.getVersion());
			Asset_sdo sdo = root.getAssets().get(0);
			return sdo.getId();
		}
	}

    /**
     * Pairs an asset with its download time. The time is fixed at construction, while the asset
     * can be replaced.
     */
    public static class RecentDownload {
        private AbstractSearchAsset asset;
        private final Timestamp downloaded;

        public RecentDownload(AbstractSearchAsset asset, Timestamp downloaded) {
            this.asset = asset;
            this.downloaded = downloaded;
        }

        public AbstractSearchAsset getAsset() {
            return asset;
        }

        public void setAsset(AbstractSearchAsset asset) {
            this.asset = asset;
        }

        public Timestamp getDownloaded() {
            return downloaded;
        }
    }

    public RecentDownload[] getUserRecentDownloads(IUser user, Timestamp sinceTime, int max) {
        int userId = ((IInternalUser)user).getDBUser().getId();
        IRepositoryAccess repos = getRepositoryAccess();
        ClosableIterator<IRepositoryAccess.MetricsQueryResult> downloads = repos.getMetricsQueryIterator(userId,
                sinceTime, null, false, new int[] { 610 });
        StringBuffer query = new StringBuffer(100);
        // Asset db id -> download time, later replaced by the matching RecentDownload
        Map recentDownloadMetrics = new LinkedHashMap();
        try {
            // The loop stops once max distinct assets are collected; max of -1 means no limit. The
            // LinkedHashMap keeps the order in which the metrics iterator returned the assets, and
            // that order is the order of the returned array.
            while (downloads.hasNext() && (max == -1 || recentDownloadMetrics.size() < max)) {
                IRepositoryAccess.MetricsQueryResult result = downloads.next();
                int assetId = result.getAssetID();
                Integer assetID = new Integer(assetId);
                // Only the first row seen for an asset is kept, along with its timestamp. Later
                // rows for the same asset id add nothing to the query and do not count toward max.
                if (!recentDownloadMetrics.containsKey(assetID)) {
                    if (query.length() != 0)
                        query.append(" OR ");
                    query.append("(id:(");
                    // Escape the braces of the guid for the search query
                    StringBuffer guid = new StringBuffer(result.getAssetGUID());
                    // Each brace gets a backslash and the index skips past both characters, so the
                    // brace is never seen twice. For example, "{A1}" becomes "\{A1\}".
                    int ndx = 0;
                    while (ndx < guid.length()) {
                        char c = guid.charAt(ndx);
                        if (c != '{' && c != '}') {
                            ndx++;
                            continue;
                        }
                        guid.insert(ndx, '\\');
                        ndx += 2;
                    }
                    query.append(guid.toString());
                    query.append(") +version:(");
                    query.append(SearchUtil.escapeLuceneCharacters(result.getAssetVersion()));
                    query.append("))");
                    recentDownloadMetrics.put(assetID, result.getTimestamp());
                }
            }
        } finally {
            // Closed in finally so the metrics iterator is released even if building the query
            // throws.
            downloads.close();
        }
        if (query.length() > 0) {
            try {
                AbstractSearchAsset[] assets = searchAssets(user, Collections.singletonList(query.toString()),
                        Collections.EMPTY_LIST, Collections.EMPTY_LIST, DEFAULT_SORT, "asc", 0, -1, false, false)
                        .getAssets();
                for (int i = 0; i < assets.length; i++) {
                    AbstractSearchAsset info = assets[i];
                    Integer id = info.getDbId();
                    Object entry = recentDownloadMetrics.get(id);
                    // Only entries still holding a Timestamp are replaced. A hit whose id was
                    // never collected gets null and is skipped, and a second hit for an id already
                    // converted keeps the first RecentDownload.
                    if (entry instanceof Timestamp)
                        recentDownloadMetrics.put(id, new RecentDownload(info, (Timestamp) entry));
                }
            } catch (InvalidQueryException e) {
                logger.warn("Invalid recent download query", e);
            }
        }
        // Drop the downloads whose asset was not found by the search
        Iterator iter = recentDownloadMetrics.values().iterator();
        while (iter.hasNext()) {
            Object element = iter.next();
            if (element instanceof Timestamp)
                iter.remove();
        }
        // The result may be shorter than max, because downloads the search no longer finds for
        // this user are left out.
        return (RecentDownload[]) recentDownloadMetrics.values()
                .toArray(new RecentDownload[recentDownloadMetrics.size()]);
    }

    public boolean canForceStateChange(IUser user, IAsset asset) {
        // Returns false whenever validateUserAssetForCan returns true, so the entitlement checks
        // below are not reached.
        if (validateUserAssetForCan(user, asset)) {
            return false;
        }

        if (asset.isSubmissionPending()) {
            return false;
        }

        // The asset-level admin entitlement or review-board rights are enough on their own.
        return user.isEntitled(asset, Entitlement.ADMIN_LITERAL) ||
                com.ibm.ram.repository.review.Utilities.canReviewBoarderReview(user, asset);
    }

    public void assertForceStateChange(IUser user, IAsset asset) {
        validateUserAssetForEntitlement(user, asset);
        // Throws RAMAssetEntitlementException rather than returning false.
        if (!canForceStateChange(user, asset))
            throw new RAMAssetEntitlementException(user, "ForceStateChange", asset); 
    }

    public boolean canSubmitWithForceState(IUser user, ResourceGroup community) {
        // Null arguments deny rather than throw. The assert method below turns a denial into
        // RAMEntitlementException.
        if (user == null || community == null) {
            return false;
        }
        return user.isEntitled(community, Entitlement.ADMIN_LITERAL);
    }

    public void assertSubmitWithForceState(IUser user, ResourceGroup community) {
        if (!canSubmitWithForceState(user, community))
            throw new RAMEntitlementException(user, community, "ForceStateChange"); 
    }

    public IAsset forceStateChange(IUser user, IAsset asset, State state) throws IRepositoryAccess.AssetNotFoundException, IRepositoryAccess.CollisionDetectedException, IRepositoryAccess.AssetLockedException {
        // The entitlement check comes first, so nothing is recorded for a denied user. The
        // activity is recorded before processStateChange runs, so it stays recorded even if that
        // call throws.
        assertForceStateChange(user, asset);
        ActivityManager.getInstance()
        .recordActivity(278, null, asset, user, state.getId(), "open", null);
        return ReviewManager.getInstance().processStateChange(asset, user);
    }

    public SearchResults getRecentlyUpdatedOwnedAssets(IUser user, int max) {
        try {
            QueryBuilder qb = new QueryBuilder(user);
            qb.setCalculateFacetMatches(false);
            qb.setSort("doc");
            // Descending sort order
            qb.setSortDecending();
            qb.setMaxResults(max);
            // The uid is escaped so Lucene special characters in it cannot change the query.
            qb.addQuery(new BasicQuery(QueryUtilities.createLuceneFieldQuery("owner", SearchUtil.escapeLuceneCharacters(user.getUid()))));
            return searchAssets(qb);
        } catch (InvalidQueryException e) {
            logger.warn("Query error", e);
        }
        // An invalid query is logged and yields EMPTY_RESULTS, not an exception.
        return SearchResults.EMPTY_RESULTS;
    }

    public SearchResults getReverseIndexSortedOwnedAssets(IUser user, int max) {
        try {
            // Same owner search as above, built as a query string with a page size of max.
            return searchAssets(user, Collections.singletonList("owner:(" + SearchUtil.escapeLuceneCharacters(user.getUid()) + ")"), Collections.EMPTY_LIST, Collections.EMPTY_LIST, "doc", "desc", 0, max, false, false);
        } catch (InvalidQueryException e) {
            logger.warn("Query error", e);
        }
        return SearchResults.EMPTY_RESULTS;

    }


    public void publishAsset(IUser user, IAsset asset, String message) throws IRepositoryAccess.AssetNotFoundException, InvalidTextLengthException {
        // Only records an activity; the asset itself is not changed here.
        ActivityManager.getInstance().recordActivity(
                700, null, asset, user, Long.MIN_VALUE, message, null);
    }

    public Message[] retireAsset(IUser user, IAsset asset) throws IRepositoryAccess.AssetNotFoundException, IRepositoryAccess.AssetLockedException {
        return ReviewManager.getInstance().retireAsset(user, asset);
    }

    public Message[] deleteAsset(IUser user, IAsset asset) throws IRepositoryAccess.AssetNotFoundException, IRepositoryAccess.AssetBusyException {
        return ReviewManager.getInstance().deleteAsset(user, asset);
    }

    /**
     * Deletes the asset without running the delete policies, as a lifecycle state that deletes its
     * assets does.
     */
    public void deleteWOPolicyValidation(IUser user, IAsset asset) throws IRepositoryAccess.AssetBusyException {
        assertDelete(user, asset);
        getRepositoryAccess().deleteAsset(((IInternalAsset) asset).getAssetSDO(), ((IInternalUser) user).getDBUser());
    }

    public Message[] archiveAsset(IUser user, IAsset asset) throws IRepositoryAccess.AssetNotFoundException, IRepositoryAccess.AssetLockedException {
        return ReviewManager.getInstance().archiveAsset(user, asset);
    }

    public IAsset changeAssetOwner(IUser user, IAsset asset, IUserInformation[] newOwners) throws IRepositoryAccess.AssetNotFoundException, IRepositoryAccess.AssetLockedException {
        // Permission is checked before any repository change is made.
        assertChangePermissions(user, asset);

        Asset_sdo assetsdo = getRepositoryAccess().changeAssetOwner(((IInternalAsset)asset).getDbId(), newOwners);

        // A null result leaves the passed asset as it is, with no reset and no activity recorded.
        if (assetsdo != null) {

            // Reset the asset
            asset.resetAsset();

            // REPORTS : Tell ActivityManager to record an asset update.
            //
            // Collect the new owners from the returned asset.

            StringBuffer newOwnerComment = new StringBuffer();
            // Owners are read back from the returned asset, not from newOwners, and joined with
            // single spaces. For example: "u1 u2".
            List updatedUserRelationshipsList = assetsdo.getUserRelationships();
            Iterator iter = updatedUserRelationshipsList.iterator();
            while (iter.hasNext()) {
                UserRelationship ur = (UserRelationship) iter.next();                
                if (ur.getRelationship() == AssetRelationshipKind.OWNER_LITERAL) {
                    if (newOwnerComment.length() != 0)
                        newOwnerComment.append(' ');
                    newOwnerComment.append(ur.getUser().getUserid());
                }                
            }            
            ActivityManager.getInstance().recordActivitySDO(
                    680, null, assetsdo, ((IInternalUser)user).getDBUser(), 64L, "", newOwnerComment.toString());
            // Create the resultant post-update asset
            return new RAMAsset(assetsdo);
        }

        return asset;
    }

    public IAsset changeAssetPermission(IUser user, IAsset asset, IUserInformation[] changeUsers, AssetRelationshipKind[] changeKinds) throws IRepositoryAccess.AssetNotFoundException {
        assertChangePermissions(user, asset);
        Asset_sdo assetsdo = getRepositoryAccess().changeAssetPermissions(((IInternalAsset)asset).getDbId(), changeUsers, changeKinds, null,null);
        if (assetsdo != null) {
            // Reset the asset
            asset.resetAsset();
            // REPORTS : Tell ActivityManager to record an asset update.
 
            StringBuffer permissionsComment = new StringBuffer("U");
            // The loop is driven by changeKinds, so changeUsers must be at least as long. The
            // comment reads "U", then one line per change of uid and kind value, with -1 for a
            // null kind. For example: "U\nu1 2\nu2 -1".
            for (int i=0; i<changeKinds.length; i++) {
                permissionsComment.append('\n');
                permissionsComment.append(changeUsers[i].getUid());
                permissionsComment.append(' ');
                if (changeKinds[i] != null)
                    permissionsComment.append(changeKinds[i].getValue());
                else
                    permissionsComment.append("-1");
            }
            ActivityManager.getInstance().recordActivitySDO(
                    680, 
                    null, // sessionhandle,
                    assetsdo, 
                    ((IInternalUser)user).getDBUser(), 
                    128L, 
                    "",// 'comment'
                    permissionsComment.toString());
            // Create the resultant post-update asset
            return new RAMAsset(assetsdo);
        }

        return asset;
    }

    public IAsset changeAssetPermission(IUser user, IAsset asset, IUserGroupInformation[] changeUserGroups, AssetRelationshipKind[] changeKinds) throws IRepositoryAccess.AssetNotFoundException {
        assertChangePermissions(user, asset);
        Asset_sdo assetsdo = getRepositoryAccess().changeAssetPermissions(((IInternalAsset)asset).getDbId(), null, null, changeUserGroups, changeKinds);
        if (assetsdo != null) {
            // Reset the asset
            asset.resetAsset();

            // REPORTS : Tell ActivityManager to record an asset update.
 
            StringBuffer permissionsComment = new StringBuffer("UG");
            // Same format as the user variant, headed "UG", with the group name added. For
            // example: "UG\ng7 2 Team".
            for (int i=0; i<changeKinds.length; i++) {
                permissionsComment.append('\n');
                permissionsComment.append(changeUserGroups[i].getUserGroupId());
                permissionsComment.append(' ');
                if (changeKinds[i] != null)
                    permissionsComment.append(changeKinds[i].getValue());
                else
                    permissionsComment.append("-1");
                permissionsComment.append(' ');
                permissionsComment.append(changeUserGroups[i].getName());
            }
            
            ActivityManager.getInstance().recordActivitySDO(
                    680, 
                    null, // sessionhandle,
                    assetsdo, 
                    ((IInternalUser)user).getDBUser(), 
                    128L, 
                    "",// 'comment'
                    permissionsComment.toString());
            // Create the resultant post-update asset
            return new RAMAsset(assetsdo);
        }

        return asset;
    }

    /**
     * Return the array of assets found for the same asset id as the specified asset.
     * @param asset
     * @param user
     * @return AbstractSearchAsset[] based on the asset id.
     */
    public AbstractSearchAsset[] getAssetVersions(IAsset asset, IUser user) {
        // A null asset gives null, not an empty array.
        AbstractSearchAsset[] assetVersions = (AbstractSearchAsset[])null;
        
        if (asset != null)
        {
            assetVersions = getAssetVersions(asset.getId(), user);
        }
        return assetVersions;
    }
    
    /**
     * Return the array of AbstractSearchAssets found by querying based on the 'id'.
     * The results will be sorted in descending order by version.
     * @param guid
     * @param user
     * @return AbstractSearchAsset[] based on the asset id.
     */
    public AbstractSearchAsset[] getAssetVersions(String guid, IUser user) {
        AbstractSearchAsset[] assetVersions = (AbstractSearchAsset[])null;
        
        if (guid != null) {
        	try {
        		QueryBuilder qb = new QueryBuilder(user);
        		// Descending order is applied again by AssetVersionComparator(true) on the results
        		// below.
        		qb.setSortDecending();
        		// Shadow assets are included, so every version matching the guid is returned.
        		qb.setSearchShadowAssets(true);
        		qb.addQuery(new BasicQuery(QueryUtilities.createLuceneFieldQuery("_guid_",SearchUtil.escapeLuceneCharacters(guid))));
        		qb.setCalculateFacetMatches(false);
        		SearchResults results = searchAssets(qb);
        		assetVersions = results.getAssets(new AssetVersionComparator(true));
        	}
        	catch (InvalidQueryException | IndexerBusy e) {
        		// An invalid query, or an index that the first index job has not made yet, gives an
        		// empty array, while a null guid gives null. Callers check for null.
        		assetVersions = new AbstractSearchAsset[0];
        	}
            
        }
        return assetVersions;
    }
    
    /**
     * Return the library asset for the given asset.
     * @param assetInfo The asset info for the asset
     * @return IRepositoryAccess.LibraryAsset The library asset
     */
    public IRepositoryAccess.LibraryAsset getLibrary(IAssetInformation assetInfo) {
        return getRepositoryAccess().getLibraryAsset(1, ((IInternalAssetInformation)assetInfo).getDbId());        
    }

    /**
     * Get the next version lower than the given 'versionToCompare'.
     * @param range 
     * @param versionToCompare
     * @param id
     * @param user
     * @return An IAsset, which is the lower version of the version passed in here. 'Null' if there is no lower version than that.
     */
    public IAsset getLowerVersion(RelationshipRange range, String versionToCompare, String id, IUser user) {
        AbstractSearchAsset[] assetVersions = getAssetVersions(id, user);    
        AbstractSearchAsset lower = null;
        if (assetVersions != null)
        {
          // Versions are sorted descending, so the first lower one is the next lower version
          for (int x=0; x<assetVersions.length;x++) {      
            // A positive result means versionToCompare is higher. Because the list is descending,
            // the first such entry is the closest lower version.
            int i = com.ibm.ram.internal.common.util.Utilities.compareVersions(versionToCompare, assetVersions[x].getVersion());
            if (i > 0) {
                lower = assetVersions[x];
                break;
            }
          }
        }
        
        if (lower != null) {         
          try {
            return getAsset(lower.getId(), lower.getVersion(), lower.isSubmissionAsset(), getRepositoryAccess());
          } catch (IRepositoryAccess.AssetNotFoundException e) {
              // A lower version that cannot be loaded is treated the same as having no lower
              // version.
              return null;
          }
        } else {
          return null;
        }
    }

    
    /**
     * Does nothing when newState is null. priorVersion and higherVersion stay null when no version
     * matches the state id checked below.
     */
    public void processRangeRelationships(final IAsset asset, final IUser user, State oldState, final State newState) {
        if (newState == null)
            return;
        final IRepositoryAccess repos = getRepositoryAccess();
      AbstractSearchAsset priorVersion = null;
      AbstractSearchAsset higherVersion = null;
      
      // Need to get the matching approved asset (not this one!), that is
      // just before or after this asset
      AbstractSearchAsset[] assetVersions = 
          AssetManager.getInstance().getAssetVersions(asset, user);
      
      if (assetVersions != null) {
        for (int x=0; x<assetVersions.length;x++) {
          if (assetVersions[x].getStateId() != 5) {
              // Only grabbing approved assets
              continue;
          }
          
          // A result of 0 is this asset's own version and is skipped. For example, with asset
          // version 2.5 and the list 3.0, 2.0, 1.0, higherVersion is 3.0 and priorVersion is 2.0.
          int i = com.ibm.ram.internal.common.util.Utilities.compareVersions(asset.getVersion(), assetVersions[x].getVersion());
          if (i != 0) {
              // Skip this asset's own version. The versions are sorted descending,
              // so the first lower version is the prior one; the last higher version
              // seen before it is the next higher one.
              if (i >= 0) {
                  priorVersion = assetVersions[x];
                  break;
              } else {
                  higherVersion = assetVersions[x];
              }
              }
          }
      }
      
      // The two state checks below are independent, and a single state id can match only one of
      // them.
      if (newState.getId() == 5) {
      
        // if this is being approved set relationships on previous approved so that it
        //   points to this asset.
        fixRangeRelationshipHighestVersion(asset, repos, user);
        fixRangeRelationshipAllVersion(asset, repos, user);

        setRangeRelationshipsToApprovedAsset(asset, user, repos, priorVersion, higherVersion);    
      }
      
      if (newState.getId() == 6) {
          // For the asset being retired, move range relationships that reference it
          // to another approved version
          removeRangeRelationshipFromRetireAsset(asset, user, repos, priorVersion, higherVersion);   
      } 
     
    }
    /**
     * For each reverse range relationship of this asset, the linked asset's "Highest" link is
     * moved to the lower version when that version is in range. The linked asset is then saved
     * with a change message.
     */
    @SuppressWarnings("unchecked")
    private void removeRangeRelationshipFromRetireAsset(final IAsset asset,
            final IUser user, final IRepositoryAccess repos, final AbstractSearchAsset lower, AbstractSearchAsset higher) {

        // If an asset with parent "Highest" range links is retired and there is a lower
        // approved version in the range, change those links to the lower asset.
        HashMap assetMap = new HashMap(); // Keep a cache
        ManifestBuilder manifestBuilder = asset.getManifestBuilder(false);
        List relatedAssets = manifestBuilder.getRelatedAssets();
        
        AssetRelationshipManager.AssetRelationTypesLookup assetRelationships = 
              AssetRelationshipManager.getInstance().getLookupTables();        
        for (Iterator iterator = relatedAssets.iterator(); iterator.hasNext();) {
            RelatedAsset relatedAsset = (RelatedAsset)iterator.next();
            if (RelationshipRangeUtility.isReverseRangeRelationship(relatedAsset)) {
                // The cache is cleared for every relationship, so no AssetInfo, and none of its
                // edited builder state, carries over from an earlier relationship.
                assetMap.clear(); // Reset the cache for each relationship
                AssetInfo otherAsset = getAssetFromMap(relatedAsset, assetMap, repos);
                if (otherAsset == null) {
                    continue;
                }
                // Both the old related-asset list and tempAssetToUpdate are taken before the
                // builder is edited. processRelationships gets them as the state before the
                // update.
                List /*<RelatedAsset>*/ oldOtherRelatedAssets = otherAsset.asset.getManifestAccessor().getRelatedAssets();
                IAsset tempAssetToUpdate = new RAMAsset(((IInternalAsset)otherAsset.asset).getAssetSDO());
                AssetRelationType relationshipType = getOtherEnd(relatedAsset, assetRelationships);
                if (relationshipType == null)
                    continue; // Unknown relationship type

                RelatedAsset rel = otherAsset.getManifestBuilder().getRelatedAsset(asset.getId(), 
                        asset.getVersion(),
                        relationshipType.getName());
                
                // First verify that this is the right range relationship
                if (rel == null || !RelationshipRangeUtility.isRangeRelationship(rel)) {
                    continue;
                }
                RelationshipRange range = RelationshipRangeUtility.parseRange(
                        rel.getDescription().getValue());
                // Only "Highest" ranges are moved, and only when a lower version exists and lies
                // inside the range. Every other range link keeps pointing at this asset.
                if (!Utilities.objectsEqual(range.getType(), "Highest") ||
                    lower == null ||
                    !RelationshipRangeUtility.isVersionInRange(range, lower.getVersion())) {
                        continue;
                }

                // Remove any existing relationship of the same type to the lower version
                List rel3 = otherAsset.getManifestBuilder().getRelatedAssets();
                Iterator iterator3 = rel3.iterator();
                while (iterator3.hasNext()) {
                    RelatedAsset ra3 = (RelatedAsset)iterator3.next();
                    if (Utilities.objectsEqual(ra3.getAssetId(), lower.getId())
                            && Utilities.objectsEqual(ra3.getAssetVersion(), lower.getVersion())
                            && Utilities.objectsEqual(ra3.getRelationshipType(), rel.getRelationshipType())) {
                        iterator3.remove();
                    }
                }

                // Now update the version and prepare for update
                String previousVersion = asset.getVersion();
                rel.setAssetVersion(lower.getVersion());
                rel.setName(lower.getName());
                
                addMessage(otherAsset, "event.rangerelationshipaddition.comment",
                        new Object[] { rel.getRelationshipType(),
                        rel.getAssetId(),
                        rel.getAssetVersion(),
                        rel.getAssetId(),
                        previousVersion });
                ManifestBuilder mb = null;
                IAsset assetAfterUpdate = null;
                try {
                    mb = otherAsset.getManifestBuilder();
                    
                    // An update failure is logged and the loop moves on to the next relationship.
                    // When primUpdateAsset throws, processRelationships is not run for that asset.
                    assetAfterUpdate = primUpdateAsset(otherAsset.asset, repos, mb, false, null, user, null, 
                            getChangeMap(otherAsset.asset.getManifestAccessor(), mb, false),
                              otherAsset.changes,
                              otherAsset.createMetric,
                              false);
                    
                    // Update the relationships of the other asset
                    processRelationships(tempAssetToUpdate, oldOtherRelatedAssets, assetAfterUpdate, Collections.EMPTY_SET, repos, user);
                } catch (IRepositoryAccess.AssetAlreadyExistsException e) {
                    logger.warn("Already exists", e);
                } catch (IRepositoryAccess.DeadlockException e) {
                    logger.warn("Collision Exception", e);
                } catch (IRepositoryAccess.CollisionDetectedException e) {
                    logger.warn("Collision Exception", e);
                } catch (IRepositoryAccess.AssetNotFoundException e) {
                    logger.warn("Already exists", e);
                } catch (IRepositoryAccess.AssetLockedException e) {
                    logger.warn("Asset locked.", e);                
                } finally {
                    mb = null;
                }                        
            }
        }
    }
    
    /**
     * For a newly approved asset, this walks the reverse range relationships of the nearest lower
     * and higher versions. It finds the other-end asset whose range relationship points at that
     * version, and when this asset's version falls in the range, it brings that relationship up to
     * date. Either neighbour may be null, and then its side is skipped.
     */
    private void setRangeRelationshipsToApprovedAsset(IAsset asset, IUser user, IRepositoryAccess repos, AbstractSearchAsset lower, AbstractSearchAsset higher){
        // This lookup is filled only inside the lower-version block.
        AssetRelationshipManager.AssetRelationTypesLookup assetRelationships = null;
        if(lower != null){
            Map<AssetIdentification, AssetInfo> assetMap = new HashMap<AssetIdentification, AssetInfo>();
            //get all assets impacted
            if(assetRelationships == null){
                assetRelationships = AssetRelationshipManager.getInstance().getLookupTables();
            }
            // Throwable is logged rather than thrown, so a failure on the lower side still lets
            // the higher side run, and this method never throws.
            try{
                AssetInfo lowerAsset = getAssetFromMap(lower.getId(), lower.getVersion(), assetMap, repos);
                List lowerRelatedAssets = lowerAsset.getManifestBuilder().getRelatedAssets();
                if(lowerRelatedAssets != null){
                    for(Iterator iterator = lowerRelatedAssets.iterator(); iterator.hasNext();){
                        RelatedAsset lowerRelatedAsset = (RelatedAsset)iterator.next();
                        if(RelationshipRangeUtility.isReverseRangeRelationship(lowerRelatedAsset)){
                            //get the asset at the other end
                            AssetInfo otherEndAsset = getAssetFromMap(lowerRelatedAsset, assetMap, repos);
                            if(otherEndAsset != null){
                                AssetRelationType relationshipType = getOtherEnd(lowerRelatedAsset, assetRelationships);
                                if(relationshipType != null){
                                    //verify relationship exists in both directions
                                    RelatedAsset relatedAsset = otherEndAsset.getManifestBuilder().getRelatedAsset(lowerAsset.asset.getId(), lowerAsset.asset.getVersion(), relationshipType.getName());
                                    if(relatedAsset != null && RelationshipRangeUtility.isRangeRelationship(relatedAsset)){
                                        RelationshipRange range = RelationshipRangeUtility.parseRange(relatedAsset.getDescription().getValue());
                                        if(range != null && RelationshipRangeUtility.isVersionInRange(range, asset.getVersion())){
                                            // A "Highest" range has a single target, so it is
                                            // pointed at the new asset; any other range type goes
                                            // through multi-range processing.
                                            if(Utilities.objectsEqual(range.getType(), "Highest")){
                                                //this is highest fix - set to asset just created
                                                processHigherRangeRelationship(asset, repos, user, otherEndAsset, relatedAsset);
                                            }else{
                                                //create change map
                                                processMultiRangeRelationships(asset, repos, user, otherEndAsset, relatedAsset);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }catch(Throwable t){
                logger.error(t.getMessage(), t);
            }
        }
        if(higher != null){
            // This is a separate map, so the higher pass does not reuse assets loaded in the lower
            // pass.
            Map<AssetIdentification, AssetInfo> assetMap = new HashMap<AssetIdentification, AssetInfo>();
            //now get the higher versions
            try{
                AssetInfo higherAsset = getAssetFromMap(higher.getId(), higher.getVersion(), assetMap, repos);
                List higherRelatedAssets = higherAsset.getManifestBuilder().getRelatedAssets();
                if(higherRelatedAssets != null){
                    for(Iterator iterator = higherRelatedAssets.iterator(); iterator.hasNext();){
                        RelatedAsset higherRelatedAsset = (RelatedAsset)iterator.next();
                        if(RelationshipRangeUtility.isReverseRangeRelationship(higherRelatedAsset)){
                            //get the asset at the other end
                            AssetInfo otherEndAsset = getAssetFromMap(higherRelatedAsset, assetMap, repos);
                            if(otherEndAsset != null){
                                AssetRelationType relationshipType = getOtherEnd(higherRelatedAsset, assetRelationships);
                                if(relationshipType != null){
                                    //verify relationship exists in both directions
                                    RelatedAsset relatedAsset = otherEndAsset.getManifestBuilder().getRelatedAsset(higherAsset.asset.getId(), higherAsset.asset.getVersion(), relationshipType.getName());
                                    if(relatedAsset != null && RelationshipRangeUtility.isRangeRelationship(relatedAsset)){
                                        RelationshipRange range = RelationshipRangeUtility.parseRange(relatedAsset.getDescription().getValue());
                                        if(range != null){
                                            if(RelationshipRangeUtility.isVersionInRange(range, asset.getVersion())){
                                                // From the higher side, only "All" ranges are
                                                // processed; other range types are left alone.
                                                if(Utilities.objectsEqual(range.getType(), "All")){
                                                    //create change map
                                                    processMultiRangeRelationships(asset, repos, user, otherEndAsset, relatedAsset);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }catch(Throwable t){
                logger.error(t.getMessage(), t);
            }
        }
        
        
    }
    
    /**
     * For each "Highest" range relationship that points at this asset, the other end is moved to
     * the first version that getMatchingVersions returns, and then saved.
     */
    private void fixRangeRelationshipHighestVersion(IAsset asset, IRepositoryAccess repositoryAccess, IUser user) {
        ManifestBuilder mf;

        mf = asset.getManifestBuilder(false);
        
        List relatedAssets = mf.getRelatedAssets();
        RelatedAsset relatedAsset;
        Map assetMap = new HashMap();
        AssetInfo otherAsset;
        List oldOtherRelatedAssets;
        RelationshipRange range;
        AssetRelationshipManager.AssetRelationTypesLookup assetRelationships = AssetRelationshipManager.getInstance().getLookupTables();
        AssetRelationType relationshipType;
        
        List<AbstractSearchAsset> matchingVersions;
        IAsset assetAfterUpdate;
        RelatedAsset otherRelatedAsset;
        String previousVersion;
        AbstractSearchAsset assetInformation;
        //loop through range relationships for what we are deleting and fix them
        for(Iterator iterator = relatedAssets.iterator(); iterator.hasNext();){
            relatedAsset = (RelatedAsset)iterator.next();
            if(RelationshipRangeUtility.isReverseRangeRelationship(relatedAsset)){
                // The map is cleared for each relationship, so every other-end asset is loaded
                // fresh rather than reusing a builder that an earlier iteration already edited and
                // saved.
                assetMap.clear();
                otherAsset = getAssetFromMap(relatedAsset, assetMap, repositoryAccess);
                if(otherAsset != null){
                    // The related assets and a wrapper over the SDO are captured before anything
                    // is edited, so processRelationships can compare the state before and after
                    // the update.
                    oldOtherRelatedAssets = otherAsset.asset.getManifestAccessor().getRelatedAssets();
                    IAsset tempAssetToUpdate = new RAMAsset(((IInternalAsset)otherAsset.asset).getAssetSDO());

                    //now we need to change
                    relationshipType = getOtherEnd(relatedAsset, assetRelationships);
                    if(relationshipType != null){
                        //get the relationsip
                        otherRelatedAsset = otherAsset.getManifestBuilder().getRelatedAsset(asset.getId(), asset.getVersion(), relationshipType.getName());
                        if(otherRelatedAsset != null && RelationshipRangeUtility.isRangeRelationship(otherRelatedAsset)){
                            range = RelationshipRangeUtility.parseRange(otherRelatedAsset.getDescription().getValue());
                            if(Utilities.objectsEqual(range.getType(), "Highest")){
                                //go get the impacted asset(s)
                                matchingVersions = getMatchingVersions(asset, range, user);
                                if(matchingVersions.size() > 0){
                                    assetInformation = matchingVersions.get(0);
                                    // When the first matching version is this asset itself, the
                                    // relationship stays as it is.
                                    if(!Utilities.objectsEqual(assetInformation.getVersion(), asset.getVersion())){
                                        //change these to just the impacted asset
                                        previousVersion = relatedAsset.getAssetVersion();
                                        otherRelatedAsset.setAssetVersion(assetInformation.getVersion());
                                        otherRelatedAsset.setName(assetInformation.getName());
                                        addMessage(otherAsset, "event.rangerelationshipaddition.comment", new Object[] {
                                                otherRelatedAsset.getRelationshipType(), otherRelatedAsset.getAssetId(), otherRelatedAsset.getAssetVersion(), otherRelatedAsset.getAssetId(), previousVersion
                                            });
                                        assetAfterUpdate = null;
                                        ManifestBuilder mb = null;

                                        try {
                                            mb = otherAsset.getManifestBuilder();
                                            // The change map compares the stored manifest with the
                                            // edited builder.
                                            assetAfterUpdate = primUpdateAsset(otherAsset.asset, repositoryAccess, mb, false, null, user, null,
                                            		getChangeMap(otherAsset.asset.getManifestAccessor(), mb, false), otherAsset.changes, otherAsset.createMetric,
                                                    false);
                                            processRelationships(tempAssetToUpdate, oldOtherRelatedAssets,assetAfterUpdate, Collections.EMPTY_SET, repositoryAccess, user);
                                        }catch(IRepositoryAccess.AssetAlreadyExistsException aaed){
                                        	logger.warn("Already exists", aaed);
                                            //can't perform update because asset already exists in new state
                                        }catch(IRepositoryAccess.DeadlockException de){
                                        	logger.warn("Collision Exception", de);
                                        }catch(IRepositoryAccess.CollisionDetectedException cde){
                                        	logger.warn("Collision Exception", cde);
                                        }catch(IRepositoryAccess.AssetNotFoundException anfe){
                                        	logger.warn("Already exists", anfe);
                                        	
                                        }catch (IRepositoryAccess.AssetLockedException ale) {
                                        	logger.warn("Asset locked.", ale);
                                        } finally{
                                            mb = null;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }   
        }
    }
    
    /**
     * This drops reverse range relationships from the asset when the other end is gone, the other
     * end no longer holds the relationship, or an "All" range no longer covers this version. All
     * removals are saved in one update.
     */
    private void fixRangeRelationshipAllVersion(IAsset asset, IRepositoryAccess repositoryAccess, IUser user){
        ManifestBuilder mf;
        mf = asset.getManifestBuilder(false);
        boolean dirty = false;
        
        List relatedAssets = mf.getRelatedAssets();
        RelatedAsset relatedAsset;
        Map assetMap = new HashMap();
        AssetInfo otherAsset;
        List beforeRelatedAssets;
        RelationshipRange range;
        AssetRelationshipManager.AssetRelationTypesLookup assetRelationships = AssetRelationshipManager.getInstance().getLookupTables();
        AssetRelationType relationshipType;
        RelatedAsset otherRelatedAsset;
        
        //loop through range relationships for what we are deleting and fix them
        beforeRelatedAssets = asset.getManifestAccessor().getRelatedAssets();
        IAsset tempAssetToUpdate = new RAMAsset(((IInternalAsset)asset).getAssetSDO());

        for(Iterator iterator = relatedAssets.iterator(); iterator.hasNext();){
            relatedAsset = (RelatedAsset)iterator.next();
            if(RelationshipRangeUtility.isReverseRangeRelationship(relatedAsset)){
                otherAsset = getAssetFromMap(relatedAsset, assetMap, repositoryAccess);
                if(otherAsset != null){
                    //now we need to change
                    relationshipType = getOtherEnd(relatedAsset, assetRelationships);
                    if(relationshipType != null){
                        //get the relationsip
                        otherRelatedAsset = otherAsset.getManifestBuilder().getRelatedAsset(asset.getId(), asset.getVersion(), relationshipType.getName());
                        if(otherRelatedAsset != null && RelationshipRangeUtility.isRangeRelationship(otherRelatedAsset)){
                            range = RelationshipRangeUtility.parseRange(otherRelatedAsset.getDescription().getValue());
                            if(Utilities.objectsEqual(range.getType(), "All")){
                                if(!RelationshipRangeUtility.isVersionInRange(range, asset.getVersion())){
                                    //version no longer in range - remove the relationship
                                    iterator.remove();
                                    dirty = true;
                                }
                            }
                        }else if(otherRelatedAsset == null){
                            //the other asset no longer has the relationship
                            iterator.remove();
                            dirty = true;
                        }
                    }
                }else{
                    //the other asset has been deleted - we need to remove this relationship
                    iterator.remove();
                    dirty = true;
                }
            }
        }
        
        // The asset is saved only when at least one relationship was removed.
        if(dirty){
            //save the updated relationships
            IAsset assetAfterUpdate = null;
            
            try {
                assetAfterUpdate = primUpdateAsset(asset, repositoryAccess, mf, false, null, user, null,
                		getChangeMap(asset.getManifestAccessor(), mf, false), null, false, false);
                processRelationships(tempAssetToUpdate, beforeRelatedAssets, assetAfterUpdate, Collections.EMPTY_SET, repositoryAccess, user);
            }catch(IRepositoryAccess.AssetAlreadyExistsException aaed){
            	logger.warn("Already exists", aaed);
                //can't perform update because asset already exists in new state
            }catch(IRepositoryAccess.DeadlockException de){
            	logger.warn("Collision Exception", de);
            }catch(IRepositoryAccess.CollisionDetectedException cde){
            	logger.warn("Collision Exception", cde);
            }catch(IRepositoryAccess.AssetNotFoundException anfe){
            	logger.warn("Already exists", anfe);
            	
            }catch (IRepositoryAccess.AssetLockedException ale) { 
            	logger.warn("Asset is locked", ale);
            } finally{
                mf = null;
            }
        }
    }
    
    /**
     * Assets in state 5 or 7 are reverted by creating a new submission with no state and then
     * processing it. Any other state returns the asset unchanged, unless the review rules require
     * a draft save.
     */
    public IAsset revertToDraft(IAsset asset, IUser user) throws IRepositoryAccess.DeadlockException, IRepositoryAccess.AssetAlreadyExistsException, IRepositoryAccess.AssetNotFoundException, IRepositoryAccess.CollisionDetectedException, IRepositoryAccess.AssetLockedException{
        // test for update
        assertUpdate(user, asset);

        if(asset.getState().getId() == 5 || asset.getState().getId() == 7){
            //asset is published - revert by creating new asset making draft state
            AccessContext context= new AccessContext();
            context.setUser(user);
            ManifestBuilder bldr = asset.getManifestBuilder(false);
            bldr.setState(null); // set to draft state
            // This creates a new submission from the stored asset, so the returned asset is a
            // different object from the argument.
            asset = new RAMAsset(getRepositoryAccess().createSubmissionAsset(((IInternalAsset)asset).getDbId(),bldr, false, null, context));
            return processAssetState(user, asset, 273, 0);
        }else{
            //not published
            if(ReviewManager.reviewSaveAsDraft(user, asset)){
                //if requires review, save as draft
                return ReviewManager.getInstance().processStateChange(asset, user);
            }else{
                //nothing to do
                return asset;
            }
        }
    }
    
    public IRepositoryAccess.BusyUpdating getAssetBusyStatus(IAsset asset) {
    	return getRepositoryAccess().getBusyUpdatingStatus(((IInternalAsset)asset).getDbId());
    }
}
