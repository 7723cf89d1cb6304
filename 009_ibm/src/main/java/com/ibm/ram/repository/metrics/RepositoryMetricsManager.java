package com.ibm.ram.repository.metrics;

import com.ibm.fsearch.Doc;
import com.ibm.fsearch.InvalidQueryException;
import com.ibm.fsearch.config.FacetMappings;
import com.ibm.fsearch.config.IndexConfig;
import com.ibm.fsearch.search.DocListResult;
import com.ibm.fsearch.search.Facet;
import com.ibm.fsearch.search.FacetCountResult;
import com.ibm.fsearch.search.FacetItem;
import com.ibm.fsearch.search.FacetSelection;
import com.ibm.fsearch.search.FacetedSearch;
import com.ibm.fsearch.search.FacetedSearchReferenceData;
import com.ibm.fsearch.search.QueryList;
import com.ibm.fsearch.search.SearchDoc;
import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.internal.common.util.FacetConverter;
import com.ibm.ram.internal.common.util.SearchUtil;
import com.ibm.ram.internal.common.util.SessionHandler;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.audit.ActivityManager;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.fsearch.assets.SearchNode;
import com.ibm.ram.repository.fsearch.metrics.SearchConfigImpl;
import com.ibm.ram.repository.fsearch.util.ValidObjects;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.search.cache.LRUCache;
import com.ibm.ram.repository.search.cache.SortCache;
import com.ibm.ram.repository.security.IInternalUser;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.RepositoryRoleInfo;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.Sort;
import org.apache.lucene.search.TermQuery;

/**
 * Manager responsible for retrieving {@link MetricResults} backed by a {@link FacetedSearch} index.
 * <p>
 * This class is a singleton as it keeps the searcher and cached results in memory.
 *
 */
public class RepositoryMetricsManager {
	
	private static class RepositoryMetricsManagerInstance {
		/**
		 * Holder idiom: the instance is built on the first getInstance call, and class
		 * initialization makes that thread-safe. Building it also parses the configured cache
		 * size, so a non-numeric value makes this initialization fail.
		 */
		private static final RepositoryMetricsManager _instance = new RepositoryMetricsManager();
	}

	private static final Logger logger = Logger.getLogger(RepositoryMetricsManager.class);
	
	/**
	 * Constant representing the group facet.
	 */
	public final static String GROUP_FACET = "fGroup";

    /**
     * Constant representing the type facet.
     */
	public final static String TYPE_FACET = "fType";
	
	/**
	 * Constant representing the state facet.
	 */
	public final static String STATE_FACET = "fState";
	
	/**
	 * Constant representing the ascending sorting direction.
	 */
    public final static String SORT_DIRECTION_ASC = "asc";
    
    /**
     * Constant representing the descending sorting direction.
     */
    public final static String SORT_DIRECTION_DESC = "desc";
    
    /**
     * Constant representing a sort by name.
     */
    public final static String SORT_NAME = "name";
	

	/**
	 * Constant representing the get most recently updated sort
	 * 
	 */
	public final static String SORT_UPDATE = "lastModifiedSort";

	/**
	 * Constant representing the get downloads for last week sort
	 * 
	 */
	public final static String SORT_DOWNLOADS_WEEK = "downloadsWeek";

	/**
	 * Constant representing the get downloads for last month sort
	 * 
	 */
	public final static String SORT_DOWNLOADS_MONTH = "downloadsMonth";

	/**
	 * Constant representing the get downloads for last quarter sort
	 * 
	 */
	public final static String SORT_DOWNLOADS_QUARTER = "downloadsQuarter";

	/**
	 * Constant representing the get downloads for last year sort
	 * 
	 */
	public final static String SORT_DOWNLOADS_YEAR = "downloadsYear";

	/**
	 * Constant representing the get total downloads sort
	 * 
	 */
	public final static String SORT_DOWNLOADS_TOTAL = "downloadsTotal";
	
	/**
	 * Constant representing the get artifact browses for last week sort
	 * 
	 */
	public final static String SORT_ARTIFACT_BROWSE_WEEK = "artifactBrowseWeek";

	/**
	 * Constant representing the get artifact browses for last month sort
	 * 
	 */
	public final static String SORT_ARTIFACT_BROWSE_MONTH = "artifactBrowseMonth";

	/**
	 * Constant representing the get artifact browses for last quarter sort
	 * 
	 */
	public final static String SORT_ARTIFACT_BROWSE_QUARTER = "artifactBrowseQuarter";

	/**
	 * Constant representing the get artifact browses for last year sort
	 * 
	 */
	public final static String SORT_ARTIFACT_BROWSE_YEAR = "artifactBrowseYear";

	/**
	 * Constant representing the get total artifact browses sort
	 * 
	 */
	public final static String SORT_ARTIFACT_BROWSE_TOTAL = "artifactBrowseTotal";

	/**
	 * Constant representing the get asset subscriptions for last week sort
	 * 
	 */
	public final static String SORT_SUBSCRIPTIONS_WEEK = "subscriptionsWeek";

	/**
	 * Constant representing the get asset subscriptions for last month sort
	 * 
	 */
	public final static String SORT_SUBSCRIPTIONS_MONTH = "subscriptionsMonth";

	/**
	 * Constant representing the get asset subscriptions for last quarter sort
	 * 
	 */
	public final static String SORT_SUBSCRIPTIONS_QUARTER = "subscriptionsQuarter";

	/**
	 * Constant representing the get asset subscriptions for last year sort
	 * 
	 */
	public final static String SORT_SUBSCRIPTIONS_YEAR = "subscriptionsYear";

	/**
	 * Constant representing the get total asset subscriptions sort
	 * 
	 */
	public final static String SORT_SUBSCRIPTIONS_TOTAL = "subscriptionsTotal";

	/**
	 * Constant representing the get asset licenses for last week sort
	 * 
	 */
	public final static String SORT_LICENSES_WEEK = "licensesWeek";

	/**
	 * Constant representing the get asset licenses for last month sort
	 * 
	 */
	public final static String SORT_LICENSES_MONTH = "licensesMonth";

	/**
	 * Constant representing the get asset licenses for last quarter sort
	 * 
	 */
	public final static String SORT_LICENSES_QUARTER = "licensesQuarter";

	/**
	 * Constant representing the get asset licenses for last year sort
	 * 
	 */
	public final static String SORT_LICENSES_YEAR = "licensesYear";

	/**
	 * Constant representing the get asset popularity last week sort
	 * 
	 */
	public final static String SORT_POPULARITY_WEEK = "popularityWeek";

	/**
	 * Constant representing the get asset popularity last month sort
	 * 
	 */
	public final static String SORT_POPULARITY_MONTH = "popularityMonth";

	/**
	 * Constant representing the get asset popularity last quarter sort
	 * 
	 */
	public final static String SORT_POPULARITY_QUARTER = "popularityQuarter";

	/**
	 * Constant representing the get asset popularity last year sort
	 * 
	 */
	public final static String SORT_POPULARITY_YEAR = "popularityYear";

	/**
	 * Constant representing the get asset popularity total sort
	 * 
	 */
	public final static String SORT_POPULARITY_TOTAL = "popularityTotal";

	/**
	 * Constant representing the get asset views this week sort
	 * 
	 */
	public final static String SORT_ASSET_BROWSE_WEEK = "browseWeek";

	/**
	 * Constant representing the get asset views this month sort
	 * 
	 */
	public final static String SORT_ASSET_BROWSE_MONTH = "browseMonth";

	/**
	 * Constant representing the get asset views this quarter sort
	 * 
	 */
	public final static String SORT_ASSET_BROWSE_QUARTER = "browseQuarter";

	/**
	 * Constant representing the get asset views this year sort
	 * 
	 */
	public final static String SORT_ASSET_BROWSE_YEAR = "browseYear";
	
	/**
	 * Constant representing the get asset views total sort
	 * 
	 */
	public final static String SORT_ASSET_BROWSE_TOTAL = "browseTotal";
	
    /**
     * Constant representing the default sort.
     */
    public final static String DEFAULT_SORT = SORT_DOWNLOADS_TOTAL;
    
    /**
     * Constant representing the query name.
     */
    private static final String QUERY_NAME = "name";
    
    /**
     * Constant representing the query version.
     */
    private static final String QUERY_VERSION = "version";
    
    /**
     * Constant representing the query guid.
     */
    private static final String QUERY_GUID = "guid";
    
    /**
     * Constant representing the week.
     */
	public final static String LAST_WEEK = "week";

    /**
     * Constant representing the month.
     */
	public final static String LAST_MONTH = "month";
	
	/**
	 * Constant representing the quarter.
	 */
	public final static String LAST_QUARTER = "quarter";
	
	/**
	 * Constant representing the year.
	 */
	public final static String LAST_YEAR = "year";

	/**
	 * Constant representing the total.
	 */
	public final static String TOTAL = "total";

	/**
	 * The max number of results for a query.
	 */
	private static final int MAX_NUMBER_OF_RESULTS = 1000;
	
	/**
	 * The group facet list.
	 */
	private List<FacetItem> groupFacetList;
	
