package com.ibm.ram.applet.navigation.net;

import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.common.data.AssetSearchResult;
import com.ibm.ram.common.data.SearchFilter;
import com.ibm.ram.common.data.SearchFilterItem;
import com.ibm.ram.internal.common.data.SearchAssetInformationSO;
import com.ibm.ram.internal.common.data.SearchNode;
import com.ibm.ram.internal.common.data.SearchOwnerInformationSO;
import com.ibm.ram.internal.common.data.SearchRelationshipInformationSO;
import com.ibm.ram.internal.common.data.SearchResultSO;
import com.ibm.ram.internal.common.util.SearchServletAccessor;
import com.ibm.ram.internal.jaxb.Asset;
import com.ibm.ram.internal.jaxb.Link;
import com.ibm.ram.internal.jaxb.SearchResult;
import com.ibm.ram.internal.jaxb.SearchResultEntry;
import com.ibm.ram.internal.jaxb.SimpleLiteral;
import com.ibm.ram.internal.jaxb.User;
import com.ibm.ram.internal.json.JsonUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * RestSearchResponse
 */
public class RestSearchResponse extends SearchResponse
{
  /**
   * Set once the query has been appended to url, so a repeated call does not append a second
   * "?q=".
   */
  private boolean    urlContainsInput = false;
  /**
   * These static caches are shared by all instances and keyed by the full request URL including
   * the query. The result, ETag and modified maps hold the same keys. used marks keys recently
   * stored or read, which eviction tries to spare.
   */
  protected static Map<String, SearchResultSO> searchResultCache = new HashMap<String, SearchResultSO>();
  protected static Map<String, String> searchEtagCache = new HashMap<String, String>();
  protected static Map<String, String> searchModifiedCache = new HashMap<String, String>();
  protected static Set<String> used = new HashSet<String>();
  
  // Max amount of items in cache
  public static final int MAX_CACHE_SIZE = 30;
  
  /**
   * RestSearchResponse constructor
   * 
   * @param url the URL
   */
  public RestSearchResponse(URL url)
  {
    super(url);
    setupMorpherRegistries();
  }

  /**
   * Constructor with ServletAccessor
   * 
   * @param searchServletaccessor the ServletAccessor
   */
  public RestSearchResponse(SearchServletAccessor searchServletaccessor)
  {
    super(searchServletaccessor, "/rest/search");
    setupMorpherRegistries();
  }


  private String getVal(SimpleLiteral l)
  {
    if(l.getContent() == null || l.getContent().size() == 0){
      return "";
    }
    // Only the first content entry is used
    return l.getContent().get(0).toString();
  }

  /**
   * Fills a from the JAXB asset and returns that same object. Community, subject, state, type, id and
   * last modified time must be non-null, or this throws NullPointerException.
   */
  protected AssetInformation setAssetInformation(AssetInformation a, Asset e){
    a.setAverageRating(e.getAvgRating());
    a.setCommunityName(getVal(e.getCommunity().getTitle()));
    a.setGUID(e.getId().getGUID());
    a.setLastModified(e.getLastModified().toGregorianCalendar().getTimeInMillis());
    a.setManagementStyle(e.getManagementStyle());
    a.setName(getVal(e.getTitle()));
    a.setShortDescription(getVal(e.getSubject()));
    a.setStateName(getVal(e.getState().getTitle()));
    a.setTypeName(getVal(e.getType().getTitle()));
    a.setVersion(e.getId().getVersion());
    return a;
  }
  
  /**
   * The output keeps entry order, and an empty list gives an empty array.
   */
  protected AssetInformation[] copyAssets(List<SearchResultEntry> entries){
    AssetInformation[] a = new AssetInformation[entries.size()];
    for(int i = 0; i < a.length; i++){
      AssetInformation ai = new AssetInformation();
      a[i] = setAssetInformation(ai, entries.get(i).getAsset());
    }
    return a;
  }

