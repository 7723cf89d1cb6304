package com.ibm.ram.repository.assets;

import com.ibm.fsearch.config.FacetMappings;
import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.internal.common.util.SessionHandler;
import com.ibm.ram.repository.audit.ActivityManager;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.fsearch.assets.SearchNode;
import com.ibm.ram.repository.metrics.MetricResults;
import com.ibm.ram.repository.metrics.RepositoryMetricsManager;
import com.ibm.ram.repository.security.IUser;

import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AssetMetrics {

	// the asset that metrics are being gathered for
	private RAMAsset asset;
	// the id of the asset associated with these metrics
	private int assetId;
    // the metric counts of the asset
    private IRepositoryAccess.AssetMetricCounts metricCounts;
    // the formatted creation time of the asset
    private String creationTime;
    // the formatted usage time of the asset
    private String usageTime;
    
	/**
	 * The indexes for the view(0) and download(1) counts in the search metrics arrays
	 */
	public static final int VIEW_COUNT_INDEX = 0;
	/**
	 * The int[] values in the search-view map are read with literal 0 and 1 in getSearchData,
	 * matching these indexes.
	 */
	public static final int DOWNLOAD_COUNT_INDEX = 1;
		
	/**
	 * This is a metric object employed to keep track of how many times an
	 * asset matched a search, by search term, and than how many times the asset
	 * was downloaded as a result of the search
	 *
	 */
	public class SearchMetric {
	
		/**
		 * This search terms associated with these counts
		 */
		private String terms;
		
		/**
		 * The facets applied to this search
		 */
		private String[] facets;
		
		/**
		 * The number of searches that this asset has been selected from
		 * based on this terms, or this combination of terms and facet selections
		 */
		private int searchCount;
		
		/**
		 * The number of times this asset was downloaded from this
		 * combination of search terms and facets
		 */
		private int downloadCount;
		
		/**
		 * Constructor
		 * @param terms the search terms used to generate this search
		 * @param facets the facets applied to this search
		 * @param searchViews the number of times this asset was viewed
		 * @param downloads the number of times this asset was downloaded
		 */
		protected SearchMetric(String terms, String[] facets, int searchViews, int downloads) {
			super();
			this.terms = terms;
			this.facets = facets;
			this.searchCount = searchViews;
			this.downloadCount = downloads;
		}

		public int getDownloadCount() {
			return downloadCount;
		}

		public int getSearchCount() {
			return searchCount;
		}

		public String getTerms() {
			return terms;
		}

		public String[] getFacets() {
			return facets;
		}
	}
			
	/**
	 * Constructor
	 * @param asset the asset the metrics address
	 */
	public AssetMetrics(RAMAsset asset) {
		this.asset = asset;
		this.assetId = asset.getDbId();
    	// The counts are fetched once here. Later getters return this snapshot and do not query
    	// again.
    	metricCounts = IRepositoryAccess.FACTORY.getInstance().getAssetMetrics(assetId);
	}
	
	/**
     * Returns the total number of times this assigned asset was downloaded
     */
    public int getTotalDownloadCount() {
    	return metricCounts.getDownloadCnt();
    }

    /**
     * Returns the number of unique downloads for this assigned asset
     */
    public int getUniqueDownloadCount() {
    	return metricCounts.getUniqueDownloadCnt();
    }
    
    /**
     * Return the number of times the artifact on the asset was viewed
     */
    public int getArtifactBrowseCount() {
    	return metricCounts.getArtifactBrowseCnt();
    }
    
    /**
     * Returns the creation date/time of the associated asset
     * @return a formatted date and time
     */
    public String getCreationTime() {
    	if (creationTime == null && asset != null) {
	    	ManifestAccessor bldr = asset.getManifestAccessor();
	    	String[] ct = bldr.getCreationTime();
	    	if (ct != null) {
	    		// The first element fills the time placeholder. The second is turned into a
	    		// message key. The result, or the not-provided message, is cached.
	    		creationTime = MessageFormat.format(CoreMessages.getString("metric.time"), ct[0], //$NON-NLS-1$
	    				CoreMessages.getString(ManifestAccessor.getNLSKey(ct[1])));
	    	} else {
	    		creationTime = CoreMessages.getString("metric.not.provided");
	    	}
    	}
    	return creationTime;
    }
    
    /**
     * Returns the usage time of the associated asset
     * @return a formatted date 
     */
    public String getUsageTime() {
    	if (usageTime == null && asset != null) {
	    	ManifestAccessor bldr = asset.getManifestAccessor();
	    	String[] ut = bldr.getUsageTime();
	    	if (ut != null) {
	    		usageTime = MessageFormat.format(CoreMessages.getString("metric.time"), ut[0], //$NON-NLS-1$
	    				CoreMessages.getString(ManifestAccessor.getNLSKey(ut[1])));
	    	} else {
	    		usageTime = CoreMessages.getString("metric.not.provided");
	    	}
    	}
    	return usageTime;
    }
            
    /**
     * Returns a list of SearchMetric objects, one for each non-empty search that
     * this asset matched, sorted by search count in descending order
     * @return the search data for this asset
     */
    public List getSearchData() {
    	
    	// The stored search strings are parsed with the facet mappings for the session locale.
    	FacetMappings mappings = AssetManager.getInstance().getFacetMappingsSet().getMappings(SessionHandler.getSessionHandler().getLocale().toString());
    	
    	List<SearchMetric> searchList = new ArrayList<SearchMetric>();
    	
    	Map<String, int[]> metricView = metricCounts.getStringDataToSearchViewCnt();

    	Iterator itr = metricView.entrySet().iterator();
    	
    	while (itr.hasNext()) {
    		Map.Entry me = (Map.Entry) itr.next();
    		String search = (String) me.getKey();
    		SearchNode sn = new SearchNode(search, mappings); 
    		// A stored search with neither text nor facet selections is left out.
    		if (!sn.getTextQueries().isEmpty() || !sn.getFacetSelections().isEmpty()) { //Ignore empty searches in the metrics display
	    		SearchMetric sd = new SearchMetric(ActivityManager.getSearchTerms(sn),
	    				ActivityManager.getSearchFacets(sn),((int[])me.getValue())[0],((int[])me.getValue())[1]);
	    		searchList.add(sd);
    		}
    	}
    	
    	// Descending by search count: o2 is compared to o1. Collections.sort is stable, so ties
    	// keep map iteration order.
    	Collections.sort(searchList, new Comparator<SearchMetric>(){
			public int compare(SearchMetric o1, SearchMetric o2) {
				return new Integer(o2.getSearchCount()).compareTo(o1.getSearchCount());
			}
    	});
    	
    	return searchList;
    }
    
    /**
     * Get the the date and time when an artifact was uploaded, edited, 
     * or deleted to/from this asset.
     */
    public Timestamp getLastArtifactsUpdateDate() {
    	int[] types = { 675, 680 };
    	
    	ClosableIterator<IRepositoryAccess.MetricsQueryResult> itr = IRepositoryAccess.FACTORY.getInstance().getMetricsQueryIterator(
      			null, null, assetId, true, types);
    	// The finally block closes the iterator even when returning early from inside the loop.
    	try {
	    	while (itr.hasNext()) {
	    		IRepositoryAccess.MetricsQueryResult rs = itr.next();
	    		long flags = rs.getNumberData();
	    		// The first result, in iterator order, with flag bit 4 set or metric type 675
	    		// supplies the timestamp. If none matches, the method returns null.
	    		if (((flags & 4L) != 0) ||
	    				(rs.getMetricType() == 675)) {
	    			return rs.getTimestamp();
	    		}
	    	}
    	} finally {
    		itr.close();
    	}
    	return null;
    }
    
    /**
	 * Returns the average number of times an asset of the same type as this
	 * asset has been downloaded
	 *
	 * @param  user the user viewing this page
	 * @return the number of times an asset of this asset's type has been downloaded
	 */
	public double getAverageDownloadsForThisType(IUser user) {
		// An asset without a type returns 0 without querying.
		if (this.asset.getType() != null)
			return RepositoryMetricsManager.getInstance().getAverageDownloadsBy(user,"fType",  //$NON-NLS-1$
						asset.getType().getName());
		else return 0;
	}
	
	/**
	 * Returns the rank of this asset by download, 1 being the highest, and
	 * total number of assets being the lowest
	 * @param user the user viewing this page
	 */
	public int getRank(IUser user) {
		List assetList = RepositoryMetricsManager.getInstance().getTotalDownloadMetrics().getAssets();
		MetricResults.AssetInformation[] assets = (MetricResults.AssetInformation[])assetList.toArray(new MetricResults.AssetInformation[assetList.size()]);

		//Find the matching index
		int downloadCnt = getTotalDownloadCount();
		// The search assumes assets are sorted by total downloads, highest first. It may land on
		// any asset with an equal count.
		int index = findIndexOf(downloadCnt, assets, 0, assets.length - 1);
		if (index < 0) { //This only happens if we didn't find our match
			return index;
		}
		//Move backwards to the previous record with a different download count
		while (index >= 0 && assets[index].getDownloadCountTotal() == downloadCnt) {
			--index;
		}

		return index + 2;
	}

/**
 * Find the index of the asset in the array with the matching download count.
 */
 private int findIndexOf(int downloadCount, MetricResults.AssetInformation[] assets, int left, int right) {
		// Binary search over a descending array. A larger count searches left. Returns -1 when no
		// count matches.
		if (right < left) {
			return -1;
		}
		int mid = (right + left) / 2;
		MetricResults.AssetInformation info = assets[mid];
		
		if (downloadCount > info.getDownloadCountTotal()){
			return findIndexOf(downloadCount, assets, left, mid - 1);
		}else if (downloadCount < info.getDownloadCountTotal()){
			return findIndexOf(downloadCount, assets, mid + 1, right);
		}else
			return mid;
	}

	/**
	 * Returns the number of assets
	 * @param user the user viewing this page
	 * @return the number of assets in this repository
	 */

	public int getNumberOfAssets(IUser user){
		return RepositoryMetricsManager.getInstance().getNumberOfAssets(user);
		}
}