	/**
	 * The type facet list.
	 */
	private List<FacetItem> typeFacetList;
	
	/**
	 * The state facet list.
	 */
	private List<FacetItem> stateFacetList;
	
	/**
	 * The valid objects which houses the searcher.
	 */
	private ValidObjects validObjects;
	
	/**
	 * The searcher to be used.
	 */
	private FacetedSearch searcher;
	
	/**
	 * The cache for the downloads last week query.
	 */
	private LRUCache<List<RepositoryRoleInfo>, MetricResults> downloadsLastWeekCache = LRUCache.createLRUCache(
			Integer.parseInt(ConfigurationManager.getInstance().getProperty("com.ibm.ram.search.cache.size")), 600000L);

	/**
	 * The cache for the popular assets in the last week query.
	 */
	private LRUCache<List<RepositoryRoleInfo>, MetricResults> popularAssetsLastWeekCache = LRUCache.createLRUCache(
			Integer.parseInt(ConfigurationManager.getInstance().getProperty("com.ibm.ram.search.cache.size")), 600000L);
	
	/**
	 * This cache stores the meta data of the popular assets previously retrieved.
	 * It only holds the last results of the query.
	 */
	private List<MetricResults.AssetInformation> popularAssetsLastWeekCacheData = new ArrayList<MetricResults.AssetInformation>();
	
	/**
	 * Model representing search metrics.
	 * 
	 *
	 */
	public class RepositorySearchMetrics {
		
		private Map<Integer, int[]> assetSearch;
		private int searchCount;
		private double averageResults;
		private String terms;
		private String[] facets;
		
		public static final int VIEW_COUNT_INDEX = 0;
		public static final int DOWNLOAD_COUNT_INDEX = 1;
		public static final int ARRAY_SIZE = 2;
		
		protected RepositorySearchMetrics(String terms, String[] facets) {
			this.terms = terms;
			this.facets = facets;			
			searchCount = 0;
			averageResults = 0;
			assetSearch = new HashMap<Integer, int[]>();
		}
		
		protected void recalculate(long numResults) {
			// A negative result count leaves both the average and the search count unchanged, so
			// that record is not counted as a search at all.
			if (numResults >= 0) {
				// Running mean without keeping every sample. The multiplication uses the old count
				// and the prefix increment supplies the new one as divisor. For example, an
				// average of 4 over 2 searches plus a result of 10 gives (4*2+10)/3 = 6.
				averageResults = (averageResults * searchCount + numResults) / ++searchCount;
			}
		}

		/**
		 * Increments the count of the specified type for an asset and returns
		 * the count before incrementing.
		 * @param assetId The ID of the asset.
		 * @param index The desired index for which to find the count.
		 * @return The previous count of the specified type for the given asset.
		 */
		private int incrementCountForAsset(int assetId, int index) {
			// Only VIEW_COUNT_INDEX (0) and DOWNLOAD_COUNT_INDEX (1) are usable. Larger indexes
			// return 0 without creating a map entry.
			if (index >= ARRAY_SIZE) {
				return 0;
			}
			int[] count;
			if ((count = assetSearch.get(assetId)) == null)	{
				count = new int[ARRAY_SIZE];
				assetSearch.put(assetId, count);
			}
			// Postfix increment returns the value before the increment. A new array starts at
			// zeros, so the first call for an asset returns 0 and leaves 1 stored.
			return count[index]++;
		}
		
		/**
		 * Increments the download count for an asset and returns the count before incrementing.
		 * @param assetId The ID of the asset that has been downloaded.
		 * @return The previous download count for the given asset.
		 */
		protected int incrementDownloadCountForAsset(int assetId) {
			return incrementCountForAsset(assetId, DOWNLOAD_COUNT_INDEX);
		}
		
		/**
		 * Increments the view count for an asset within a search results 
		 * and returns the count before incrementing.
		 * @param assetId The ID of the asset that has been viewed.
		 * @return The previous view count for the given asset.
		 */
		protected int incrementSearchViewCountForAsset(int assetId) {
			return incrementCountForAsset(assetId, VIEW_COUNT_INDEX);
		}
		
		public String getSearchTerms() {
			return terms;
		}
		
		public String[] getFacets() {
			return facets;
		}
		
		public int getSearchCount() {
			return searchCount;
		}
		
		public double getAverageResults() {
			return averageResults;
		}	
		
		/**
		 * Returns the total view count for all the assets.
		 * @return The total view count for all the assets.
		 */
		public int getSearchViewCount() {
			return getCountForIndex(VIEW_COUNT_INDEX);
		}
		
		/**
		 * Returns the total download count for all the assets.
		 * @return The total download count for all the assets.
		 */
		public int getDownloadCount() {
			return getCountForIndex(DOWNLOAD_COUNT_INDEX);
		}
		
		private int getCountForIndex(int index) {
			int count = 0;
			for (int[] counts : assetSearch.values()) {
				count += counts[index];
			}
			return count;
		}
		
		public int getSearchViewCountForAsset(int assetId) {
			return getCountForAsset(assetId, VIEW_COUNT_INDEX);
		}
		
		public int getDownloadCountForAsset(int assetId) {
			return getCountForAsset(assetId, DOWNLOAD_COUNT_INDEX);
		}
		
		private int getCountForAsset(int assetId, int index) {
			if (index >= ARRAY_SIZE) {
				return 0;
			}
			int[] count;
			if ((count = assetSearch.get(assetId)) == null)	{
				// An unknown asset gets a throwaway zero array that is never stored, so read-only
				// lookups never grow the map.
				count = new int[ARRAY_SIZE];
			}
			return count[index];
		}
		
	}
	
	/**
	 * Thrown when the reindexing (or indexer) is started, but search is done before it is finished.
	 */
	public static class IndexerBusy extends RAMRuntimeException {
		
		private static final long serialVersionUID = 1L;

		IndexerBusy() {
			super("IOException during splash page search.  If this is a new installation or the local folder " + 
					"has been changed it may be several minutes before the index is created.", true);
			// Each construction logs the message, so every throw of this exception is logged once
			// at warn level.
			logger.warn(getLocalizedMessage());
		}
		
	}
		
    /**
     * Private constructor
     */
    private RepositoryMetricsManager() {
    }
    
    /**
     * Returns the repository metrics manager singleton
     * 
     * @return Singleton instance of {@link RepositoryMetricsManager}.
     */
    public static RepositoryMetricsManager getInstance() {
    	return RepositoryMetricsManagerInstance._instance;
    }
    
    /**
     * Generate the search metrics for the given time range. If from is
     * null the dates will not be used to filter the search results.
     * 
     * @param from The from date.
     * @param to The to date.
     * @return A list of {@link RepositorySearchMetrics} objects for the given range.
     */
    private List<RepositorySearchMetrics> generateSearchMetrics(Date from, Date to) {
		Map<String, RepositorySearchMetrics> searches = new HashMap<String, RepositorySearchMetrics>();

		// metric types: 530 = search performed, 560 = asset viewed from a search
		int[] array = { 530, 560 };

		IRepositoryAccess repAccess = IRepositoryAccess.FACTORY.getInstance();

		// A null date is passed on as a null timestamp. A null from means the records are not
		// filtered by start date.
		Timestamp fromTs = (from == null) ? null : new Timestamp(from.getTime());
		Timestamp toTs = (to == null) ? null : new Timestamp(to.getTime());
		ClosableIterator<IRepositoryAccess.MetricsQueryResult> itr;
		itr = repAccess.getMetricsQueryIterator(fromTs, toTs, true, array);
		try {
			while (itr.hasNext()) {
				IRepositoryAccess.MetricsQueryResult qresult = itr.next();

				String searchString = qresult.getStringData();
				RepositorySearchMetrics rsm;
				// Strings that parse to neither text queries nor facet selections are skipped.
				// Because they are never put in the map, they are parsed again on every record
				// that carries them.
				if ((rsm = searches.get(searchString)) == null) {
					rsm = processSearchString(searchString);
					if (rsm == null) {
						continue;
					}
				}
				// Type 530 feeds the average result count and type 560 feeds the per-asset view
				// count. Any other type is only registered under its search string.
				if (qresult.getMetricType() == 530) {
					rsm.recalculate(qresult.getNumberData());
				} else if (qresult.getMetricType() == 560) {
					rsm.incrementSearchViewCountForAsset(qresult.getAssetID());
				}

				// Only needed for a newly created entry. Re-putting an existing entry replaces it
				// with itself.
				searches.put(searchString, rsm);
			}
		} finally {
			// Closed in finally so the underlying query resources are released even when parsing a
			// search string throws.
			itr.close();
		}
		List<RepositorySearchMetrics> l = new ArrayList<RepositorySearchMetrics>(searches.values());
		// sort descending based on number of searches
		Collections.sort(l, new Comparator<RepositorySearchMetrics>() {
			public int compare(RepositorySearchMetrics arg0, RepositorySearchMetrics arg1) {
				// Descending by search count. Collections.sort is stable, so ties keep the HashMap
				// iteration order, which is unspecified.
				return new Integer(arg1.getSearchCount()).compareTo(arg0.getSearchCount());
			}
		});
		return l;
	}
    