  protected AssetSearchResult[] copyAssetsInformation(List<SearchResultEntry> entries){
    AssetSearchResult[] a = new AssetSearchResult[entries.size()];
    for(int i = 0; i < a.length; i++){
      a[i] = new AssetSearchResult();
      //Asset information
      AssetInformation ai = new AssetInformation();
      a[i].setAsset(setAssetInformation(ai, entries.get(i).getAsset()));
      //Set relevance
      a[i].setRelevance(entries.get(i).getRelevance().intValue());
    }
    return a;
  }
  
  
  /**
   * Relationship information is set to an empty array, never null. The owners are the asset's (the applet's
   * "Explore owners" asks for them by their ids).
   */
  protected SearchAssetInformationSO[] copyAssetsInformationSO(List<SearchResultEntry> entries){
    SearchAssetInformationSO[] a = new SearchAssetInformationSO[entries.size()];
    for(int i = 0; i < a.length; i++){
      a[i] = new SearchAssetInformationSO();
      setAssetInformation(a[i], entries.get(i).getAsset());
      a[i].setRelevance(entries.get(i).getRelevance().intValue());
      a[i].setRelationshipInformation(new SearchRelationshipInformationSO[0]);
      List<Link<User>> owners = entries.get(i).getAsset().getOwners();
      SearchOwnerInformationSO[] o = new SearchOwnerInformationSO[owners.size()];
      for(int j = 0; j < o.length; j++){
        User owner = owners.get(j).getValue();
        o[j] = new SearchOwnerInformationSO(owner.getName(), owner.getEmail(), owner.getIdentifier());
      }
      a[i].setSearchOwnerInformation(o);
    }
    return a;
  }
  
  
  
  /**
   * When a filter has no item list, its items stay unset (null) rather than an empty array.
   */
  protected SearchFilter[] copyFilters(List<com.ibm.ram.internal.jaxb.SearchFilter> filters){
    SearchFilter[] f = new SearchFilter[filters.size()];
    for(int i = 0; i < f.length; i++){
      com.ibm.ram.internal.jaxb.SearchFilter ft = filters.get(i);
      f[i] = new SearchFilter();
      f[i].setDisplayName(ft.getDisplayName());
      f[i].setName(ft.getName());
      if(ft.getItem() != null){
        SearchFilterItem[] item = new SearchFilterItem[ft.getItem().size()];
        f[i].setItems(item);
        for(int j = 0; j < item.length; j++){
          // Each copied item records the name of the filter that owns it.
          item[j] = copyFilterItem(ft.getItem().get(j), f[i].getName());
        }
      }
    }
    return f;
  }
  
  protected SearchFilterItem copyFilterItem(com.ibm.ram.internal.jaxb.SearchFilterItem item, String filterName){
    SearchFilterItem cp = new SearchFilterItem();
    cp.setCount(item.getCount());
    cp.setDisplayName(item.getDisplayName());
    cp.setFilterName(filterName);
    cp.setItemName(item.getName());
    return cp;
  }

  /**
   * Tags arrive as a flat list and are wrapped into one filter named "fTag". Null or empty input
   * gives null, not an empty filter.
   */
  protected SearchFilter copyTags(List<com.ibm.ram.internal.jaxb.SearchFilterItem> filters){
    if(filters == null || filters.size() == 0){
      return null;
    }
    SearchFilter tags = new SearchFilter();
    tags.setName("fTag");
    tags.setDisplayName("Tags");
    SearchFilterItem[] items = new SearchFilterItem[filters.size()];
    tags.setItems(items);
    for(int j = 0; j < items.length; j++){
      items[j] = copyFilterItem(filters.get(j),tags.getName());
    }
    return tags;
  }

