/*
 * Runs an asset search over REST and turns the JSON reply into a SearchResultSO. It keeps a cache
 * keyed by the full request URL, so that a 304 Not Modified reply can be answered from memory.
 * getSearchResult first calls getRequestInput, which appends the encoded query to url once. When
 * setHttpConnectionHeaders is called for a URL already cached, it adds the stored date and ETag. A
 * 304 returns the cached result; otherwise the body is parsed into the JAXB SearchResult, mapped
 * through the copy methods, kept and cached. The four static collections are shared by every
 * instance.
 */
package com.ibm.ram.applet.visualbrowse.net;

import com.ibm.ram.client.RAMCredentials;
import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.common.data.AssetSearchResult;
import com.ibm.ram.common.data.SearchFilter;
import com.ibm.ram.common.data.SearchFilterItem;
import com.ibm.ram.internal.common.data.SearchAssetInformationSO;
import com.ibm.ram.internal.common.data.SearchNode;
import com.ibm.ram.internal.common.data.SearchRelationshipInformationSO;
import com.ibm.ram.internal.common.data.SearchResultSO;
import com.ibm.ram.internal.common.util.VisualBrowseServletAccessor;
import com.ibm.ram.internal.jaxb.Asset;
import com.ibm.ram.internal.jaxb.SearchResult;
import com.ibm.ram.internal.jaxb.SearchResultEntry;
import com.ibm.ram.internal.jaxb.util.JAXButil;
import com.ibm.ram.internal.json.JsonUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RestSearchResponse extends SearchResponse {

	/**
	 * Once the cache holds this many entries, cacheResponse removes one before it stores a new
	 * reply.
	 */
	public  static final int	MAX_CACHE_SIZE = 30;
	/**
	 * Makes getRequestInput append the query only once; a second append would produce
	 * "...?q=...?q=...".
	 */
	private boolean				urlContainsInput = false;
	/**
	 * The three maps use the same URL keys and gain and lose entries together.
	 */
	protected static Map<String, SearchResultSO> 	searchResultCache = new HashMap<String, SearchResultSO>();
	protected static Map<String, String> 	searchEtagCache = new HashMap<String, String>();
	protected static Map<String, String> 	searchModifiedCache = new HashMap<String, String>();
	/**
	 * URLs read or stored since the last reset. Eviction prefers keys that are not in this set.
	 */
	protected static Set<String>			used = new HashSet<String>();
	
	public RestSearchResponse(URL url, RAMCredentials creds) {
		super(url, creds);
		setupMorpherRegistries();
	}

	public RestSearchResponse(VisualBrowseServletAccessor searchServletaccessor) {
		super(searchServletaccessor,  "/rest/search");
		setupMorpherRegistries();
	}

	
	/**
	 * Returns the same object it was given, so callers can pass a subclass such as
	 * SearchAssetInformationSO. The asset's community, state, type and id are read directly, so
	 * each must be non-null.
	 */
	protected AssetInformation setAssetInformation(AssetInformation info, Asset asset) {
		info.setAverageRating(asset.getAvgRating());
		info.setCommunityName(JAXButil.toString(asset.getCommunity().getTitle()));
		info.getIdentification().setGUID(asset.getId().getGUID());
		info.setManagementStyle(asset.getManagementStyle());
		info.setName( JAXButil.toString(asset.getTitle()));
		info.setShortDescription(JAXButil.toString(asset.getDescription()) );
		info.setStateName(JAXButil.toString(asset.getState().getTitle()));
		info.setTypeName(JAXButil.toString(asset.getType().getTitle()));
		info.getIdentification().setVersion(asset.getId().getVersion());
		return info;
	}
	
	/**
	 * Builds one AssetInformation per entry, in list order; an empty list gives an empty array.
	 */
	protected AssetInformation[] copyAssets(List<SearchResultEntry> entries) {
		AssetInformation[] a = new AssetInformation[entries.size()];
		for (int i=0; i<a.length; i++) {
			AssetInformation ai = new AssetInformation();
			a[i] = setAssetInformation(ai, entries.get(i).getAsset());
		}
		
		return a;
	}

	/**
	 * Like copyAssets, but wraps each asset in an AssetSearchResult with its relevance converted
	 * through intValue.
	 */
	protected AssetSearchResult[] copyAssetsInformation(List<SearchResultEntry> entries) {
		AssetSearchResult[] a = new AssetSearchResult[entries.size()];
		for (int i=0; i<a.length; i++) {
			a[i] = new AssetSearchResult();
			AssetInformation ai = new AssetInformation();
			a[i].setAsset(setAssetInformation(ai, entries.get(i).getAsset()));
			a[i].setRelevance(entries.get(i).getRelevance().intValue());
		}
		
		return a;
	}
	
	/**
	 * Each entry gets an empty relationship array, so later readers find an empty array instead of
	 * null.
	 */
	protected SearchAssetInformationSO[] copyAssetsInformationSO(List<SearchResultEntry> entries) {
		SearchAssetInformationSO[] a = new SearchAssetInformationSO[entries.size()];
		for (int i=0; i<a.length; i++) {
			a[i] = new SearchAssetInformationSO();
			setAssetInformation(a[i], entries.get(i).getAsset());
			a[i].setRelevance(entries.get(i).getRelevance().intValue());
			a[i].setRelationshipInformation(new SearchRelationshipInformationSO[0]);
		}
		
		return a;
	}	
	
	/**
	 * Each item receives its facet's name, so every item records which filter it belongs to. A
	 * facet with a null item list gets no items array.
	 */
	protected SearchFilter[] copyFilters(List<com.ibm.ram.internal.jaxb.SearchFilter> filters) {
		SearchFilter[] f = new SearchFilter[filters.size()];
		for (int i=0; i<f.length; i++) {
			com.ibm.ram.internal.jaxb.SearchFilter ft = filters.get(i);
			f[i] = new SearchFilter();
			f[i].setDisplayName(ft.getDisplayName());
			f[i].setName(ft.getName());
			
			if (ft.getItem() != null) {
				SearchFilterItem[] items = new SearchFilterItem[ft.getItem().size()];
				f[i].setItems(items);
				for (int j=0; j<items.length; j++) {
					items[j] = this.copyFilterItem(ft.getItem().get(j), f[i].getName());
				}
			}
		}

		return f;
	}
	
	protected SearchFilterItem copyFilterItem(com.ibm.ram.internal.jaxb.SearchFilterItem item, String filterName) {
		SearchFilterItem cp = new SearchFilterItem();
		cp.setCount(item.getCount());
		cp.setDisplayName(item.getDisplayName());
		cp.setFilterName(filterName);
		cp.setItemName(item.getName());
		return cp;
	}	
	
	/**
	 * Tags arrive as a flat item list, so they are wrapped in a synthetic filter named "fTag".
	 * Null or empty input gives null rather than an empty filter.
	 */
	protected SearchFilter copyTags(List<com.ibm.ram.internal.jaxb.SearchFilterItem> filters) {
		if ( (filters == null) || (filters.size() == 0) ) {
			return null;
		} 
		
		SearchFilter tags = new SearchFilter();
		tags.setName("fTag");
		tags.setDisplayName("Tags");
		
		SearchFilterItem[] items = new SearchFilterItem[filters.size()];
		tags.setItems(items);
		for (int j=0; j<items.length; j++) {
			items[j] = this.copyFilterItem(filters.get(j), tags.getName());
		}
		return tags;
	}
	
	/**
	 * The reply's count becomes the total result count, and its offset becomes the index of the
	 * first returned result.
	 */
	protected SearchResultSO copyResult(SearchResult sr) {
		SearchResultSO r = new SearchResultSO();

		r.setSearchAssets(copyAssetsInformationSO(sr.getAssetEntry()));
		r.setFacets(copyFilters(sr.getFacet()));
		r.setTags(copyTags(sr.getTag()));
		r.setTotalResultsCount(sr.getCount().intValue());
		r.setIndex(sr.getOffset().intValue());
		return r;
	}
	
	
	private void setupMorpherRegistries() {

	}
	
	
	/**
	 * The key is url at call time, which already carries the query once getRequestInput has run.
	 */
	@Override
	protected void setHttpConnectionHeaders(HttpURLConnection hc, String method) {
		super.setHttpConnectionHeaders(hc, method);
		String request = url.toString();
		if(searchResultCache.containsKey(request)){
			hc.setRequestProperty("If-Modified-Since", searchModifiedCache.get(request));
			hc.setRequestProperty("If-None-Match", searchEtagCache.get(request));
		}
	}
	
	/**
	 * For the current request URL, cacheResponse() caches the SearchResultSO together with
	 * the last modified date and Etag returned by the server.
	 * @param searchResult
	 */
	protected void cacheResponse(SearchResultSO searchResult){
		//check for cache size & evict an entry not recently used if necessary
		if(searchResultCache.size()>=MAX_CACHE_SIZE){
			Iterator <String> itr = searchResultCache.keySet().iterator();
			String key = itr.next();
			while(used.contains(key) && itr.hasNext()){
				key = itr.next();
			}
			if(!itr.hasNext() && used.size()>MAX_CACHE_SIZE/2)
				used.clear(); //reset usage tracking once the whole cache has been scanned
			searchResultCache.remove(key);
			searchEtagCache.remove(key);
			searchModifiedCache.remove(key);
			
		}
		
		String request = url.toString();
		String eTag = this.connection.getHeaderField("Etag");
		String LastMod = this.connection.getHeaderField("Last-Modified");
 		// Only replies with both Etag and Last-Modified are stored, since both feed the
 		// conditional headers. The new URL is marked used so it is not the next one evicted.
 		if(eTag!=null && LastMod != null){
			searchResultCache.put(request, searchResult);
			searchEtagCache.put(request, eTag);
			searchModifiedCache.put(request, LastMod);
			used.add(request);
		}
		
	}
	
	/**
	 * Marks the URL as used and returns its cached result, or null if the entry has been evicted.
	 */
	protected SearchResultSO getCachedResult(){
		String key = this.url.toString();
		used.add(key);
		return searchResultCache.get(url.toString());
	}
	
	@Override
	public SearchResultSO getSearchResult() throws IOException {
		// Once a fresh reply has been parsed, later calls return it without contacting the server.
		if (searchResult == null) {
			// getRequestInput must run first so url carries the query before the connection is
			// made; its null return is what getResponse receives.
			InputStream is = getResponse(getRequestInput());
			// A 304 reply means the stored date and ETag still match. The cached result is
			// returned but not kept in searchResult, so the next call asks the server again.
			if(connection.getResponseCode() == HttpURLConnection.HTTP_NOT_MODIFIED){
				is.close();
				return getCachedResult();
			
			}			
			if (is != null) {
				InputStreamReader in = new InputStreamReader(is, "UTF-8");
				BufferedReader br = new BufferedReader(in);
				StringBuffer buf = new StringBuffer();
				String input;
				while ((input = br.readLine()) != null) {
					buf.append(input);
				}
				br.close();
				// A search cancelled while the reply is read or parsed returns null and leaves
				// searchResult unset.
				if (isCancel()) {
					return null;
				}
				SearchResult result = JsonUtil.getGson().fromJson(buf.toString(), SearchResult.class);
				if (isCancel()) {
					return null;
				}
				searchResult = copyResult(result);
				
				 cacheResponse(searchResult);	
			} else {
				System.out.println("Input stream is null, can not read response from server");
			}
		}
		return searchResult;
	}	
	
	/**
	 * Appends "?q=" and the string form of a SearchNode built from the request, then replaces url
	 * with the result. The query travels in the URL, so null is returned as the body. A malformed
	 * result is reported as an IllegalArgumentException.
	 */
	@Override
	protected String getRequestInput() {

		if (!this.urlContainsInput){
			String u = url.toString() + "?q=";
			SearchRequest sr = getSearchRequest();
			SearchNode sn = new SearchNode(sr.getTextQueries(), sr.getFacetSelections(), sr.getAllSelections(), sr.isSearchArtifacts(), sr.isSearchForums(), sr.isSearchShadowAssets());
			u += sn.toString();
			
			try {
				url = new URL(u);
			} catch (MalformedURLException e) {
				throw new IllegalArgumentException("Invalid URL");
			} 
			this.urlContainsInput = true;
		}
		return null;
	}
}