	/**
	 * Turn the given String into a RepositorySearchMetrics object
	 * 
	 * @param search The search string.
	 * @return The populated RepositorySearchMetrics
	 */
	private RepositorySearchMetrics processSearchString(String search) {
		FacetMappings mappings = AssetManager.getInstance().getFacetMappingsSet().getMappings(SessionHandler.getSessionHandler().getLocale().toString());

		SearchNode sn = new SearchNode(search, mappings);
		if (sn.getTextQueries().isEmpty() && sn.getFacetSelections().isEmpty()) {
			return null;
		}
		return new RepositorySearchMetrics(ActivityManager
				.getSearchTerms(sn), ActivityManager.getSearchFacets(sn));
	}
	
	/**
	 * Retrieves the repository search metrics for the given time range.
	 * 
	 * @param user The user.
	 * @param from The from date.
	 * @param to The to date.
	 * @return A list of RepositorySearchMetrics objects for the time range.
	 */
	public List<RepositorySearchMetrics> getRepositorySearchMetrics(IUser user, Date from, Date to) {
		return generateSearchMetrics(from, to);
	}
	
	/**
	 * Map of stored search metrics.
	 */
	private Map<String, List<RepositorySearchMetrics>> cachedSearchMetrics = new HashMap<String, List<RepositorySearchMetrics>>(4);
	/**
	 * Map of the times the stored search metrics were refreshed.
	 */
	private Map<String, Long> refreshTimes = new HashMap<String, Long>(4);

	/**
	 * Role terms are matched against the index role field; this one matches every user who is not
	 * an administrator.
	 */
	public static final String ANON_USER_ROLE = "u0";
	
	/**
	 * Matches every registered, non-administrator user.
	 */
	public static final String REGISTERED_USER_ROLE = "u1";
	
	/**
     * Retrieve approximate results for search metrics. They are either retrieved from active memory or retrieved
     * and stored for one hour.
     * 
     * @param user The user
     * @param timeframe The timeframe (only week, month, quarter and year work)
     * @return The retrieved results.
     */
	public List<RepositorySearchMetrics> getApproxRepositorySearchMetrics(IUser user, String timeframe) {
		// Only week, month, quarter and year are accepted; total and anything else return null.
		// timeframe must not be null, since equals is called on it.
		if((!(timeframe.equals(LAST_WEEK) || timeframe.equals(LAST_QUARTER)
				|| timeframe.equals(LAST_MONTH) || timeframe.equals(LAST_YEAR)))) {
			return null;
		}

		long refreshRate = 3600000;	//one hour

		synchronized (refreshTimes) {
		// The cached list is used only when its age is strictly between 0 and one hour. An age of
		// exactly 0 ms or a clock that moved backwards forces a reload.
		if (refreshTimes.containsKey(timeframe) && (System.currentTimeMillis() - refreshTimes.get(timeframe) < refreshRate) 
				&&  (System.currentTimeMillis() - refreshTimes.get(timeframe)) > 0) {
			return cachedSearchMetrics.get(timeframe);
		} else {
			// The refresh time is recorded after the query completes. The cache is keyed by timeframe
			// only, so every caller receives the same list whatever user is passed.
			cachedSearchMetrics.put(timeframe, getRepositorySearchMetrics(
					user, getFromDate(timeframe), new Date()));
			refreshTimes.put(timeframe, System.currentTimeMillis());
			return cachedSearchMetrics.get(timeframe);
		}
		}
	}
	 
	/**
	 * Retrieve a 'from' date based on the given time frame.
	 * 
	 * @param timeFrame
	 *            The time frame relative to the current date
	 *            ({@link #LAST_WEEK}, {@link #LAST_MONTH}, {@link #LAST_QUARTER}
	 *            , {@link #LAST_YEAR})
	 * @return The resulting date, if any.
	 */
    public Date getFromDate(String timeFrame) 
    {
    	Date fromDate = new Date();
    	// Each branch replaces this initial value. An unrecognised time frame yields null, which
    	// the metric queries treat as no lower date bound.
    	if(timeFrame.equals(LAST_WEEK))
    	{
    		fromDate = getDate(Calendar.DAY_OF_YEAR, -7);
    	}
    	else if(timeFrame.equals(LAST_MONTH))
    	{
    		fromDate = getDate(Calendar.MONTH, -1);
    	}
    	else if(timeFrame.equals(LAST_QUARTER))
    	{
    		fromDate = getDate(Calendar.MONTH, -3);
    	}
    	else if(timeFrame.equals(LAST_YEAR))
    	{
    		fromDate = getDate(Calendar.YEAR, -1);
    	}
    	else
    	{
    		fromDate = null;
    	}
    	
    	return fromDate;
    }
    
    /**
     * Gets the historical date given by a field and a number relative to the current date
     * with the hours, minutes, seconds and milliseconds being subtracted from the current
     * date so solid date is returned.
     * 
     * @param field The field to increment
     * @param value The number to add (negative for subtraction)
     * @return The resulting date
     */
    private Date getDate(int field, int value)
    {
    	Calendar cal = new GregorianCalendar();
		cal.add(field, value);
		// The field is shifted first and the time of day is removed afterwards. Subtracting each
		// field's current value lands on 00:00:00.000 of the shifted day in the default time zone.
		// For example, 15:42:10.250 on the 20th with DAY_OF_YEAR -7 gives 00:00:00.000 on the
		// 13th.
		cal.add(Calendar.HOUR_OF_DAY, -cal.get(Calendar.HOUR_OF_DAY));
		cal.add(Calendar.MINUTE, -cal.get(Calendar.MINUTE));
		cal.add(Calendar.SECOND, -cal.get(Calendar.SECOND));
		cal.add(Calendar.MILLISECOND, -cal.get(Calendar.MILLISECOND));
		return cal.getTime();
    }
	
    /**
     * Retrieves the user statistics.
     * 
     * @param sort The sort to use
     * @param sortDirection The direction of the sort (asc, desc)
     * @param offset The offset for pagination
     * @param maxResults The number of results max to return
     * @return The results
     */
	public UserStatistics getUserStatistics(String sort, String sortDirection, int offset, int maxResults) {
		try {
			// No user is involved, so user documents are returned without an entitlement filter.
			return searchUsers(Collections.EMPTY_LIST, Collections.EMPTY_LIST, sort, sortDirection, offset, maxResults);
    	} catch (InvalidQueryException e) {
    		logger.warn("Invalid metrics query", e);
    		return null;
    	}
	}

	/**
	 * Retrieves the top 10 downloads from the past week for a particular user. The top 10
	 * downloads can differ depending on the user's entitlements on the repository assets.
	 * 
	 * @param user The user
	 * @return The results
	 */
	public MetricResults getTopTenDownloadsLastWeek(IUser user) {
		// The role array is wrapped as a list so cache keys are compared element by element rather
		// than by array identity.
		List<RepositoryRoleInfo> roles = Arrays.asList(user.getRoleInfo());
    	MetricResults results = downloadsLastWeekCache.get(roles);
    	if (results != null) {
    		return results;
    	}
    	
    	// Double-checked lookup. The unlocked get serves hits cheaply, and the repeat inside the
    	// lock stops two threads from building the same entry.
    	synchronized(downloadsLastWeekCache) {
    		results = downloadsLastWeekCache.get(roles);
    		if (results != null) {
    			return results;
    		}
    	
		    try {
		    	// false keeps the user id and user group terms out of the entitlement query, while
		    	// the cache key covers only the role list.
		    	MetricResults mr = searchAssets(user, Collections.EMPTY_LIST, Collections.EMPTY_LIST, SORT_DOWNLOADS_WEEK, "desc", 0, 10, false);
		    	mr.setDataRage(LAST_WEEK);
		    	mr.setMinimumDownloadCount(1);
		    	mr.loadHomepageDownloadData();
		    	downloadsLastWeekCache.add(roles, mr);
		    	return mr;
		    } catch (InvalidQueryException e) {
		    	logger.warn("Invalid metrics query", e);
		    	return null;
		    }
    	}
	}
	