  protected SearchResultSO copyResult(SearchResult sr){
    SearchResultSO r = new SearchResultSO();
    r.setSearchAssets(copyAssetsInformationSO(sr.getAssetEntry()));
    r.setFacets(copyFilters(sr.getFacet()));
    r.setTags(copyTags(sr.getTag()));
    // Count and offset must be present; otherwise intValue throws NullPointerException.
    r.setTotalResultsCount(sr.getCount().intValue());
    r.setIndex(sr.getOffset().intValue());

    return r;
  }
  
  
  
  
  private void setupMorpherRegistries()
  {
    // No morphers are registered; results are copied from the JAXB types instead
  }

/**
 * Helper method that sets the GET HTTP headers according to REST and caching 
 * principals.
 */
@Override
protected void setHttpConnectionHeaders(HttpURLConnection hc, String method) 
{
	// By this point getRequestInput has already rewritten url with the query, so the cache key
	// matches the one used when storing.
	super.setHttpConnectionHeaders(hc, method);
	  
	String request = url.toString();
	// Conditional headers are sent only for URLs already cached, so a 304 reply can be answered
	// from the cache.
	if (searchResultCache.containsKey(request)) 
	{ // If we have it in this cache, try to optimize this via the If headers
		hc.setRequestProperty("If-Modified-Since", searchModifiedCache.get(request));
		hc.setRequestProperty("If-None-Match", searchEtagCache.get(request));
	  
	}
}

/**
 * Store this SearchResult and the URL to get it in our cache
 * @param searchResult 
 */
protected void cacheResponse(SearchResultSO searchResult) 
{
	// Eviction walks keys in HashMap order, which is unspecified, skipping keys in used. If every
	// key it passes is used, the last one is removed anyway. Once the scan reaches the end and
	// used holds more than 15 entries (30/2), used is cleared. Eviction runs even if the new
	// result ends up not stored.
	if (searchResultCache.size() >= MAX_CACHE_SIZE) 
	{
		Iterator<String> itr = searchResultCache.keySet().iterator();
		String key = itr.next(); // the first call to next() doesn't fail since size > 0
		while( used.contains(key) && itr.hasNext()) 
			key = itr.next(); // avoid removing any that have been used recently
		if( !itr.hasNext() && used.size() > (MAX_CACHE_SIZE/2) )
			used.clear(); // if necessary, forget what we've used recently
		searchResultCache.remove(key);
		searchEtagCache.remove(key);
		searchModifiedCache.remove(key);
	}
	
	String request = url.toString();
	String eTag = connection.getHeaderField("Etag");
	String LastMod = connection.getHeaderField("Last-Modified");
	// A result is stored only when both ETag and Last-Modified came back, since both are replayed
	// as If-None-Match and If-Modified-Since.
	if (eTag != null && LastMod != null) 
	{
		searchResultCache.put(request, searchResult);
		searchEtagCache.put(request, eTag);
		searchModifiedCache.put(request, LastMod);
		used.add(request);
	}
}

/**
 * Get a cached search result or null.
 * @return SearchResultSO
 */
protected SearchResultSO getCachedResult()
{
	// Reading marks the key as used, sparing it from the next eviction.
	String key = url.toString();
	used.add(key);
  return searchResultCache.get(url.toString());
}

/**
 * Get the search result from the server or cache.
 */
@Override
public SearchResultSO getSearchResult() throws IOException
{
	if(searchResult == null)
	{
		// getRequestInput is evaluated first and puts the query into url before the connection is
		// made.
		InputStream is = getResponse(getRequestInput());
		  
		// A 304 returns the cached result without setting searchResult, so the next call asks the
		// server again.
		if (connection.getResponseCode() == HttpURLConnection.HTTP_NOT_MODIFIED) 
		{ // We got a "Not Modified"; just return from the cache
			is.close();
			return getCachedResult();
		}
		  
		if(is != null){
			InputStreamReader in = new InputStreamReader(is, "UTF-8");

			Reader r = new BufferedReader(in);

			StringBuffer buf = new StringBuffer();
			int ch;
			// Reading stops at each character if cancelled; a cancel returns null and nothing is
			// cached.
			try{
			do{
				if ( (ch = in.read()) <= -1){
					r.close();

					if(isCancel())
						return null;
					// The JSON is first bound to the JAXB types that the server writes it from (with its Gson), then
					// copyResult converts it into the SearchResultSO form.
					SearchResult result = JsonUtil.getGson().fromJson(buf.toString(), SearchResult.class);
					if(isCancel())
						return null;
					searchResult = copyResult(result);
					cacheResponse(searchResult);
					break;
				}
				buf.append((char)ch);
			}while(!isCancel());
			}finally{
				r.close();
			}
		}else{
			System.out.println("Input stream is null, can not read response from server");
		}
	}
	return searchResult;
}

	

	@Override
  protected String getRequestInput() {
		// The method returns null, meaning no request body is sent. For example, ".../rest/search"
		// becomes ".../rest/search?q=" followed by the SearchNode text.
		if(!urlContainsInput){
			// The query is sent as part of the URL rather than as a request body
			String u = url.toString() + "?q=";
			SearchRequest sr = getSearchRequest();
			SearchNode sn = new SearchNode(sr.getTextQueries(), sr.getFacetSelections(), sr.getAllSelections(),sr.isSearchArtifacts(),sr.isSearchForums(), sr.isSearchShadowAssets());

			u+= (sn.toString());
			try {
				url = new URL(u);
			} catch (MalformedURLException e) {
				throw new IllegalArgumentException("Invalid URL");
			}
			urlContainsInput = true;
		}
		return null;
	}
}