	/**
	 * Retrieves the top 10 popular assets from the past week for a particular user. The top 10
	 * popular assets can differ depending on the user's entitlements on the repository assets.
	 * 
	 * @param user The user
	 * @return The results.
	 */
	public MetricResults getTopTenPopularAssetsLastWeek(IUser user) {
		List<RepositoryRoleInfo> roles = Arrays.asList(user.getRoleInfo());
    	MetricResults results = popularAssetsLastWeekCache.get(roles);
    	if (results != null) {
    		return results;
    	}
    	
    	// Same double-checked pattern as the downloads cache. The lock also guards the shared
    	// previous-results list used for trends.
    	synchronized(popularAssetsLastWeekCache) {
    		results = popularAssetsLastWeekCache.get(roles);
    		if (results != null) {
    			return results;
    		}
    	
		    try {
		    	MetricResults mr = searchAssets(user, Collections.EMPTY_LIST, Collections.EMPTY_LIST, SORT_POPULARITY_WEEK, "desc", 0, 10, false);
		    	mr.setDataRage(LAST_WEEK);
		    	mr.setMinimumPopularity(1);
		    	mr.loadHomepagePopularityData();
		    	
		    	// load the trending icons related to the popular assets returned
		    	if (popularAssetsLastWeekCacheData.size() > 0) {
		    		int oldIndex = -1;
		    		for (int i = 0; i < mr.getAssets().size(); i++) {
		    			oldIndex = popularAssetsLastWeekCacheData.indexOf(mr.getAssets().get(i));
		    			if (oldIndex != -1) {
		    				mr.getAssets().get(i).setChange(oldIndex - i);
		    			} else {
		    				mr.getAssets().get(i).setChange(1);
		    			}
		    		}
		    		
		    	}
		    	
		    	popularAssetsLastWeekCache.add(roles, mr);
		    	// Stored after the changes are computed so the next load compares against this
		    	// list. The list is shared by all role lists, so the comparison is with whichever
		    	// role list was loaded last.
		    	popularAssetsLastWeekCacheData = mr.getAssets();
		    	return mr;
		    } catch (InvalidQueryException e) {
		    	logger.warn("Invalid metrics query", e);
		    	return null;
		    }
    	}
	}
	
	/**
	 * Retrieves the downloads from the past week for a particular user whilst limiting the results
	 * based off the facets and maxResults provided. The downloads can differ depending on 
	 * the user's entitlements on the repository assets.
	 * 
	 * @param user The user
	 * @param facetSelections The facet selections as a filter
	 * @param maxResults The max results
	 * @return The results.
	 */
	public MetricResults getDownloadsLastWeek(IUser user, List facetSelections, int maxResults) {
		try {
			// false leaves the user id and user group terms out of the entitlement query.
			MetricResults mr = searchAssets(user, Collections.EMPTY_LIST, facetSelections,
					SORT_DOWNLOADS_WEEK, SORT_DIRECTION_DESC, 0, maxResults, false);
			mr.setDataRage(LAST_WEEK);
			return mr;
		} catch (InvalidQueryException e) {
			logger.warn("Invalid metrics query", e);
			return null;
		}
	}
	
	/**
	 * Gets the total downloads from the last week for all the repository assets.
	 * 
	 * @return The results
	 */
	public MetricResults getDownloadsLastWeek() {
		try {
			// No user, so no entitlement filter. -1 is capped at 1000 results.
			MetricResults mr = searchAssets(Collections.EMPTY_LIST, Collections.EMPTY_LIST, SORT_DOWNLOADS_WEEK, SORT_DIRECTION_DESC, 0, -1);
			mr.setDataRage(LAST_WEEK);
			return mr;
		} catch (InvalidQueryException e) {
			logger.warn("Invalid metrics query", e);
			return null;
		}
	}
	
	/**
	 * Gets the total downloads from the last month for all the repository assets.
	 * 
	 * @return The results
	 */
	public MetricResults getDownloadsLastMonth() {
		try {
			MetricResults mr = searchAssets(Collections.EMPTY_LIST, Collections.EMPTY_LIST, SORT_DOWNLOADS_MONTH, SORT_DIRECTION_DESC, 0, -1);
			mr.setDataRage(LAST_MONTH);
			return mr;
		} catch (InvalidQueryException e) {
			logger.warn("Invalid metrics query", e);
			return null;
		}
	}

	/**
	 * Gets the total downloads from the last quarter for all the repository assets.
	 * 
	 * @return The results
	 */
	public MetricResults getDownloadsLastQuarter() {
		try {
			MetricResults mr = searchAssets(Collections.EMPTY_LIST, Collections.EMPTY_LIST, SORT_DOWNLOADS_QUARTER, SORT_DIRECTION_DESC, 0, -1);
			mr.setDataRage(LAST_QUARTER);
			return mr;
		} catch (InvalidQueryException e) {
			logger.warn("Invalid metrics query", e);
			return null;
		}
	}
	
	/**
	 * Gets the total downloads from the last year for all the repository assets.
	 * 
	 * @return The results
	 */
	public MetricResults getDownloadsLastYear() {
		try {
			MetricResults mr = searchAssets(Collections.EMPTY_LIST, Collections.EMPTY_LIST, SORT_DOWNLOADS_YEAR, SORT_DIRECTION_DESC, 0, -1);
			mr.setDataRage(LAST_YEAR);
			return mr;
		} catch (InvalidQueryException e) {
			logger.warn("Invalid metrics query", e);
			return null;
		}
	}
	
	/**
	 * Gets the total download metrics for all dates for all the repository assets.
	 * 
	 * @return The results
	 */
	public MetricResults getTotalDownloadMetrics() {
		try {
			MetricResults mr = searchAssets(Collections.EMPTY_LIST, Collections.EMPTY_LIST, SORT_DOWNLOADS_TOTAL, SORT_DIRECTION_DESC, 0, -1);
			mr.setDataRage(TOTAL);
			return mr;
		} catch (InvalidQueryException e) {
			logger.warn("Invalid metrics query", e);
			return null;
		}
	}
	
	/**
	 * Returns the total number of downloads.
	 *
	 * @param dateRange The date range. If <code>null</code> the total for all dates will be retrieved.
	 * @return The number of downloads.
	 */
	public long getDownloadCount(String dateRange) {
		SearchDoc totalMetrics = getTotalMetricDoc();
		if (totalMetrics == null) {
			return 0;
		}
		// A null range reads the all-time field and an unrecognised range returns 0. Values are
		// parsed as int and widened to long, and a missing or non-numeric field throws
		// NumberFormatException.
		if (dateRange == null) {
			return Integer.parseInt(totalMetrics.getField(SORT_DOWNLOADS_TOTAL));
		}
		if (LAST_WEEK.equals(dateRange)) {
			return Integer.parseInt(totalMetrics.getField(SORT_DOWNLOADS_WEEK));
		}
		if (LAST_MONTH.equals(dateRange)) {
			return Integer.parseInt(totalMetrics.getField(SORT_DOWNLOADS_MONTH));
		}
		if (LAST_QUARTER.equals(dateRange)) {
			return Integer.parseInt(totalMetrics.getField(SORT_DOWNLOADS_QUARTER));
		}
		if (LAST_YEAR.equals(dateRange)) {
			return Integer.parseInt(totalMetrics.getField(SORT_DOWNLOADS_YEAR));
		}
		return 0;
	}
	
	/**
	 * Gets the total artifact browse metrics from the last week for all the repository assets.
	 * 
	 * @return The results
	 */
	public MetricResults getArtifactBrowseLastWeek() {
		try {
			MetricResults mr = searchAssets(Collections.EMPTY_LIST, Collections.EMPTY_LIST, SORT_ARTIFACT_BROWSE_WEEK, SORT_DIRECTION_DESC, 0, -1);
			mr.setDataRage(LAST_WEEK);
			return mr;
		} catch (InvalidQueryException e) {
			logger.warn("Invalid metrics query", e);
			return null;
		}
	}
	
	/**
	 * Gets the total artifact browse metrics from the last month for all the repository assets.
	 * 
	 * @return The results
	 */
	public MetricResults getArtifactBrowseLastMonth() {
		try {
			MetricResults mr = searchAssets(Collections.EMPTY_LIST, Collections.EMPTY_LIST, SORT_ARTIFACT_BROWSE_MONTH, SORT_DIRECTION_DESC, 0, -1);
			mr.setDataRage(LAST_MONTH);
			return mr;
		} catch (InvalidQueryException e) {
			logger.warn("Invalid metrics query", e);
			return null;
		}
	}

	/**
	 * Gets the total artifact browse metrics from the last quarter for all the repository assets.
	 * 
	 * @return The results
	 */
	public MetricResults getArtifactBrowseLastQuarter() {
		try {
			MetricResults mr = searchAssets(Collections.EMPTY_LIST, Collections.EMPTY_LIST, SORT_ARTIFACT_BROWSE_QUARTER, SORT_DIRECTION_DESC, 0, -1);
			mr.setDataRage(LAST_QUARTER);
			return mr;
		} catch (InvalidQueryException e) {
			logger.warn("Invalid metrics query", e);
			return null;
		}
	}
	
	/**
	 * Gets the total artifact browse metrics from the last year for all the repository assets.
	 * 
	 * @return The results
	 */
	public MetricResults getArtifactBrowseLastYear() {
		try {
			MetricResults mr = searchAssets(Collections.EMPTY_LIST, Collections.EMPTY_LIST, SORT_ARTIFACT_BROWSE_YEAR, SORT_DIRECTION_DESC, 0, -1);
			mr.setDataRage(LAST_YEAR);
			return mr;
		} catch (InvalidQueryException e) {
			logger.warn("Invalid metrics query", e);
			return null;
		}
	}
	
	/**
	 * Gets the total artifact browse metrics from all time for all the repository assets.
	 * 
	 * @return The results
	 */
	public MetricResults getArtifactBrowseTotal() {
		try {
			MetricResults mr = searchAssets(Collections.EMPTY_LIST, Collections.EMPTY_LIST, SORT_ARTIFACT_BROWSE_TOTAL, SORT_DIRECTION_DESC, 0, -1);
			mr.setDataRage(TOTAL);
			return mr;
		} catch (InvalidQueryException e) {
			logger.warn("Invalid metrics query", e);
			return null;
		}
	}
		
	/**
	 * Gets the total asset browse metrics from the last week for all the repository assets.
	 * 
	 * @return The results
	 */
	public MetricResults getAssetBrowseLastWeek() {
		try {
			MetricResults mr = searchAssets(Collections.EMPTY_LIST, Collections.EMPTY_LIST, SORT_ASSET_BROWSE_WEEK, SORT_DIRECTION_DESC, 0, -1);
			mr.setDataRage(LAST_WEEK);
			return mr;
		} catch (InvalidQueryException e) {
			logger.warn("Invalid metrics query", e);
			return null;
		}
	}
	
	/**
	 * Gets the total asset browse metrics from the last month for all the repository assets.
	 * 
	 * @return The results
	 */
	public MetricResults getAssetBrowseLastMonth() {
		try {
			MetricResults mr = searchAssets(Collections.EMPTY_LIST, Collections.EMPTY_LIST, SORT_ASSET_BROWSE_MONTH, SORT_DIRECTION_DESC, 0, -1);
			mr.setDataRage(LAST_MONTH);
			return mr;
		} catch (InvalidQueryException e) {
			logger.warn("Invalid metrics query", e);
			return null;
		}
	}

	/**
	 * Gets the total asset browse metrics from the last quarter for all the repository assets.
	 * 
	 * @return The results
	 */
	public MetricResults getAssetBrowseLastQuarter() {
		try {
			MetricResults mr = searchAssets(Collections.EMPTY_LIST, Collections.EMPTY_LIST, SORT_ASSET_BROWSE_QUARTER, SORT_DIRECTION_DESC, 0, -1);
			mr.setDataRage(LAST_QUARTER);
			return mr;
		} catch (InvalidQueryException e) {
			logger.warn("Invalid metrics query", e);
			return null;
		}
	}
	
	/**
	 * Gets the total asset browse metrics from the last year for all the repository assets.
	 * 
	 * @return The results
	 */
	public MetricResults getAssetBrowseLastYear() {
		try {
			MetricResults mr = searchAssets(Collections.EMPTY_LIST, Collections.EMPTY_LIST, SORT_ASSET_BROWSE_YEAR, SORT_DIRECTION_DESC, 0, -1);
			mr.setDataRage(LAST_YEAR);
			return mr;
		} catch (InvalidQueryException e) {
			logger.warn("Invalid metrics query", e);
			return null;
		}
	}
	
	/**
	 * Gets the total asset browse metrics from all time for all the repository assets.
	 * 
	 * @return The results
	 */
	public MetricResults getAssetBrowseTotal() {
		try {
			MetricResults mr = searchAssets(Collections.EMPTY_LIST, Collections.EMPTY_LIST, SORT_ASSET_BROWSE_TOTAL, SORT_DIRECTION_DESC, 0, -1);
			mr.setDataRage(TOTAL);
			return mr;
		} catch (InvalidQueryException e) {
			logger.warn("Invalid metrics query", e);
			return null;
		}
	}
	
	/**
	 * Retrieves the popular communities from last week.
	 * 
	 * @param direction The direction of the popular sort
	 * @return The results.
	 */
	public MetricResults getPopularCommunitiesLastWeek(String direction) {
		try {
			// With a null direction this popularity sort is ascending, since it is not the default
			// sort.
			MetricResults mr = searchCommunityAssets(Collections.EMPTY_LIST, Collections.EMPTY_LIST, SORT_POPULARITY_WEEK, direction, 0, -1);
			mr.setDataRage(LAST_WEEK);
			return mr;
		} catch (InvalidQueryException e) {
			logger.warn("Invalid metrics query", e);
			return null;
		}
	}
	
	/**
	 * Retrieves the popularity metric data from last week, sorted by the popularity sort.
	 * 
	 * @param user The user requesting the metrics
	 * @return The results
	 */
	public MetricResults getPopularLastWeek(IUser user) {
		try {
			// true adds the user's own id and user group terms to the entitlement query.
			MetricResults mr = searchAssets(user, Collections.EMPTY_LIST, Collections.EMPTY_LIST, SORT_POPULARITY_WEEK, SORT_DIRECTION_DESC, 0, -1, true);
			mr.setDataRage(LAST_WEEK);
			return mr;
		} catch (InvalidQueryException e) {
			logger.warn("Invalid metrics query", e);
			return null;
		}
	}
	
	/**
	 * Retrieves the popularity metric data from last week, sorted by the popularity sort
	 * and provided a set of facet selections.
	 * 
	 * @param user The user requesting the metrics
	 * @param facetSelections The list of facet selections to filter the metrics on.
	 * @return The results
	 */
	public MetricResults getPopularLastWeek(IUser user, List facetSelections) {
		try {
			MetricResults mr = searchAssets(user, Collections.EMPTY_LIST, facetSelections, SORT_POPULARITY_WEEK, SORT_DIRECTION_DESC, 0, -1, true);
			mr.setDataRage(LAST_WEEK);
			return mr;
		} catch (InvalidQueryException e) {
			logger.warn("Invalid metrics query", e);
			return null;
		}
	}
	
	/**
	 * Retrieves the popularity metric data from last month, sorted by the popularity sort.
	 * 
	 * @param user The user requesting the metrics
	 * @return The results
	 */
	public MetricResults getPopularLastMonth(IUser user) {
		try {
			MetricResults mr = searchAssets(user, Collections.EMPTY_LIST, Collections.EMPTY_LIST, SORT_POPULARITY_MONTH, SORT_DIRECTION_DESC, 0, -1, true);
			mr.setDataRage(LAST_MONTH);
			return mr;
		} catch (InvalidQueryException e) {
			logger.warn("Invalid metrics query", e);
			return null;
		}
	}

	/**
	 * Retrieves the popularity metric data from the last quarter, sorted by the popularity sort.
	 * 
	 * @param user The user requesting the metrics
	 * @return The results
	 */
	public MetricResults getPopularLastQuarter(IUser user) {
		try {
			MetricResults mr = searchAssets(user, Collections.EMPTY_LIST, Collections.EMPTY_LIST, SORT_POPULARITY_QUARTER, SORT_DIRECTION_DESC, 0, -1, true);
			mr.setDataRage(LAST_QUARTER);
			return mr;
		} catch (InvalidQueryException e) {
			logger.warn("Invalid metrics query", e);
			return null;
		}
	}
	
	/**
	 * Retrieves the popularity metric data from last year, sorted by the popularity sort.
	 * 
	 * @param user The user requesting the metrics
	 * @return The results
	 */
	public MetricResults getPopularLastYear(IUser user) {
		try {
			MetricResults mr = searchAssets(user, Collections.EMPTY_LIST, Collections.EMPTY_LIST, SORT_POPULARITY_YEAR, SORT_DIRECTION_DESC, 0, -1, true);
			mr.setDataRage(LAST_YEAR);
			return mr;
		} catch (InvalidQueryException e) {
			logger.warn("Invalid metrics query", e);
			return null;
		}
	}
	
	/**
	 * Retrieves the total popularity metric data, sorted by the popularity sort.
	 * 
	 * @param user The user requesting the metrics
	 * @return The results
	 */
	public MetricResults getPopularTotal(IUser user) {
		try {
			MetricResults mr = searchAssets(user, Collections.EMPTY_LIST, Collections.EMPTY_LIST, SORT_POPULARITY_TOTAL, SORT_DIRECTION_DESC, 0, -1, true);
			mr.setDataRage(TOTAL);
			return mr;
		} catch (InvalidQueryException e) {
			logger.warn("Invalid metrics query", e);
			return null;
		}
	}
	
	/**
	 * Returns the total number of subscriptions.
	 *
	 * @param dateRange The date range. If <code>null</code> the total for all dates will be retrieved.
	 * @return The number of subscriptions.
	 */
	public long getSubscriptionCount(String dateRange) {
		SearchDoc totalMetrics = getTotalMetricDoc();
		if (totalMetrics == null) {
			return 0;
		}
		// Same range rules as getDownloadCount, reading the subscription fields of the totals
		// document.
		if (dateRange == null) {
			return Integer.parseInt(totalMetrics.getField(SORT_SUBSCRIPTIONS_TOTAL));
		}
		if (LAST_WEEK.equals(dateRange)) {
			return Integer.parseInt(totalMetrics.getField(SORT_SUBSCRIPTIONS_WEEK));
		}
		if (LAST_MONTH.equals(dateRange)) {
			return Integer.parseInt(totalMetrics.getField(SORT_SUBSCRIPTIONS_MONTH));
		}
		if (LAST_QUARTER.equals(dateRange)) {
			return Integer.parseInt(totalMetrics.getField(SORT_SUBSCRIPTIONS_QUARTER));
		}
		if (LAST_YEAR.equals(dateRange)) {
			return Integer.parseInt(totalMetrics.getField(SORT_SUBSCRIPTIONS_YEAR));
		}
		return 0;
	}

	/**
	 * Returns the number of searched performed.
	 *
	 * @param dateRange The date range. If <code>null</code> the total for all dates will be retrieved.
	 * @return The number of searches performed.
	 */
	public long getSearchCount(String dateRange) {
		SearchDoc totalMetrics = getTotalMetricDoc();
		if (totalMetrics == null) {
			return 0;
		}
		// Same range rules, but the search counts live under literal field names rather than sort
		// constants.
		if (dateRange == null) {
			return Integer.parseInt(totalMetrics.getField("searchTotal"));
		}
		if (LAST_WEEK.equals(dateRange)) {
			return Integer.parseInt(totalMetrics.getField("searchWeek"));
		}
		if (LAST_MONTH.equals(dateRange)) {
			return Integer.parseInt(totalMetrics.getField("searchMonth"));
		}
		if (LAST_QUARTER.equals(dateRange)) {
			return Integer.parseInt(totalMetrics.getField("searchQuarter"));
		}
		if (LAST_YEAR.equals(dateRange)) {
			return Integer.parseInt(totalMetrics.getField("searchYear"));
		}
		return 0;
	}

	/**
	 * Gets the total subscriptions for the last week for all the repository assets.
	 * 
	 * @return The results
	 */
	public MetricResults getSubscriptionsLastWeek() {
		try {
			MetricResults mr = searchAssets(Collections.EMPTY_LIST, Collections.EMPTY_LIST, SORT_SUBSCRIPTIONS_WEEK, SORT_DIRECTION_DESC, 0, -1);
			mr.setDataRage(LAST_WEEK);
			return mr;
		} catch (InvalidQueryException e) {
			logger.warn("Invalid metrics query", e);
			return null;
		}
	}
	
	/**
	 * Gets the total subscriptions for the last month for all the repository assets.
	 * 
	 * @return The results
	 */
	public MetricResults getSubscriptionsLastMonth() {
		try {
			MetricResults mr = searchAssets(Collections.EMPTY_LIST, Collections.EMPTY_LIST, SORT_SUBSCRIPTIONS_MONTH, SORT_DIRECTION_DESC, 0, -1);
			mr.setDataRage(LAST_MONTH);
			return mr;
		} catch (InvalidQueryException e) {
			logger.warn("Invalid metrics query", e);
			return null;
		}
	}

	/**
	 * Gets the total subscriptions for the last quarter for all the repository assets.
	 * 
	 * @return The results
	 */
	public MetricResults getSubscriptionsLastQuarter() {
		try {
			MetricResults mr = searchAssets(Collections.EMPTY_LIST, Collections.EMPTY_LIST, SORT_SUBSCRIPTIONS_QUARTER, SORT_DIRECTION_DESC, 0, -1);
			mr.setDataRage(LAST_QUARTER);
			return mr;
		} catch (InvalidQueryException e) {
			logger.warn("Invalid metrics query", e);
			return null;
		}
	}
	
	/**
	 * Gets the total subscriptions for the last year for all the repository assets.
	 * 
	 * @return The results
	 */
	public MetricResults getSubscriptionsLastYear() {
		try {
			MetricResults mr = searchAssets(Collections.EMPTY_LIST, Collections.EMPTY_LIST, SORT_SUBSCRIPTIONS_YEAR, SORT_DIRECTION_DESC, 0, -1);
			mr.setDataRage(LAST_YEAR);
			return mr;
		} catch (InvalidQueryException e) {
			logger.warn("Invalid metrics query", e);
			return null;
		}
	}
	
	/**
	 * Gets the total subscriptions for all dates for all the repository assets.
	 * 
	 * @return The results
	 */
	public MetricResults getTotalSubscriptionMetrics() {
		try {
			MetricResults mr = searchAssets(Collections.EMPTY_LIST, Collections.EMPTY_LIST, SORT_SUBSCRIPTIONS_TOTAL, SORT_DIRECTION_DESC, 0, -1);
			mr.setDataRage(TOTAL);
			return mr;
		} catch (InvalidQueryException e) {
			logger.warn("Invalid metrics query", e);
			return null;
		}
	}
	
	/**
	 * Created once, lazily, under the instance lock, which refreshSearcher also holds.
	 */
	private synchronized ValidObjects getValidObjects() {
		if (validObjects == null)
			validObjects = new ValidObjects(new SearchConfigImpl());
		return validObjects;
	}
	
	private synchronized void refreshSearcher() {
		ValidObjects validObjects = getValidObjects();
		FacetedSearchReferenceData fsData;
		try {
			// An IOException during refresh means the index is not usable yet; it is reported as
			// IndexerBusy.
			fsData = getValidObjects().refresh(false);
		} catch (IOException e) {
			throw new IndexerBusy();
		}
		// The first call builds the searcher from the current reference data. Later calls swap in
		// new data only when refresh returns some.
		if (searcher == null) {
			searcher = new FacetedSearch(validObjects.getSearchReferenceData(), FacetedSearch.IndexType.METRIC);
		} else if (fsData != null) {
			searcher.setSearchReferenceData(fsData);
		}

	}

	/**
	 * The only role term used for administrators.
	 */
	public static final String ADMIN_USER_ROLE = String.valueOf(0);

	private Query createEntitlementQuery(IUser user, IndexConfig indexConfig, boolean includeUserSpecificRoles) {
        RepositoryRoleInfo[] explicitroles = user.getAllExplicitRoleInfo();
		BooleanQuery query = new BooleanQuery();
		// With user-specific roles the "roles" field is matched, otherwise "searchRoles". The same
		// term values are built for either field.
		String roleField = indexConfig.getSearchableField(includeUserSpecificRoles ? "roles"
				: "searchRoles");
		if (!((user.isEntitled(com.ibm.ram.repository.security.SecurityManager.getManager().getConsoleGroup(), Entitlement.ADMIN_LITERAL)))) {
	    	// Every clause is SHOULD, so a document passes if its role field holds any one of
	    	// these terms. The whole query is then added as an AND query by the caller, which
	    	// makes it a filter.
	    	query.add(new BooleanClause(new TermQuery(new Term(roleField, ANON_USER_ROLE)), BooleanClause.Occur.SHOULD));
	    	
	    	StringBuffer workbuff = new StringBuffer();
	    	if (user.isRegistered()) {
	    		query.add(new BooleanClause(new TermQuery(new Term(roleField, REGISTERED_USER_ROLE)), BooleanClause.Occur.SHOULD));
	    		// The user-id term needs an IInternalUser. A registered user of another IUser type
	    		// makes this cast throw when user-specific roles are requested.
	    		if (includeUserSpecificRoles)
	    		    query.add(new BooleanClause(new TermQuery(new Term(roleField, workbuff.append("u").append(
					    ((IInternalUser) user).getDBUser().getId()).toString())), BooleanClause.Occur.SHOULD));
	        }
	    	
	    	if (includeUserSpecificRoles) {
	            int[] usergroupIds = user.getUserGroupIds();
	            for (int i = 0; i < usergroupIds.length; i++) {
	         	    // The buffer may still hold "u<id>" from the registered-user branch. Without
	         	    // the reset a group term would become "u12ug5" instead of "ug5".
	         	    workbuff.setLength(0);
	    		    query.add(new BooleanClause(new TermQuery(new Term(roleField, workbuff.append(
					    "ug").append(usergroupIds[i]).toString())), BooleanClause.Occur.SHOULD));
	            }
	    	}

	    	// Only explicit roles that are entitlement tests or asset tests add a term; it is the
	    	// role id as a decimal string.
	    	for (int i = 0; i < explicitroles.length; i++) {
	    		if (explicitroles[i].isEntitlementTest() || explicitroles[i].isAssetTest()) {
	    	       TermQuery term = new TermQuery(new Term(roleField, String.valueOf(explicitroles[i].getId())));
	    	       query.add(new BooleanClause(term, BooleanClause.Occur.SHOULD));
	    		}
	    	}

	    	return query;
		}
    	// Users with ADMIN entitlement on the console group match only the ADMIN_USER_ROLE term.
    	// The anonymous, registered, user and group terms are never added for them.
    	query.add(new BooleanClause(new TermQuery(new Term(roleField, ADMIN_USER_ROLE)), BooleanClause.Occur.SHOULD));
    	return query;		
	}
	
	/**
	 * Searches over the documents, optionally filtered by the text queries, the facet
	 * selections, the sortField and the sortDirection.
	 * 
	 * @param textQueries The text queries to search over
	 * @param facetSelections The selections of the facets for the search
	 * @param sort The field to sort the results by
	 * @param sortDirection The direction to sort the results by
	 * @param offset The offset for paging
	 * @param maxResults The max number of results to return
	 * @return The results
	 * 
	 * @throws InvalidQueryException On invalid query
	 */
	private UserStatistics searchUsers(List textQueries, List facetSelections,
			String sort, String sortDirection, int offset, int maxResults)
			throws InvalidQueryException {
		return new UserStatistics(searchMetrics(null, textQueries, facetSelections, sort, sortDirection, offset, maxResults, "user", true));
	}
	
	/**
	 * Searches over the documents, optionally filtered by the text queries, the facet
	 * selections, the sortField and the sortDirection.
	 * 
	 * @param textQueries The text queries to search over
	 * @param facetSelections The selections of the facets for the search
	 * @param sort The field to sort the results by
	 * @param sortDirection The direction to sort the results by
	 * @param offset The offset for paging
	 * @param maxResults The max number of results to return
	 * @return The results
	 * 
	 * @throws InvalidQueryException On invalid query
	 */
	private MetricResults searchAssets(List<String> textQueries, List<FacetSelection> facetSelections,
			String sort, String sortDirection, int offset, int maxResults)
			throws InvalidQueryException {
		return new MetricResults(searchMetrics(null, textQueries, facetSelections, sort, sortDirection, offset, maxResults, "asset", true));
	}
	
	/**
	 * Searches over the documents, optionally filtered by the text queries, the facet
	 * selections, the sortField and the sortDirection with the results filtered for the 
	 * user provided. If the user is null then the results are not filtered.
	 * 
	 * @param textQueries The text queries to search over
	 * @param facetSelections The selections of the facets for the search
	 * @param sort The field to sort the results by
	 * @param sortDirection The direction to sort the results by
	 * @param offset The offset for paging
	 * @param maxResults The max number of results to return
	 * @return The results
	 * 
	 * @throws InvalidQueryException On invalid query
	 */
	private MetricResults searchAssets(IUser user, List textQueries, List facetSelections, String sort,
			String sortDirection, int offset, int maxResults, boolean includeUserSpecificRoles)
			throws InvalidQueryException {
		return new MetricResults(searchMetrics(user, textQueries, facetSelections, sort, sortDirection, offset, maxResults, "asset", includeUserSpecificRoles));
	}
	
	/**
	 * Searches over the types, optionally filtered by the text queries,
	 * the sortField and the sortDirection.
	 * 
	 * @param textQueries The text queries to search over
	 * @param sort The field to sort the results by
	 * @param sortDirection The direction to sort the results by
	 * @param offset The offset for paging
	 * @param maxResults The max number of results to return
	 * @return The results
	 * 
	 * @throws InvalidQueryException On invalid query
	 */
	private DocListResult searchTypes(List textQueries, String sort,
			String sortDirection, int offset, int maxResults)
			throws InvalidQueryException {
		return searchMetrics(null, textQueries, null, sort, sortDirection, offset, maxResults, "type", true);
	}


	/**
	 * Searches over the communities, optionally filtered by the text queries,
	 * the sortField and the sortDirection.
	 * 
	 * @param textQueries The text queries to search over
	 * @param sort The field to sort the results by
	 * @param sortDirection The direction to sort the results by
	 * @param offset The offset for paging
	 * @param maxResults The max number of results to return
	 * @return The results
	 * 
	 * @throws InvalidQueryException On invalid query
	 */
	private DocListResult searchCommunities(List textQueries, String sort, String sortDirection, int offset, int maxResults)
			throws InvalidQueryException {
		return searchMetrics(null, textQueries, null, sort, sortDirection, offset, maxResults, "group", true);
	}
	
	/**
	 * Searches over the community assets, optionally filtered by the text queries, the facet
	 * selections, the sortField and the sortDirection.
	 * 
	 * @param textQueries The text queries to search over
	 * @param facetSelections The selections of the facets for the search
	 * @param sort The field to sort the results by
	 * @param sortDirection The direction to sort the results by
	 * @param offset The offset for paging
	 * @param maxResults The max number of results to return
	 * @return The results
	 * 
	 * @throws InvalidQueryException On invalid query
	 */
	private MetricResults searchCommunityAssets(List textQueries, List facetSelections,
			String sort, String sortDirection, int offset, int maxResults)
			throws InvalidQueryException {
		return new MetricResults(searchMetrics(null, textQueries, facetSelections, sort, sortDirection, offset, maxResults, "communityAsset", true));
	}

	/**
	 * Returns the document holding the repository totals.
	 *
	 * @return The total metrics, or <code>null</code> if none are available
	 */
	private SearchDoc getTotalMetricDoc() {
		
		QueryList additionalQueries = new QueryList();
		additionalQueries.getAndQueries().add(new TermQuery(new Term("docType", "totals")));
		
		try {
			// At most one totals document is read; null is returned when none exists or the query
			// is invalid.
			DocListResult results = searchMetrics(null, null, null, null, null, 0, 1, "totals", true);
			if (results.getDocCount() <= 0) {
				return null;
			}
			return (SearchDoc) results.getDocs().get(0);
		} catch (InvalidQueryException e) {
			logger.error(e);
			return null;
		}
	}
	
	/**
	 * Searches over the documents, optionally filtered by the text queries, the facet
	 * selections and the user, the sortField and the sortDirection.
	 * 
	 * @param user The user the results should be filtered for.
	 * @param textQueries The text queries to search over
	 * @param facetSelections The selections of the facets for the search
	 * @param sort The field to sort the results by
	 * @param sortDirection The direction to sort the results by
	 * @param offset The offset for paging
	 * @param maxResults The max number of results to return
	 * @param docType The doc type to search for
	 * @param includeUserSpecificRoles whether the user specific roles should be included in the search
	 * @return The results
	 * 
	 * @throws InvalidQueryException On invalid query
	 */
	@SuppressWarnings("unchecked")
	private DocListResult searchMetrics(IUser user, List textQueries, List facetSelections,
			String sort, String sortDirection, int offset, int maxResults, String docType,
			boolean includeUserSpecificRoles)
			throws InvalidQueryException {
		
		DocListResult results = null;
		ValidObjects validObjects = getValidObjects();
		
		QueryList additionalQueries = new QueryList();
		
		// Must run before the searcher is used. It creates the searcher on first use and after an
		// IOException has cleared it.
		refreshSearcher();
		
		// The entitlement filter applies only to asset documents with a non-null user. Callers
		// passing a null user get unfiltered results.
		if ("asset".equals(docType) && user != null) {
			additionalQueries.getAndQueries().add(
					createEntitlementQuery(user, validObjects.getSearchReferenceData().getIndexConfig(), includeUserSpecificRoles));
		}
		
		// Always ANDed, so each search returns documents of exactly one docType.
		additionalQueries.getAndQueries().add(new TermQuery(new Term("docType", docType)));
		
		if (sort == null) {
			sort = DEFAULT_SORT;
		}

		// A missing direction is descending for the default sort and ascending for any other sort,
		// including an explicit non-default sort from callers such as
		// getPopularCommunitiesLastWeek.
		if (sortDirection == null) {
			if (sort.equals(DEFAULT_SORT)) {
				sortDirection = SORT_DIRECTION_DESC;
			} else {
				sortDirection = SORT_DIRECTION_ASC;
			}
		}

		// Negative or oversized limits are capped at MAX_NUMBER_OF_RESULTS. So -1 means "up to
		// 1000", not unlimited: -1 becomes 1000 and 5000 becomes 1000. A limit of 0 is kept and is
		// used by callers that read only the match total.
		if (maxResults < 0 || maxResults > MAX_NUMBER_OF_RESULTS) {
			maxResults = MAX_NUMBER_OF_RESULTS;
		} 
	
		// Ascending only when the direction equals "asc" exactly; any other string, including
		// "ASC", sorts descending.
		Sort luceneSort = SortCache.getSort(SearchUtil.getSortableField(sort), sortDirection.equals(SORT_DIRECTION_ASC));

		if (textQueries == null) {
			textQueries = Collections.EMPTY_LIST;
		}
		if (facetSelections == null) {
			facetSelections = Collections.EMPTY_LIST;
		}
		
		try {
			results = searcher.getMatchingDocs(processTextQueries(textQueries),
					facetSelections, luceneSort, offset, maxResults, additionalQueries);
		} catch (IOException e) {
			logger.error("IOException while searching metrics", e);
			// The searcher is closed and nulled so that the next refreshSearcher builds a new one
			// from the index rather than reusing a failed instance.
			searcher.close();
			searcher = null;
			throw new RAMRuntimeException(e);
		}

		return results;
	}
	
	/**
	 * Convert all user entered words that are reserved by lucene.
	 * 
	 * @param textQueries The user provided text queries to be processed
	 * @return The processed text queries
	 */
	private List<String> processTextQueries(List<String> textQueries) {
		List<String> processedQueries = new ArrayList<String>();
		for (String query: textQueries) {
			// Turns "guid:", "name:" and "version:", with optional whitespace before the colon,
			// into "\{guid:" and so on. For example, "name  :foo" becomes "\{name:foo". The
			// doubled backslashes in the replacement produce one literal backslash.
			query = query.replaceAll(QUERY_GUID +"(\\s*:)", "\\\\{" + QUERY_GUID +":");
			query = query.replaceAll(QUERY_NAME +"(\\s*:)", "\\\\{" + QUERY_NAME +":");
			query = query.replaceAll(QUERY_VERSION +"(\\s*:)", "\\\\{" + QUERY_VERSION +":");
			processedQueries.add(query);
		}
		return processedQueries;
	}
	
	private FacetCountResult searchForFacetCountsOnly(IUser user, List<String> textQueries, List<FacetSelection> facetSelections)
			throws InvalidQueryException {
		
		FacetCountResult results = null;
		ValidObjects validObjects = getValidObjects();
		
		refreshSearcher();
		
		if (textQueries == null) {
			textQueries = Collections.emptyList();
	    }
	    
	    if (facetSelections == null) {
	    	facetSelections = Collections.emptyList();
	    }
		
		QueryList entQuery = new QueryList();
		
		if (user != null) {
			entQuery.getAndQueries().add(createEntitlementQuery(user, validObjects.getSearchReferenceData().getIndexConfig(), true));
		}
		entQuery.getAndQueries().add(new TermQuery(new Term("docType", "asset"))); //$NON-NLS-1$
		
		try {
			// The same selections are passed twice, and user-specific roles are always included. A
			// null user counts all asset documents.
			results = searcher.searchForFacetCountsOnly(textQueries, facetSelections, facetSelections, entQuery, -1);
		} catch (IOException e) {
			logger.error("IOException while searching metrics", e);
			searcher.close();
			searcher = null;
			throw new RAMRuntimeException(e);
		}
		
		return results;
	}
	
	private void generateRepositoryContentMetrics(IUser user) {
		// All three lists are reset before the search, so an invalid query leaves them empty
		// rather than holding another user's counts. Facets with other names are ignored.
		List<FacetItem> list = Collections.emptyList();
		stateFacetList = list;
		typeFacetList = list;
		groupFacetList = list;
		try {
			FacetCountResult results = searchForFacetCountsOnly(user, null, null);
			List<Facet> facetList = results.getFacets();
			for (Facet facet : facetList) {
				if (facet.getFacetName().equals(GROUP_FACET)) {
					groupFacetList = sortFacetList(facet.getItems());
				} else if (facet.getFacetName().equals(TYPE_FACET)) {
					typeFacetList = sortFacetList(facet.getItems());
				} else if (facet.getFacetName().equals(STATE_FACET)) {
					stateFacetList = sortFacetList(facet.getItems());
				}
			}
		} catch (InvalidQueryException e) {
			logger.error(e);
		}
	}
	
	/**
	 * Sorts a ordered list of facet items by the number of items in each facet item
	 *
	 * @param facetList The unsorted facet list
	 * @return A facet list sorted by number of items.
	 */
	private List<FacetItem> sortFacetList(List<FacetItem> facetList) {
		// Sorts the given list in place, descending by count, and returns that same list.
		Collections.sort(facetList, new Comparator<FacetItem>() {
			public int compare(FacetItem o1, FacetItem o2) {
				return new Integer(o2.getCount()).compareTo(o1.getCount());
			}
		});
		return facetList;
	}
	
	/**
	 * Gets the facet list of groups (communities) for the user
	 *
	 * @param user The IUser to search with
	 * @return The List of FacetItems for the groups for the user, an empty list if no facets are available
	 */
	public synchronized List<FacetItem> getGroupFacetList(IUser user) {
		// Each getter reruns the facet search for the given user and returns the field that call
		// just set.
		generateRepositoryContentMetrics(user);
		return groupFacetList;
	}
	
	/**
	 * Gets the facet list of types (of assets) for the user
	 *
	 * @param user The IUser to search with
	 * @return The List of FacetItems for the types for the user, an empty list if no facets are available
	 */
	public synchronized List<FacetItem> getTypeFacetList(IUser user) {
		generateRepositoryContentMetrics(user);
		return typeFacetList;
	}
	
	/**
	 * Gets the facet list of states of the assets for the user
	 *
	 * @param user The IUser to search with
	 * @return The List of FacetItems for the states for the user, an empty list if no facets are available
	 */
	public synchronized List<FacetItem> getStateFacetList(IUser user) {
		generateRepositoryContentMetrics(user);
		return stateFacetList;
	}

	/**
	 * Gets the {@link MetricResults} for all of the most recently updated assets in the repository that enforce the provided user.
	 * 
	 * @param user The provided user
	 * @return The results
	 */
	public MetricResults getRecentUpdateMetrics(IUser user) {
		// -1 is capped at 1000 results by searchMetrics.
		return getRecentUpdateMetrics(user, -1);
	}

	/**
	 * Gets the {@link MetricResults} for the maxResults of the most recently updated assets in the repository 
	 * that enforce the provided user. A -1 on maxResults brings back all assets updated.
	 * 
	 * @param user The provided user
	 * @param maxResults The max results
	 * @return The results
	 */
	public MetricResults getRecentUpdateMetrics(IUser user, int maxResults) {
		try {
			return searchAssets(user, Collections.EMPTY_LIST, Collections.EMPTY_LIST, SORT_UPDATE, SORT_DIRECTION_DESC, 0, maxResults, true);
		} catch (InvalidQueryException e) {
			logger.warn("Invalid metrics query", e);
			return null;
		}
	}
	
	/**
	 * Gets the {@link MetricResults} for all of the most recently updated assets provided the facets selected.
	 * 
	 * @param user The user whose entitlements should filter the results
	 * @param facetSelections The list of {@link FacetSelection} objects
	 * @param maxResults The max results
	 * @return The results
	 */
	public MetricResults getRecentUpdateMetrics(IUser user, List facetSelections, int maxResults) {
		try {
			return searchAssets(user, Collections.EMPTY_LIST, 
					facetSelections, SORT_UPDATE, SORT_DIRECTION_DESC, 0, maxResults, false);
		} catch (InvalidQueryException e) {
			logger.warn("Invalid metrics query", e);
			return null;
		}
	}
	
	/**
	 * Returns the average number of downloads per asset for the given grouping value.
	 * The passed in value is converted with {@link FacetConverter} before being used as a facet selection.
	 * 
	 * @param user The provided user
	 * @param grouping The grouping type
	 * @param value The value
	 * @return The average downloads
	 */
	public double getAverageDownloadsBy(IUser user, String grouping, String value) {
		List<FacetSelection> facetSelections = new ArrayList<FacetSelection>();
		facetSelections.add(new FacetSelection(grouping, FacetConverter.convertFacetValue(value)));
		MetricResults assetsOfThisGrouping = null;
		double average = 0;
		try {
			DocListResult results = null;
			Doc groupDoc = null;
			
			// needs the Grouping Facet
			if (GROUP_FACET.equals(grouping)) {
				List<String> queries = new ArrayList<String>();
				// The query is written as name:"value"; processTextQueries rewrites it to
				// \{name:"value" before it reaches the searcher. The facet selection above uses
				// the FacetConverter form of the value, but this name query uses the raw value.
				queries.add(new StringBuilder(QUERY_NAME).append(":\"").append(value).append("\"").toString());
				results = searchCommunities(queries, null, null, 0, 1);
			} else if (TYPE_FACET.equals(grouping)) {
				List<String> queries = new ArrayList<String>();
				queries.add(new StringBuilder(QUERY_NAME).append(":\"").append(value).append("\"").toString());
				results = searchTypes(queries, null, null, 0, 1);
			}
			if (results == null || results.getDocCount() <= 0) {
				return 0;
			}
			groupDoc = (Doc) results.getDocs().get(0);
			// A limit of 0 fetches no documents; only getTotalMatches is read from the result.
			assetsOfThisGrouping = searchAssets(Collections.EMPTY_LIST, facetSelections, null, null, 0, 0);
			String downloadTotal = groupDoc.getField(SORT_DOWNLOADS_TOTAL);
			if (downloadTotal != null) {
				double downloads = Double.parseDouble(downloadTotal);
				double numberOfAssets = assetsOfThisGrouping.getTotalMatches();
				// Mean downloads per asset in the grouping. For example, 120 total downloads over
				// 8 matching assets gives 15.0. A missing downloadsTotal field leaves the average
				// at 0.
				if (numberOfAssets > 0) {
					average = (downloads / numberOfAssets);
				}
			} 
		} catch (InvalidQueryException e) {
			logger.warn("Invalid metrics query", e);
		}
		return average;
	}
	
	/**
	 * Get the maximum number of assets a user can search for.
	 * 
	 * @param user the provided user
	 * @return the number of assets the user can search for
	 */
	@SuppressWarnings("unchecked")
	public int getNumberOfAssets(IUser user) {

		DocListResult results = null;

		ValidObjects validObjects = getValidObjects();
		
		refreshSearcher();
		
		int retVal = 0;

		// A null user returns 0 without searching. A limit of 0 fetches no documents and reads
		// only the total.
		if (user != null) {
			QueryList additionalQueries = new QueryList();

			additionalQueries.getAndQueries().add(
					createEntitlementQuery(user, validObjects.getSearchReferenceData().getIndexConfig(),	true));

			try {
				results = searcher.getMatchingDocs(null, null, null, 0, 0,	additionalQueries);
			} catch (InvalidQueryException iqe) {
				logger.error("Invalid query exception while searching", iqe);
			} catch (IOException e) {
				logger.error("IOException while searching metrics", e);
				searcher.close();
				searcher = null;
				throw new RAMRuntimeException(e);
			}
			retVal = results.getTotalMatches();
		}
		
		return retVal;
	}
	
}
